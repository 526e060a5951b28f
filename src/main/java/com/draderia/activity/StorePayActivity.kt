/*
 * Runs an in-store payment screen: the user types an amount, sees the reduction and the amount
 * still to pay, picks a payment type and submits. initData copies the intent extras into the
 * fields and sets the rate, labels and starting figures, and the text watcher recomputes the
 * figures through setPriceData after each edit. The submit button calls requestOnPay, whose server
 * reply is handled by StorePayRequestOnPayListener. For Alipay that listener calls back into
 * aliPay, which runs the SDK off the main thread and passes the result to mHandler on the main
 * thread.
 */
package com.draderia.activity

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import java.lang.ref.WeakReference
import java.util.Locale

import cn.rongcloud.im.R

import com.alipay.sdk.app.PayTask
import com.base.activity.BaseActivity
import com.http.HttpHelper
import com.pay.bean.CommonPaybean
import com.utils.ColorHelper
import com.utils.PayResult
import com.utils.ProgressDialogHelper
import com.utils.ToastHelper

class StorePayActivity : BaseActivity() {
    private var getShowBack = "show"
    private var getTitle = "到店支付"
    private var getShopId = ""
    private var getOnPayMode = ""
    private var getOnPayRate = ""
    private var getDedTitle = ""
    private var getOnPayTitle = ""
    private var getSharePrefix = ""
    private var getShareEnd = ""
    private var getShareRate = ""
    private var getShareShow = ""
    /**
     * Fraction form of on_pay_rate, set once in initData. For example, "15" becomes 0.15, and a
     * missing or non-numeric rate becomes 0.0. It is used both in discount mode and in deduction
     * mode.
     */
    private var getRate = 0.0
    /**
     * Public so a listener outside this class can set it. It must be non-empty before the submit
     * button will send a request.
     */
    var getPayType = ""
    /**
     * Read by StorePayRequestOnPayListener to choose between opening WeChat Pay and only showing
     * the server message and closing. Nothing in this class changes it.
     */
    var isOnLinePay = true

    override fun initView() {
        // The companion's mActivity weakly holds the most recently initialised instance.
        mActivity = WeakReference(this)
    }

