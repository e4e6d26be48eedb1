package com.calldorado.c1o.sdk.framework;

/** The status that a video test reports; 0 is a test that ended without an error. */
enum PlayerStatus {
    ERROR(1),
    UNKNOWN_STATUS(2),
    MEDIA_INVALID_STATE(3),
    RENDERER_ERROR(4),
    READ_EXCEPTION(5),
    REMOTE_CONNECTION_FAILURE(6),
    API_RUNTIME_ERROR(7),
    EXOPLAYER_AUDIO_ERROR(8),
    EXOPLAYER_BEHIND_WINDOW(9),
    EXOPLAYER_TIMEOUT(10),
    EXOPLAYER_DRM_ERROR(11);

    private final int value;

    PlayerStatus(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }
}
