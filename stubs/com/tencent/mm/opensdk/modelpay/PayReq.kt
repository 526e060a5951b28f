// Stand-in for the WeChat OpenSDK: see openapi/WXAPIFactory.kt.
package com.tencent.mm.opensdk.modelpay

/**
 * Omits the SDK's extData field.
 */
class PayReq {
    var appId: String? = null
    var partnerId: String? = null
    var prepayId: String? = null
    var packageValue: String? = null
    var nonceStr: String? = null
    var timeStamp: String? = null
    var sign: String? = null
}
