/*
 * Once every requested permission is granted, it offers the reported version in a dialog, using
 * listener.mainActivity as the context. On confirm it queues the APK URL with the system
 * DownloadManager; a refusal only shows a toast.
 */
package com.main.activity

import android.app.AlertDialog
import android.app.DownloadManager
import android.net.Uri
import android.os.Environment

import com.base.bean.VersionBean
import com.hjq.permissions.OnPermission
import com.utils.ToastHelper

/** With storage granted, offers the update and downloads its APK into the public Downloads folder. */
internal class MainActivityRequestVersionPermissionListener(private val listener: MainActivityRequestVersionListener, private val versionBean: VersionBean) : OnPermission {
    override fun hasPermission(granted: List<String>, all: Boolean) {
        // A partial grant, with all false, shows neither the dialog nor a toast here.
        if (!all) return
        val mainActivity = listener.mainActivity
        AlertDialog.Builder(mainActivity).setTitle("发现新版本").setMessage("是否下载新版本 " + versionBean.version + "？")
            .setPositiveButton("更新") { _, _ ->
                val request = DownloadManager.Request(Uri.parse(versionBean.url))
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "update-" + versionBean.version + ".apk")
                mainActivity.getSystemService(DownloadManager::class.java).enqueue(request)
            }
            .setNegativeButton("取消", null).show()
    }

    override fun noPermission(denied: List<String>, quick: Boolean) {
        ToastHelper.shortToast(listener.mainActivity, "更新需要存储权限")
    }
}
