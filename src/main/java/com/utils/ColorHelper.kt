/*
 * Reads a color resource; a null context throws NullPointerException at the !!.
 */
package com.utils

import android.content.Context

object ColorHelper {
    fun getColor(context: Context?, colorId: Int): Int {
        return context!!.getColor(colorId)
    }
}
