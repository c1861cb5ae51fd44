/*
 * Polls the condition, running queued main-looper tasks and sleeping 20 ms between tries. It fails
 * with the given description once the timeout passes.
 */
package com.belnenor.cagueta

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until the condition holds: the app's OkHttp callbacks post to it.
 */
fun waitFor(what: String, timeoutMs: Long = 15000, condition: () -> Boolean) {
    val fim = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        assertTrue("Esperava: $what", System.currentTimeMillis() < fim)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
