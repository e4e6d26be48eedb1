package unnamed;

/** Receives the result of a {@link ThreadWorker}. */
public interface WorkCallback {
    void onResult(Object result);
}
