// Stand-in for XXPermissions (not served here): checks the permissions with the system, asks for
// the missing ones through a headless fragment and reports the result to OnPermission.
package com.hjq.permissions

import android.app.Activity
import android.app.Fragment
import android.content.pm.PackageManager.PERMISSION_GRANTED

/**
 * Checks each requested permission with the system and, if any is missing, adds a headless
 * fragment that requests them and reports the granted and denied lists to OnPermission, asking
 * again while constantRequest is set and a rationale is still shown.
 */
interface OnPermission {
    fun hasPermission(granted: List<String>, all: Boolean)

    fun noPermission(denied: List<String>, quick: Boolean)
}

class XXPermissions(private val activity: Activity?) {
    private var permissions = arrayOf<String>()
    private var constant = false

    /** Asks again for refused permissions while the system still lets the app ask. */
    fun constantRequest() = apply { constant = true }

    fun permission(vararg permissions: String) = apply { this.permissions = arrayOf(*permissions) }

    fun request(callback: OnPermission) {
        if (permissions.all { activity!!.checkSelfPermission(it) == PERMISSION_GRANTED }) {
            callback.hasPermission(permissions.toList(), true)
            return
        }
        val fragment = RequestFragment()
        fragment.request = this to callback
        activity!!.fragmentManager.beginTransaction().add(fragment, null).commitAllowingStateLoss()
        activity.fragmentManager.executePendingTransactions()
        fragment.requestPermissions(permissions, 1)
    }

    class RequestFragment : Fragment() {
        var request: Pair<XXPermissions, OnPermission>? = null

        override fun onRequestPermissionsResult(code: Int, permissions: Array<String>, results: IntArray) {
            val (owner, callback) = request ?: return
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            val granted = permissions.filterIndexed { i, _ -> results[i] == PERMISSION_GRANTED }
            val denied = permissions.filter { it !in granted }
            val quick = denied.none { shouldShowRequestPermissionRationale(it) }
            if (denied.isNotEmpty() && owner.constant && !quick) return owner.request(callback)
            if (granted.isNotEmpty()) callback.hasPermission(granted, denied.isEmpty())
            if (denied.isNotEmpty()) callback.noPermission(denied, quick)
        }
    }

    companion object {
        fun with(activity: Activity?) = XXPermissions(activity)
    }
}
