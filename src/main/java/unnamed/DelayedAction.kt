package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * One-shot timer that can be paused with cancel and continued with resume. onTimePassed runs on
 * Dispatchers.Default.
 */
class DelayedAction (private val onTimePassed: () -> Unit) {
    private var job: Deferred<Unit>? = null
    private var delayMillis: Long = 0
    private var remainingMillis: Long = 0
    private var startTime: Long = 0

    fun resume() {
        // Only continues after cancel has recorded a remainder. Example: start(5000), cancel after
        // 2000 ms, remainder 3000, resume waits 3000 ms.
        if (remainingMillis != 0L) {
            start(remainingMillis)
        }
    }

    fun start(delayMillis: Long) {
        this.delayMillis = delayMillis
        if (job == null) {
            // Undispatched up to the delay, so the job is there for a cancel right after start.
            CoroutineScope(Dispatchers.Default).launch(start = CoroutineStart.UNDISPATCHED) {
                job = async(start = CoroutineStart.UNDISPATCHED) {
                    startTime = System.currentTimeMillis()
                    delay(delayMillis)
                    onTimePassed()
                    remainingMillis = 0
                }
                job?.await()
                job = null
            }
        }
    }

    fun cancel() {
        job?.apply {
            // Elapsed time is measured from when the delay actually began, not from the call to
            // start. Once the time has passed (the action has fired), nothing is left to resume.
            remainingMillis = (delayMillis - (System.currentTimeMillis() - startTime)).coerceAtLeast(0)
            this.cancel()
        }
        job = null
    }
}
