/*
 * Bridges a WeChat payment to a Kotlin callback. weChatPay copies the order into a PayReq, parks
 * the callback in a static field and sends the request. WeChat then starts this activity, which
 * hands the intent to the SDK, and the SDK calls onResp. onResp reports whether errCode is ERR_OK,
 * clears the callback and finishes, so each callback runs at most once.
 */
package com.tk.hanruikejiv2.wxapi

import android.app.Activity
import android.content.Context
import android.os.Bundle

import cn.rongcloud.im.R

import com.pay.bean.CommonPaybean
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** WeChat opens this activity with the pay result, which goes to the callback given to [weChatPay]. */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, getString(R.string.wx_appid)).handleIntent(intent, this)
    }

    override fun onResp(resp: BaseResp) {
        callback?.invoke(resp.errCode == BaseResp.ErrCode.ERR_OK)
        callback = null
        finish()
    }

    companion object {
        /**
         * Because this is static, a second weChatPay before any response replaces the first
         * callback, which then never runs.
         */
        private var callback: ((Boolean) -> Unit)? = null

        fun weChatPay(context: Context?, appId: String, payData: CommonPaybean.WxPayData?, callback: (Boolean) -> Unit) {
            val request = PayReq().apply {
                this.appId = appId
                // A null payData leaves all these fields null.
                partnerId = payData?.partnerid
                prepayId = payData?.prepayid
                packageValue = payData?.packageValue
                nonceStr = payData?.noncestr
                timeStamp = payData?.timestamp
                sign = payData?.sign
            }
            this.callback = callback
            WXAPIFactory.createWXAPI(context, appId).sendReq(request)
        }
    }
}
