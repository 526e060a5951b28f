/*
 * Checks the server's version reply and starts the update path only when the server's version
 * number is greater than the installed app's version code. Both values are converted with toInt,
 * which throws if either one is not an integer. An equal or lower server version does nothing. A
 * newer one first asks for storage permissions, and the permission listener receives the
 * VersionBean.
 */
package com.main.activity

import com.base.bean.VersionBean
import com.hjq.permissions.XXPermissions
import com.http.HttpResult
import com.http.IBaseModel
import com.http.INetListenner
import com.utils.SoftHelper

internal class MainActivityRequestVersionListener(val mainActivity: MainActivity) : INetListenner<IBaseModel> {
    override fun onResult(model: IBaseModel?) {
        val httpResult = model as HttpResult<*>
        if (httpResult.errcode == 200) {
            val versionBean = httpResult.data as VersionBean
            val versionCode = versionBean.version.toInt()
            val appVersionCode = SoftHelper.getVersionCode(this.mainActivity.mBaseActivity()).toInt()
            if (versionCode > appVersionCode) {
                // constantRequest keeps asking until the permissions are granted. The VersionBean
                // is passed along for the listener to use once they are.
                XXPermissions.with(this.mainActivity.mBaseActivity())
                    .constantRequest().permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .request(MainActivityRequestVersionPermissionListener(this,versionBean))
            }
        }
    }
}
