/*
 * A mutable box for AppInfo; it holds null while the settings are unknown.
 */
package com.zenvitec.bi.data.repository.app

/**
 * The app's BI settings, once known. period: seconds between uploads of the stored events.
 */
class AppInfo(val period: Long)

class AppInfoHolder(var appInfo: AppInfo? = null)
