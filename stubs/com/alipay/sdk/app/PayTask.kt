// Stand-in for Alipay's SDK (a billing service, not served here): it never pays.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {
    /** Answers unpaid ("6001", cancelled by the user); only a test sets [resultStatus] to "9000". */
    fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String> {
        // Ignores both arguments, unlike Alipay's SDK.
        return mapOf("resultStatus" to resultStatus)
    }

    companion object {
        @Volatile
        var resultStatus = "6001"
    }
}
