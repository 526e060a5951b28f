/*
 * Turns WeChat's paid flag into a toast on the pay screen; when paid it also finishes the screen,
 * otherwise the screen stays open.
 */
package com.draderia.activity

import com.utils.ToastHelper

/** What WXPayEntryActivity.weChatPay reports to: whether WeChat paid. */
internal class StorePayRequestOnPayWeChatCallback(private val listener: StorePayRequestOnPayListener) : (Boolean) -> Unit {
    override fun invoke(paid: Boolean) {
        val payActivity = listener.payActivity
        if (paid) {
            ToastHelper.shortToast(payActivity.mBaseActivity(), "支付成功")
            payActivity.finish()
        } else {
            ToastHelper.shortToast(payActivity.mBaseActivity(), "支付失败")
        }
    }
}
