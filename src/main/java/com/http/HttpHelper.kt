/*
 * Sends form-encoded POSTs on a new thread per call and has Gson parse the JSON reply into an
 * HttpResult whose data has the caller's class. The result or the failure is posted to the main
 * looper, so the listener runs there once per call.
 */
package com.http

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

object HttpHelper {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** A form POST on a worker thread; the reply, or the failure, reaches [listener] on the main thread. */
    fun post(context: Context?, url: String, params: Map<String, String>, clazz: Class<*>, listener: INetListenner<IBaseModel>) {
        Thread {
            val result: HttpResult<*> = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                // Keys and values are URL-encoded, so a value holding & or = stays one field.
                val form = params.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
                connection.outputStream.use { it.write(form.toByteArray()) }
                val reply = connection.inputStream.bufferedReader().use { it.readText() }
                // The parameterized type makes Gson build data as clazz, e.g. VersionBean, rather
                // than a generic map; an empty reply makes fromJson give null.
                Gson().fromJson(reply, TypeToken.getParameterized(HttpResult::class.java, clazz).type)
            } catch (e: Exception) {
                // Network errors, error statuses that make inputStream throw, and bad JSON all
                // become errcode -1 with the exception text.
                HttpResult<Any>(-1, "网络请求失败: $e")
            }
            mainHandler.post { listener.onResult(result) }
        }.start()
    }
}
