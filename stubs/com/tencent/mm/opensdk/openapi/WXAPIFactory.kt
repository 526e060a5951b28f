// Stand-in for the WeChat OpenSDK (WeChat pay is a billing service, and the WeChat app is not here).
// sendReq plays WeChat's part: it opens the app's wxapi.WXPayEntryActivity with an unpaid
// (cancelled) result, which handleIntent hands to the activity as the response.
package com.tencent.mm.opensdk.openapi

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq

interface IWXAPIEventHandler {
    fun onResp(resp: BaseResp)
}

class IWXAPI(private val context: Context?) {
    fun sendReq(request: PayReq) {
        val packageName = context!!.packageName
        context.startActivity(Intent().setComponent(ComponentName(packageName, "$packageName.wxapi.WXPayEntryActivity"))
            .putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL))
    }

    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler) {
        handler.onResp(BaseResp(intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL)))
    }

    companion object {
        const val EXTRA_ERR_CODE = "wx_resp_err_code"
    }
}

object WXAPIFactory {
    /**
     * The appId is ignored here, unlike in the SDK, which ties the API to that app ID.
     */
    fun createWXAPI(context: Context?, appId: String) = IWXAPI(context)
}
