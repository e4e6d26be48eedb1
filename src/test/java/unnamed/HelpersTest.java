/*
 * Unit tests for SDK helper classes. They run under Robolectric so that Android permission
 * constants and the system-property shadow are available. Each test builds its input directly,
 * calls one helper and checks the exact result, with no state shared between tests.
 */
package unnamed;

import static com.calldorado.util.KUtilsKt.SYSTEM_STAGING_STATS_NAME;
import static com.calldorado.util.KUtilsKt.getSystemDebugProperty;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.calldorado.ui.wic.animation.Property;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void impliedPermissionsAreAddedOnce() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION));
        PermissionUtil.addImpliedPermissions(list);
        // The second call must add nothing, so adding implied permissions has to skip any that are
        // already in the list.
        PermissionUtil.addImpliedPermissions(list);
        // The three original entries keep their places, and the five implied permissions follow in
        // this order, each appearing once.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION), list);
    }

    @Test
    public void hasIndexOnlyWithinTheList() {
        IndexCheckList list = new IndexCheckList();
        list.add("a");
        assertTrue(list.hasIndex(0));
        // One element means index 1 is already past the end, and -1 must be rejected instead of
        // counting from the back.
        assertFalse(list.hasIndex(1));
        assertFalse(list.hasIndex(-1));
    }

    @Test
    public void systemDebugPropertyReadsTheSystemProperty() {
        // With no override in place the property is unset, which must read as false.
        assertFalse(getSystemDebugProperty(SYSTEM_STAGING_STATS_NAME));
        // The upper-case value must still read as true.
        ShadowSystemProperties.override(SYSTEM_STAGING_STATS_NAME, "TRUE");
        assertTrue(getSystemDebugProperty(SYSTEM_STAGING_STATS_NAME));
    }

    @Test
    public void stringMatcherAndFloatProperty() {
        assertTrue(new StringMatcher("Call ended").containsText("ended"));
        // "End" fails while "ended" matches, so the match is case-sensitive.
        assertFalse(new StringMatcher("Call ended").containsText("End"));

        // A one-element array lets the anonymous subclass write back a value, because a captured
        // local cannot be reassigned.
        float[] applied = new float[1];
        Property<Float> alpha = new FloatProperty("alpha") {
            @Override
            public void applyFloat(Object target, float value) {
                applied[0] = value;
            }
        };
        // Calling the generic set with a Float has to reach applyFloat with the unboxed value.
        alpha.set(new Object(), 0.5f);
        assertEquals(0.5f, applied[0], 0f);
    }

    @Test
    public void cardListJsonRoundTrips() throws Exception {
        JSONObject json = new JSONObject("{\"caid\":\"c7\",\"screens\":[{\"type\":\"news\",\"n\":2},{\"type\":\"game\"}]}");
        CardListData data = CardListData.fromJson(json);
        assertEquals("c7", data.getCaId());
        assertEquals(2, data.getScreens().size());
        // Comparing the serialized text means toJson must rebuild every field in the same form,
        // including the news screen's extra "n" and the game screen that has none.
        assertEquals(json.toString(), CardListData.toJson(data).toString());
    }
}
