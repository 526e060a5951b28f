/*
 * Gson target for the version reply's data: the newest version name and its APK download URL.
 */
package com.base.bean

import com.http.IBaseModel

class VersionBean(var version: String = "", var url: String = "") : IBaseModel