    override fun setListener() {
        val backLayout: LinearLayout? = findViewById(R.id.backLayout) as LinearLayout?
        backLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        val inputMoney: EditText? = findViewById(R.id.inputMoney) as EditText?
        inputMoney?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Clearing the field to an empty string raises this callback again. This check
                // stops that call from parsing "" or from repeating the error branch.
                if (editable.isNotEmpty()) {
                    try {
                        val inputMoney: EditText? = findViewById(R.id.inputMoney) as EditText?
                        val price = inputMoney?.text.toString().toDouble()
                        // Any value above -1 is computed. Anything at or below -1 shows the error
                        // toast, clears the field and zeroes both figures.
                        if (price > -1) {
                            // With price 200 and getRate 0.15, modePrice is 30.0 and reallyPay is
                            // 170.0. Both show as money, with two decimals: 30.00 and 170.00.
                            val modePrice = getRate * price
                            val reallyPay = price - modePrice
                            setPriceData(String.format(Locale.US, "%.2f", modePrice), String.format(Locale.US, "%.2f", reallyPay))
                        } else {
                            ToastHelper.shortToast(this@StorePayActivity.mBaseActivity(), "请输入正确金额")
                            inputMoney?.setText("")
                            setPriceData("0.00", "0.00")
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        setPriceData("0.00", "0.00")
                    }
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        val choicePayTypeLayout: LinearLayout? = findViewById(R.id.choicePayTypeLayout) as LinearLayout?
        choicePayTypeLayout?.setOnClickListener(StorePayChoicePayTypeListener(this))
        val sureBtn: TextView? = findViewById(R.id.sureBtn) as TextView?
        sureBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val inputMoney: EditText? = findViewById(R.id.inputMoney) as EditText?
                if (TextUtils.isEmpty(inputMoney?.text)) {
                    ToastHelper.shortToast(this@StorePayActivity.mBaseActivity(), inputMoney?.hint)
                    return
                }
                if (TextUtils.isEmpty(getPayType)) {
                    ToastHelper.shortToast(this@StorePayActivity.mBaseActivity(), "请选择支付方式")
                    return
                }
                // The balance sent is the raw text the user typed, not the reduced amount shown on
                // screen.
                requestOnPay(this@StorePayActivity.getShopId, inputMoney?.text.toString(), getPayType)
            }
        })
    }

    override fun initData() {
        // Each extra replaces its default only when it is present and non-empty. Otherwise the
        // initial field value is kept.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack")
        }
        if ("show" == getShowBack) {
            val backLayout: LinearLayout? = findViewById(R.id.backLayout) as LinearLayout?
            backLayout?.visibility = View.VISIBLE
        } else {
            val backLayout: LinearLayout? = findViewById(R.id.backLayout) as LinearLayout?
            backLayout?.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title")
        }
        val centerText: TextView? = findViewById(R.id.centerText) as TextView?
        if (centerText != null) {
            centerText.text = getTitle
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("shop_id"))) {
            getShopId = intent.getStringExtra("shop_id")
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("on_pay_mode"))) {
            getOnPayMode = intent.getStringExtra("on_pay_mode")
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("on_pay_rate"))) {
            getOnPayRate = intent.getStringExtra("on_pay_rate")
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("onPayTitle"))) {
            getOnPayTitle = intent.getStringExtra("onPayTitle")
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("dedTitle"))) {
            getDedTitle = intent.getStringExtra("dedTitle")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("sharePrefix"))) {
            getSharePrefix = intent.getStringExtra("sharePrefix")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("shareEnd"))) {
            getShareEnd = intent.getStringExtra("shareEnd")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("shareRate"))) {
            getShareRate = intent.getStringExtra("shareRate")
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("shareShow"))) {
            getShareShow = intent.getStringExtra("shareShow")
        }
        getRate = (getOnPayRate.toDoubleOrNull() ?: 0.0) / 100

        // Only the mode "discount" uses the on-pay title and the orange colour. Every other mode,
        // including an empty one, uses the deduction wording.
        if ("discount" == getOnPayMode) {
            val modeTitleText: TextView? = findViewById(R.id.modeTitleText) as TextView?
            modeTitleText?.text = "折"
            val modeMsgText: TextView? = findViewById(R.id.modeMsgText) as TextView?
            modeMsgText?.text = getOnPayTitle
            modeMsgText?.setTextColor(ColorHelper.getColor(this.mBaseActivity(), R.color.color_FF6010))
            setPriceData("0.00", "0.00")
        } else {
            val modeTitleText: TextView? = findViewById(R.id.modeTitleText) as TextView?
            modeTitleText?.text = "惠"
            val modeMsgText: TextView? = findViewById(R.id.modeMsgText) as TextView?
            modeMsgText?.text = getDedTitle + "抵扣"
            modeMsgText?.setTextColor(ColorHelper.getColor(this.mBaseActivity(), R.color.black_3))
            setPriceData("0.00", "0.00")
        }
        // The share row is shown only when shareShow is exactly "1".
        if ("1" == getShareShow) {
            val sharePrefixText: TextView? = findViewById(R.id.sharePrefixText) as TextView?
            sharePrefixText?.text = getSharePrefix
            val shareLayout: LinearLayout? = findViewById(R.id.shareLayout) as LinearLayout?
            shareLayout?.visibility = View.VISIBLE
        } else {
            val shareLayout: LinearLayout? = findViewById(R.id.shareLayout) as LinearLayout?
            shareLayout?.visibility = View.GONE
        }
    }

    /**
     * Both arguments are already formatted strings. The amount to pay must parse as a double,
     * because the share figure is derived from it.
     */
    private fun setPriceData(modePrice: String, payMoney: String) {
        val modePriceText: TextView? = findViewById(R.id.modePriceText) as TextView?
        modePriceText?.text = "-\u00A5$modePrice"
        val payMoneyText: TextView? = findViewById(R.id.payMoneyText) as TextView?
        payMoneyText?.text = "\u00A5$payMoney"
        val shareBalanceText: TextView? = findViewById(R.id.shareBalanceText) as TextView?
        shareBalanceText?.text = String.format(Locale.US, "%.2f", payMoney.toDouble() * (getShareRate.toDoubleOrNull() ?: 0.0)) + getShareEnd
    }

    private fun requestOnPay(shopId: String, balance: String, payType: String) {
        // StorePayRequestOnPayListener dismisses this dialog when the reply arrives.
        ProgressDialogHelper.showProgressDialog(this.mBaseActivity(), "")
        val arrayMap = HashMap<String, String>()
        arrayMap["shop_id"] = shopId
        arrayMap["balance"] = balance
        arrayMap["pay_type"] = payType
        HttpHelper.post(this.mBaseActivity(), getString(R.string.home_url) + "api/aroundshop/onpay", arrayMap, CommonPaybean::class.java, StorePayRequestOnPayListener(this))
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_store_pay
    }

    companion object {
        /**
         * Set in initView, so reading it before any instance has run initView throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mActivity: WeakReference<StorePayActivity>
    }

    /**
     * Created while the activity is being constructed on the main thread. That ties it to the main
     * looper, so the toasts and finish below run on the UI thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                100 -> {
                    try {
                        // The Alipay result map that aliPay places in msg.obj.
                        val payResult = PayResult(msg.obj as Map<String, String>)
                        val resultInfo = payResult.resultStatus
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultInfo, "9000")) {
                            ToastHelper.shortToast(mBaseActivity(), "支付成功")
                            finish()
                        } else {
                            ToastHelper.shortToast(mBaseActivity(), "支付失败")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
     * is then handed to mHandler with what set to 100.
     */
    fun aliPay(payData: String, activity: Activity) {
        val payRunnable = Runnable {
            val alipay = PayTask(activity)
            val result = alipay.payV2(payData, true)
            val msg = Message()
            msg.what = 100
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }
}
