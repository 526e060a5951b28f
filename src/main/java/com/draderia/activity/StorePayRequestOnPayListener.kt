/*
 * Handles the server reply to the in-store payment request and starts the matching payment flow.
 * Every reply first dismisses the progress dialog that requestOnPay showed. An errcode of 200
 * leads either to WeChat Pay or to the activity's aliPay method. Any other errcode only shows the
 * server message and leaves the screen open.
 */
package com.draderia.activity

import cn.rongcloud.im.R

import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.pay.bean.CommonPaybean
import com.tk.hanruikejiv2.wxapi.WXPayEntryActivity
import com.utils.ProgressDialogHelper
import com.utils.ToastHelper

internal class StorePayRequestOnPayListener(val payActivity: StorePayActivity) : INetListenner<IBaseModel> {
    override fun onResult(model: IBaseModel?) {
        val httpResult = model as HttpResult<*>
        ProgressDialogHelper.cancelProgressDialog()
        // The errcode check comes after the dialog is cancelled, so both success and failure
        // dismiss it.
        if (httpResult.errcode == 200) {
            val payBean = httpResult.data as CommonPaybean
            val payType = payBean.pay_type
            // A pay_type of "wechat" opens WeChat Pay only when isOnLinePay is set. Otherwise the
            // server message is shown and the activity closes.
            if ("wechat" == payType) {
                if (this.payActivity.isOnLinePay) {
                    val appId = this.payActivity.getString(R.string.wx_appid)
                    WXPayEntryActivity.weChatPay(this.payActivity.mBaseActivity(), appId, payBean.wx_pay_data, StorePayRequestOnPayWeChatCallback(this))
                } else {
                    ToastHelper.shortToast(this.payActivity.mBaseActivity(), httpResult.errmsg)
                    this.payActivity.finish()
                }
            } else {
                // Every pay_type other than "wechat" is treated as Alipay, using the order string
                // in ali_pay_data.
                val payMsg = payBean.ali_pay_data.paystr
                this.payActivity.aliPay(payMsg, this.payActivity.mBaseActivity())
            }
        } else {
            ToastHelper.shortToast(this.payActivity.mBaseActivity(), httpResult.errmsg)
        }
    }
}
