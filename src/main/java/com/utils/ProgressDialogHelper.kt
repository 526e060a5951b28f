/*
 * Keeps at most one progress dialog: showing a new one first dismisses the previous one, and
 * cancel does nothing when none is open.
 */
package com.utils

import android.app.ProgressDialog
import android.content.Context

object ProgressDialogHelper {
    private var dialog: ProgressDialog? = null

    fun showProgressDialog(context: Context?, message: String) {
        cancelProgressDialog()
        dialog = ProgressDialog.show(context, null, message)
    }

    fun cancelProgressDialog() {
        dialog?.dismiss()
        dialog = null
    }
}
