/*
 * Robolectric tests of the update check: each test starts ShopServer with a given newest version,
 * grants storage, launches MainActivity and waits for the update dialog, which should appear only
 * for a version above the installed one.
 */
package com.main.activity

import android.Manifest.permission.*
import android.app.AlertDialog
import android.app.DownloadManager
import android.os.Looper
import com.http.awaitMain
import com.http.startServer
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer

    @After
    fun stopServer() = server.stop(0)

    /** The app has versionCode 1. */
    private fun launch(version: String) {
        server = startServer(version)
        // Granted before launch, so the update path does not stop at a permission prompt.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
    }

    @Test
    fun higherVersionOffersUpdateAndDownloadsIt() {
        launch("2")
        assertTrue(awaitMain { ShadowAlertDialog.getLatestAlertDialog() != null })
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("发现新版本", shadowOf(dialog).title)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The dialog delivers button clicks through a handler message, so the looper must idle
        // before the download is queued.
        shadowOf(Looper.getMainLooper()).idle()
        val download = app.getSystemService(DownloadManager::class.java)!!.query(DownloadManager.Query())
        assertTrue(download.moveToFirst())
        // The server builds this URL from its own port and the version.
        assertEquals("http://127.0.0.1:${server.address.port}/download/app-2.apk", download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)))
        assertTrue(download.getString(download.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).contains("/Download/"))
    }

    @Test
    fun sameVersionOffersNothing() {
        launch("1")
        // Waits the full five seconds before concluding that no dialog came.
        assertFalse(awaitMain { ShadowAlertDialog.getLatestAlertDialog() != null })
    }
}
