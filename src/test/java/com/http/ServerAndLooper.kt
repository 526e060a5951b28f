/*
 * Helpers for Robolectric tests. startServer runs ShopServer on home_url's port, which home_url
 * must spell out, since URL.port is -1 otherwise. awaitMain runs 100 rounds of idling the main
 * looper, checking, then sleeping 50 ms.
 */
package com.http

import android.os.Looper
import cn.rongcloud.im.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ShopServer
import java.net.URL

/** The stand-in server at home_url. */
fun startServer(version: String) = ShopServer.start(URL(RuntimeEnvironment.getApplication().getString(R.string.home_url)).port, version)

/** Runs the main looper until [condition] holds, for five seconds at most. */
fun awaitMain(condition: () -> Boolean): Boolean {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return true
        Thread.sleep(50)
    }
    return false
}
