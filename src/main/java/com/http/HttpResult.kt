/*
 * Envelope that HttpHelper parses every reply into, with data of the requested class; errcode -1
 * marks a local failure.
 */
package com.http

class HttpResult<T>(var errcode: Int = 0, var errmsg: String? = null, var data: T? = null) : IBaseModel
