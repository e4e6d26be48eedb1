package unnamed;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calldorado.Calldorado;

/**
 * The state of the current (or last) call: the phone state and number from the PHONE_STATE
 * broadcasts, and what the call flow noted about the call.
 */
public class PhoneNumberTracker {
    private int callState = TelephonyManager.CALL_STATE_IDLE;
    private boolean offhookSeen;
    private long callStartTime;
    private long timeWhenCallWasInitiated;
    private long callLength;
    private long callEndTime;
    private String phoneNumber;
    private boolean incoming;
    private boolean currentCallCompleted;
    private boolean numberHandled;
    private boolean tracking;
    private Calldorado.OnPhoneReadyCallback phoneReadyCallback;

    /** A new call (idle to ringing or off-hook) forgets the last call's number and its callback. */
    public synchronized void updatePhoneState(int state) {
        if (callState == TelephonyManager.CALL_STATE_IDLE && state != TelephonyManager.CALL_STATE_IDLE) {
            phoneNumber = null;
            phoneReadyCallback = null;
            offhookSeen = false;
            callStartTime = System.currentTimeMillis();
        }
        offhookSeen |= state == TelephonyManager.CALL_STATE_OFFHOOK;
        callState = state;
    }

    public int getCallState() {
        return callState;
    }

    /** Whether the current call went off-hook: an incoming call was answered. */
    public boolean isOffhookSeen() {
        return offhookSeen;
    }

    public long getCallStartTime() {
        return callStartTime;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** A number that arrives is handed to the waiting phone-ready callback. */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        if (!TextUtils.isEmpty(phoneNumber) && phoneReadyCallback != null) {
            phoneReadyCallback.onPhoneReady(phoneNumber);
        }
    }

    /** The callback gets the number at once when it is known, else when it arrives. */
    public void setPhoneReadyCallback(Calldorado.OnPhoneReadyCallback callback) {
        phoneReadyCallback = callback;
        if (!TextUtils.isEmpty(phoneNumber)) {
            callback.onPhoneReady(phoneNumber);
        }
    }

    /** A handled number is locked: later numbers of the same call do not replace it. */
    public boolean isNumberLocked() {
        return numberHandled;
    }

    public void setNumberHandled(boolean numberHandled) {
        this.numberHandled = numberHandled;
    }

    /** Starts a call's record (PhoneStateReceiver.resetCallValues). */
    public void reset(boolean incoming) {
        this.incoming = incoming;
        currentCallCompleted = false;
        numberHandled = false;
        tracking = true;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public boolean isCurrentCallCompleted() {
        return currentCallCompleted;
    }

    public void setCurrentCallCompleted(boolean currentCallCompleted) {
        this.currentCallCompleted = currentCallCompleted;
    }

    public long getTimeWhenCallWasInitiated() {
        return timeWhenCallWasInitiated;
    }

    public void setTimeWhenCallWasInitiated(long time) {
        timeWhenCallWasInitiated = time;
    }

    public void setCallLength(long callLength) {
        this.callLength = callLength;
    }

    public void setCallEndTime(long callEndTime) {
        this.callEndTime = callEndTime;
    }

    public boolean isTracking() {
        return tracking;
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    @Override
    public String toString() {
        return "PhoneNumberTracker{state=" + callState + ", number=" + phoneNumber + ", incoming=" + incoming
                + ", completed=" + currentCallCompleted + ", length=" + callLength + ", end=" + callEndTime + "}";
    }
}
