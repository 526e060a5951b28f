/*
 * HttpHelper's callback, run once per request on the main thread; the model may be null.
 */
package com.http

interface INetListenner<T> {
    fun onResult(model: T?)
}
