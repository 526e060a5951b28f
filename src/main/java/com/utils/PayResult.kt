/*
 * Pulls resultStatus out of Alipay's result map; a missing key gives null.
 */
package com.utils

/** Alipay's result map; a resultStatus of "9000" means paid. */
class PayResult(rawResult: Map<String, String>) {
    val resultStatus: String? = rawResult["resultStatus"]
}
