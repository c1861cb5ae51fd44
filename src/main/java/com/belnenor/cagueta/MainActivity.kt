/*
 * Starts the app on the Compose LoginScreen. FLAG_SECURE is set before the content, so the window
 * is blocked from screenshots and non-secure displays from the first frame.
 */
package com.belnenor.cagueta

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE)
        setContent {
            LoginScreen()
        }
    }
}
