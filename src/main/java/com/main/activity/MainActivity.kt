/*
 * Launch screen with no views or listeners of its own; at start it POSTs an empty form to
 * api/index/version under home_url, and MainActivityRequestVersionListener takes the reply.
 */
package com.main.activity

import cn.rongcloud.im.R

import com.base.activity.BaseActivity
import com.base.bean.VersionBean
import com.http.HttpHelper

class MainActivity : BaseActivity() {
    override fun getLayoutResource(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
    }

    override fun setListener() {
    }

    override fun initData() {
        HttpHelper.post(this, getString(R.string.home_url) + "api/index/version", HashMap(), VersionBean::class.java, MainActivityRequestVersionListener(this))
    }
}
