package unnamed;

import android.app.Service;
import android.os.Binder;

/** Hands a bound client the service itself, so the client can ask it to start in the foreground. */
public class ForegroundServiceBinder extends Binder {
    private Service service;

    public void attach(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }
}
