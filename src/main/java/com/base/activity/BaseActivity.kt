/*
 * Template for activities: onCreate sets the layout the subclass names, then calls initView,
 * setListener and initData in that order, so listeners and data loading run after the views exist.
 */
package com.base.activity

import android.app.Activity
import android.os.Bundle

abstract class BaseActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResource())
        initView()
        setListener()
        initData()
    }

    fun mBaseActivity() = this

    abstract fun getLayoutResource(): Int

    abstract fun initView()

    abstract fun setListener()

    abstract fun initData()
}
