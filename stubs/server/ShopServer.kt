// Stand-in for the shop's API server (not here): answers the app's two calls on this machine.
package server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

/**
 * Answers form-encoded requests on localhost with an HTTP 200 JSON body of errcode, errmsg and
 * data: the version path gives the newest version and an APK URL, and the pay path checks shop_id,
 * balance and pay_type before returning WeChat or Alipay order data.
 */
object ShopServer {
    /** Serves api/aroundshop/onpay and api/index/version, whose newest version is [version]. */
    fun start(port: Int, version: String): HttpServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/api/aroundshop/onpay") { answer(it, onPay(form(it))) }
        server.createContext("/api/index/version") {
            answer(it, reply(200, "ok", mapOf("version" to version, "url" to "http://127.0.0.1:$port/download/app-$version.apk")))
        }
        server.start()
        return server
    }

    private fun onPay(params: Map<String, String>): Map<String, Any?> {
        val shopId = params["shop_id"].orEmpty()
        val balance = params["balance"]?.toDoubleOrNull() ?: 0.0
        val orderNo = UUID.randomUUID().toString().replace("-", "")
        val order = "out_trade_no=$orderNo&shop_id=$shopId&total_amount=" + String.format("%.2f", balance)
        return when {
            shopId.isEmpty() -> reply(400, "缺少店铺", null)
            balance <= 0 -> reply(400, "金额必须大于0", null)
            params["pay_type"] == "wechat" -> reply(200, "下单成功", mapOf("pay_type" to "wechat", "wx_pay_data" to mapOf(
                "partnerid" to shopId, "prepayid" to "wx$orderNo", "package" to "Sign=WXPay", "noncestr" to orderNo,
                "timestamp" to (System.currentTimeMillis() / 1000).toString(), "sign" to sign(order))))
            params["pay_type"] == "alipay" -> reply(200, "下单成功", mapOf("pay_type" to "alipay", "ali_pay_data" to mapOf("paystr" to order + "&sign=" + sign(order))))
            else -> reply(400, "不支持的支付方式", null)
        }
    }

    private fun sign(order: String) = Integer.toHexString(order.hashCode())

    private fun reply(errcode: Int, errmsg: String, data: Any?) = mapOf("errcode" to errcode, "errmsg" to errmsg, "data" to data)

    private fun form(exchange: HttpExchange) = exchange.requestBody.bufferedReader().readText().split("&").filter { "=" in it }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun answer(exchange: HttpExchange, reply: Map<String, Any?>) {
        val bytes = Gson().toJson(reply).toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

/**
 * Expects the port and the newest version as its two arguments.
 */
fun main(args: Array<String>) {
    ShopServer.start(args[0].toInt(), args[1])
}
