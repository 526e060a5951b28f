/*
 * Gson model of an order reply: pay_type names the channel, and the matching block holds the
 * fields that payment SDK needs. The JSON key package lands in packageValue, because package is a
 * Kotlin keyword.
 */
package com.pay.bean

import com.google.gson.annotations.SerializedName
import com.http.IBaseModel

class CommonPaybean(var pay_type: String? = null, var wx_pay_data: WxPayData? = null, var ali_pay_data: AliPayData = AliPayData()) : IBaseModel {
    /** The fields of WeChat's pay request. */
    class WxPayData(
        var partnerid: String = "", var prepayid: String = "", @SerializedName("package") var packageValue: String = "",
        var noncestr: String = "", var timestamp: String = "", var sign: String = ""
    )

    class AliPayData(var paystr: String = "")
}
