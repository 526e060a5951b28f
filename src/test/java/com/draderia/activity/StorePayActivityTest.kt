/*
 * Robolectric tests of the store pay screen: each test opens the screen with intent extras and
 * drives its views. Paying tests start ShopServer at home_url, so the real HttpHelper request runs
 * on a worker thread, and awaitMain waits for its reply on the main looper. tearDown stops the
 * server and resets PayTask's static result.
 */
package com.draderia.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.*
import cn.rongcloud.im.R
import com.alipay.sdk.app.PayTask
import com.http.awaitMain
import com.http.startServer
import com.sun.net.httpserver.HttpServer
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tk.hanruikejiv2.wxapi.WXPayEntryActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class StorePayActivityTest {
    // Null unless submit started a server.
    private var server: HttpServer? = null
    private lateinit var activity: StorePayActivity

    @After
    fun tearDown() {
        server?.stop(0)
        // Static and shared by all tests, so each test ends back on the unpaid 6001.
        PayTask.resultStatus = "6001"
    }

    // A given pair replaces the default of the same key, since map + keeps the right-hand value,
    // e.g. on_pay_mode to deduct.
    private fun open(vararg extras: Pair<String, String>) {
        val intent = Intent(RuntimeEnvironment.getApplication(), StorePayActivity::class.java)
        (mapOf("title" to "小店", "shop_id" to "7", "on_pay_mode" to "discount", "on_pay_rate" to "15", "onPayTitle" to "8.5折",
            "dedTitle" to "积分", "shareEnd" to "分", "shareRate" to "0.05", "shareShow" to "1") + extras).forEach { intent.putExtra(it.key, it.value) }
        activity = Robolectric.buildActivity(StorePayActivity::class.java, intent).setup().get()
    }

    private fun view(id: Int): View = activity.findViewById(id)!!

    // Joins each view's text, or - for a view not shown, so one string checks both texts and
    // visibility; every id must be a TextView.
    private fun shown(vararg ids: Int) = ids.joinToString(" ") { if (view(it).isShown) (view(it) as TextView).text else "-" }

    private fun input(amount: String) = (view(R.id.inputMoney) as EditText).setText(amount)

    // Setting getPayType directly skips the choice dialog.
    private fun submit(amount: String, payType: String) {
        server = startServer("1")
        input(amount)
        activity.getPayType = payType
        view(R.id.sureBtn).performClick()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun opensInDiscountModeWithShareRow() {
        open()
        assertEquals("小店 折 8.5折 -¥0.00 ¥0.00 0.00分", shown(R.id.centerText, R.id.modeTitleText, R.id.modeMsgText, R.id.modePriceText, R.id.payMoneyText, R.id.shareBalanceText))
        assertEquals(Color.parseColor("#FF6010"), (view(R.id.modeMsgText) as TextView).currentTextColor)
        assertTrue(view(R.id.backLayout).isShown)
    }

    @Test
    fun opensInDeductionModeWithoutShareOrBackRow() {
        open("on_pay_mode" to "deduct", "shareShow" to "0", "showBack" to "hide")
        assertEquals("惠 积分抵扣 -", shown(R.id.modeTitleText, R.id.modeMsgText, R.id.shareBalanceText))
        assertEquals(Color.parseColor("#333333"), (view(R.id.modeMsgText) as TextView).currentTextColor)
        assertFalse(view(R.id.backLayout).isShown)
    }

    @Test
    fun typedAmountSetsPricesInTwoDecimals() {
        open()
        // The expected figures fit a 15% discount, 33.3 × 0.15 = 4.995, and a 5% share of the
        // rest, 28.305 × 0.05 ≈ 1.415, each shown to two decimals.
        input("33.3")
        assertEquals("-¥4.99 ¥28.31 1.42分", shown(R.id.modePriceText, R.id.payMoneyText, R.id.shareBalanceText))
    }

    @Test
    fun missingRatesCountAsZero() {
        // Empty rates give no discount and no share: 10 stays ¥10.00 and the share stays 0.00.
        open("on_pay_rate" to "", "shareRate" to "")
        input("10")
        assertEquals("¥10.00 0.00分", shown(R.id.payMoneyText, R.id.shareBalanceText))
    }

    @Test
    fun backRowClosesScreen() {
        open()
        view(R.id.backLayout).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun payTypeRowChoosesWeChatOrAlipay() {
        open()
        // withIndex pairs each dialog item with the code it must store: 0 is wechat, 1 is alipay.
        for ((item, payType) in listOf("wechat", "alipay").withIndex()) {
            view(R.id.choicePayTypeLayout).performClick()
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)
            assertEquals(payType, activity.getPayType)
        }
    }

    @Test
    fun sureButtonAsksForAmountThenPayType() {
        open()
        view(R.id.sureBtn).performClick()
        assertEquals("请输入消费金额", toast())
        input("10")
        view(R.id.sureBtn).performClick()
        assertEquals("请选择支付方式", toast())
    }

    @Test
    fun refusedRequestClosesDialogWithServerMessage() {
        open()
        // The server refuses a balance of 0 with errcode 400; the progress dialog must close and
        // its errmsg must be toasted.
        submit("0", "alipay")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Runs the main looper until the reply the worker thread posted has been handled.
        assertTrue(awaitMain { !dialog.isShowing })
        assertEquals("金额必须大于0", toast())
    }

    @Test
    fun alipayUnpaidToastsFailure() {
        open()
        submit("10", "alipay")
        // PayTask answers 6001 by default, so failure is reported and the screen stays open.
        assertTrue(awaitMain { toast() == "支付失败" })
        assertFalse(activity.isFinishing)
    }

    @Test
    fun alipayPaidToastsSuccessAndCloses() {
        PayTask.resultStatus = "9000"
        open()
        submit("10", "alipay")
        assertTrue(awaitMain { activity.isFinishing })
        assertEquals("支付成功", toast())
    }

    /** WeChat answers unpaid, or [errCode] when given. */
    private fun payByWeChat(errCode: Int?) {
        open()
        submit("10", "wechat")
        // The order reply leads to sendReq, which starts WXPayEntryActivity from this activity.
        assertTrue(awaitMain { shadowOf(activity).peekNextStartedActivity() != null })
        val intent = shadowOf(activity).nextStartedActivity
        // Left alone, the intent keeps the cancel code sendReq put in it; 0 replaces that with
        // ERR_OK.
        errCode?.let { intent.putExtra(IWXAPI.EXTRA_ERR_CODE, it) }
        // Setup runs onCreate, which hands the result to the screen's callback and finishes the
        // entry activity.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup().get().isFinishing)
    }

    @Test
    fun weChatUnpaidToastsFailure() {
        payByWeChat(null)
        assertEquals("支付失败", toast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun weChatPaidToastsSuccessAndCloses() {
        payByWeChat(0)
        assertEquals("支付成功", toast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun weChatOfflineToastsServerMessageAndCloses() {
        open()
        // Offline pay expects the server's errmsg toasted, the screen closed and no WeChat launch.
        activity.isOnLinePay = false
        submit("10", "wechat")
        assertTrue(awaitMain { activity.isFinishing })
        assertEquals("下单成功", toast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
