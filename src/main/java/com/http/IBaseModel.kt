/*
 * Marker for Gson reply models, which HttpHelper's listener type is bound to.
 */
package com.http

interface IBaseModel
