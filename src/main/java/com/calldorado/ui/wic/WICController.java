package com.calldorado.ui.wic;

import unnamed.DebugLogger;
import unnamed.OverlayIconManager;

/** The SDK's window during a call (its overlay icon), and what became of the aftercall. */
public class WICController {
    private final OverlayIconManager overlayIconManager;
    private boolean acShown;
    private boolean acWasBlocked;

    public WICController(OverlayIconManager overlayIconManager) {
        this.overlayIconManager = overlayIconManager;
    }

    /** Takes the window off the screen when the call ends. */
    public void destroy(boolean callEnded, String reason) {
        DebugLogger.log("WICController", "destroy: " + reason + ", call ended " + callEnded);
        overlayIconManager.remove();
    }

    public void setAcShown(boolean acShown) {
        this.acShown = acShown;
    }

    public void setAcWasBlocked() {
        acWasBlocked = true;
    }
}
