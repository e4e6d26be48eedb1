/*
 * Constructing it always throws a RuntimeException with the given message; no instance is
 * returned.
 */
package com.lorvotro.flutter.ragnarok.ragnarok_flutter

class ThrowCrash(var message: String) {
    init {
        throw RuntimeException(message)
    }

}
