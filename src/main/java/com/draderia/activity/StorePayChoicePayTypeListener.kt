/*
 * Click handler for the pay type row: it shows a two-item list and stores the matching code in the
 * activity's getPayType, item 0 giving wechat and item 1 alipay.
 */
package com.draderia.activity

import android.app.AlertDialog
import android.view.View

internal class StorePayChoicePayTypeListener(private val payActivity: StorePayActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val payTypes = arrayOf("wechat", "alipay")
        AlertDialog.Builder(payActivity).setItems(arrayOf("微信支付", "支付宝支付")) { _, which ->
            payActivity.getPayType = payTypes[which]
        }.show()
    }
}
