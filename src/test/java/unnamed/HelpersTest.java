package unnamed;

import static com.calldorado.util.KUtilsKt.SYSTEM_STAGING_STATS_NAME;
import static com.calldorado.util.KUtilsKt.getSystemDebugProperty;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.android.volley.toolbox.StringRequest;
import com.calldorado.ui.wic.animation.Property;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void impliedPermissionsAreAddedOnce() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION));
        PermissionUtil.addImpliedPermissions(list);
        PermissionUtil.addImpliedPermissions(list);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION), list);
    }

    @Test
    public void permissionGrantedFollowsTheGrant() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PermissionUtil.isPermissionGranted(app, Manifest.permission.READ_CALL_LOG));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        assertTrue(PermissionUtil.isPermissionGranted(app, Manifest.permission.READ_CALL_LOG));
    }

    @Test
    public void hasIndexOnlyWithinTheList() {
        IndexCheckList list = new IndexCheckList();
        list.add("a");
        assertTrue(list.hasIndex(0));
        assertFalse(list.hasIndex(1));
        assertFalse(list.hasIndex(-1));
    }

    @Test
    public void systemDebugPropertyReadsTheSystemProperty() {
        assertFalse(getSystemDebugProperty(SYSTEM_STAGING_STATS_NAME));
        ShadowSystemProperties.override(SYSTEM_STAGING_STATS_NAME, "TRUE");
        assertTrue(getSystemDebugProperty(SYSTEM_STAGING_STATS_NAME));
    }

    @Test
    public void stringMatcherAndFloatProperty() {
        assertTrue(new StringMatcher("Call ended").containsText("ended"));
        assertFalse(new StringMatcher("Call ended").containsText("End"));

        float[] applied = new float[1];
        Property<Float> alpha = new FloatProperty("alpha") {
            @Override
            public void applyFloat(Object target, float value) {
                applied[0] = value;
            }
        };
        alpha.set(new Object(), 0.5f);
        assertEquals(0.5f, applied[0], 0f);
    }

    @Test
    public void cardListJsonRoundTrips() throws Exception {
        JSONObject json = new JSONObject("{\"caid\":\"c7\",\"screens\":[{\"type\":\"news\",\"n\":2},{\"type\":\"game\"}]}");
        CardListData data = CardListData.fromJson(json);
        assertEquals("c7", data.getCaId());
        assertEquals(2, data.getScreens().size());
        assertEquals(json.toString(), CardListData.toJson(data).toString());
    }

    @Test
    public void volleyManagerSendsTheRequest() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write("ok".getBytes());
            }
        });
        server.start();
        try {
            String[] answer = new String[1];
            String url = "http://localhost:" + server.getAddress().getPort() + "/";
            VolleyManager.getInstance(RuntimeEnvironment.getApplication())
                    .addToRequestQueue(new StringRequest(url, r -> answer[0] = r, e -> answer[0] = e.toString()));
            for (int i = 0; i < 500 && answer[0] == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("ok", answer[0]);
        } finally {
            server.stop(0);
        }
    }
}
