// Stand-in for the WeChat OpenSDK: see openapi/WXAPIFactory.kt.
package com.tencent.mm.opensdk.modelbase

class BaseResp(val errCode: Int) {
    object ErrCode {
        const val ERR_OK = 0
        const val ERR_USER_CANCEL = -2
    }
}
