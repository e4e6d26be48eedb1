package com.lorvotro.flutter.ragnarok.ragnarok_flutter;

public final class R {
    private R() {
    }
}
