/*
 * Holds one Volley request queue for the process. The first getInstance call builds the manager
 * from the application context, and the constructor builds the queue at once over a HurlStack with
 * a TLS socket factory from createSocketFactory. addToRequestQueue tags each request before adding
 * it.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class VolleyManager {

    private static VolleyManager instance;
    private RequestQueue requestQueue;
    private Context context;

    private VolleyManager(Context context) {
        // The application context is kept rather than the caller's, so an activity passed in is
        // not held.
        this.context = context.getApplicationContext();
        this.requestQueue = getRequestQueue();
    }

    /**
     * Process-wide singleton. The application context of the first call is kept, and later
     * contexts are ignored.
     */
    public static synchronized VolleyManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyManager(context);
        }
        return instance;
    }


    public RequestQueue getRequestQueue() {
        // Built lazily when null; the constructor calls this once, so later calls return the same
        // queue.
        if (requestQueue == null) {
            SSLSocketFactory socketFactory = createSocketFactory();
            // The first argument is a null URL rewriter.
            HurlStack hurlStack = new HurlStack(null, socketFactory);
            requestQueue = Volley.newRequestQueue(context, hurlStack);
        }
        return requestQueue;
    }

    public void addToRequestQueue(Request<?> request) {
        // Every request gets the same tag, so cancelling by this tag affects all queued requests.
        request.setTag("ContentValues");
        getRequestQueue().add(request);
    }

    private static SSLSocketFactory createSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null trust managers select the platform's default certificate validation
            sslContext.init(null, null, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException ignored) {
        }
        // Null when TLS setup throws.
        return sslSocketFactory;
    }
}
