/*
 * Shows a help screen with four buttons, each of which plays one bundled raw video in a
 * VideoFragment placed over the activity content.
 */
package com.belnenor.cagueta

import android.os.Bundle
import android.util.Log
import android.widget.Button
import androidx.fragment.app.FragmentActivity

class HelpActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)

        val video1Button = findViewById<Button>(R.id.videoButton1)
        val video2Button = findViewById<Button>(R.id.videoButton2)
        val video3Button = findViewById<Button>(R.id.videoButton3)
        val video4Button = findViewById<Button>(R.id.videoButton4)

        video1Button.setOnClickListener {
            playVideo(R.raw.video1)
        }

        video2Button.setOnClickListener {
            playVideo(R.raw.video2)
        }

        video3Button.setOnClickListener {
            playVideo(R.raw.video3)
        }

        video4Button.setOnClickListener {
            playVideo(R.raw.video4)
        }
    }

    /**
     * The fragment replaces whatever is in android.R.id.content and is added to the back stack, so
     * Back returns to the buttons. Any failure while building or committing the transaction is
     * logged instead of crashing the activity.
     */
    private fun playVideo(videoResId: Int) {
        try {
            val videoFragment = VideoFragment.newInstance(videoResId)

            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, videoFragment)
                .addToBackStack(null)
                .commit()
        } catch (e: Exception) {
            Log.e("HelpActivity", "Error playing video", e)
        }
    }
}
