/*
 * Launches whatever activity the package's launch intent resolves to, prints its class name and
 * every text in its view tree, then draws the decor view into a bitmap and saves it as a PNG.
 * Native graphics mode is what makes that drawing produce real pixels.
 */
package com.belnenor.cagueta

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): launches the activity that the manifest's MAIN/LAUNCHER intent resolves to,
 * under Robolectric with the stand-in up, prints the texts its screen shows and writes
 * target/start.png. Surefire runs it only when asked with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The !! throws if the manifest declares no launcher activity for this package.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        ActivityScenario.launch<Activity>(launcher).onActivity { activity ->
            println("Tela: ${activity.javaClass.name}")
            textos(activity.window.decorView).forEach(::println)
            val tela = activity.window.decorView
            val bitmap = Bitmap.createBitmap(tela.width, tela.height, Bitmap.Config.ARGB_8888)
            tela.draw(Canvas(bitmap))
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Imagem da tela: target/start.png")
        }
    }

    /**
     * Walks the tree depth-first in child order. A TextView, including an EditText or Button,
     * gives its text, or its hint when the text is empty, or an empty string. Other leaf views
     * give nothing.
     */
    private fun textos(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { textos(view.getChildAt(it)) }
        else -> emptyList()
    }
}
