/*
 * Reads Android system properties through reflection and treats them as flags, with names for two
 * staging switches.
 */
package com.calldorado.util

private const val SYSTEM_PROP_NAME = "android.os.SystemProperties"
const val SYSTEM_STAGING_STATS_NAME = "debug.staging.stats.calldorado"
const val SYSTEM_STAGING_TRAFFIC_NAME = "debug.staging.traffic.calldorado"

fun getSystemDebugProperty(key: String): Boolean {
    var value: String? = null
    try {
        val systemProperties = Class.forName(SYSTEM_PROP_NAME)
        val method = systemProperties.getMethod("get", String::class.java)
        value = method.invoke(null, key) as String
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // String?.toBoolean gives false on null, so a failed lookup or unset property reads as false;
    // only "true", ignoring case, gives true.
    return value.toBoolean()
}
