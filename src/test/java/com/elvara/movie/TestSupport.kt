package com.elvara.movie

import android.os.Looper
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.time.Duration

/**
 * The stand-in server from stubs/, started once, with the app's API and search settings pointed at it.
 */
object TestServer {
    val server: StubServer by lazy {
        StubServer(File(System.getProperty("stubs.dir"), "data")).also {
            System.setProperty("movie.base_url", "http://127.0.0.1:${it.port}/")
            System.setProperty("movie.search_url", "http://127.0.0.1:${it.port}/search?q=")
        }
    }
}

/**
 * Runs the main looper, its clock included, until the condition holds.
 */
fun waitFor(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

/**
 * The text of the latest toast, which ToastUtils shows in the set layout's android:id/message.
 */
fun latestToastText(): String? =
    ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
