package com.calldorado.util

private const val SYSTEM_PROP_NAME = "android.os.SystemProperties"
const val SYSTEM_STAGING_STATS_NAME = "debug.staging.stats.calldorado"
const val SYSTEM_STAGING_TRAFFIC_NAME = "debug.staging.traffic.calldorado"

/**
 * This returns true only for "true" in any case; a missing property or failed reflective lookup
 * gives false.
 */
fun getSystemDebugProperty(key: String): Boolean {
    var messageText: String? = null
    try {
        val spClz = Class.forName(SYSTEM_PROP_NAME)
        val method = spClz.getMethod("get", String::class.java)
        messageText = method.invoke(null, key) as String
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return messageText.toBoolean()
}
