/*
 * Reads this app's installed versionCode; longVersionCode also carries versionCodeMajor in its
 * upper 32 bits.
 */
package com.utils

import android.content.Context

object SoftHelper {
    /** The installed versionCode. */
    fun getVersionCode(context: Context): Long {
        return context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
    }
}
