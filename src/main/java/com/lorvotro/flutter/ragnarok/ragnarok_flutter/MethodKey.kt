/*
 * String constants naming the method keys for device info and crash.
 */
package com.lorvotro.flutter.ragnarok.ragnarok_flutter

class MethodKey {

    companion object {
        const val getDeviceInfo = "getDeviceInfo"
        const val crash = "crash"
    }

}
