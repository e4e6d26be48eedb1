/*
 * Checks the layout checksums of Tamper and ViewTreeTamper under Robolectric. The first test
 * builds the expected value itself, MD5 over the raw bytes of two aftercall layouts joined in a
 * fixed order, and asks Tamper for it twice so a changing result would show. The second reaches
 * the private calcMd5 by reflection to check its hex formatting.
 */
package com.calldorado.util.crypt;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calldorado.android.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TamperTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void checksumsOfTheAftercallLayoutsAreStable() throws Exception {
        ByteArrayOutputStream layouts = new ByteArrayOutputStream();
        for (int layout : new int[] {R.layout.cdo_aftercall, R.layout.cdo_card_generic_list_item}) {
            try (InputStream in = app.getResources().openRawResource(layout)) {
                layouts.write(in.readAllBytes());
            }
        }
        // BigInteger's hex drops leading zeros, so %032x pads back to 32 digits; a digest starting
        // with byte 0x02 would otherwise print 31.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(layouts.toByteArray())));
        Tamper tamper = new Tamper();
        assertEquals(md5, tamper.getLayoutChecksum(app));
        assertEquals(md5, tamper.getLayoutChecksum(app));

        ViewTreeTamper viewTreeTamper = new ViewTreeTamper();
        // Only stability between calls is checked for ViewTreeTamper, not a value.
        assertEquals(viewTreeTamper.getMd5OfLayouts(app), viewTreeTamper.getMd5OfLayouts(app));
    }

    @Test
    public void digestWithALeadingZeroKeepsItsDigits() throws Exception {
        Method calcMd5 = Tamper.class.getDeclaredMethod("calcMd5", byte[].class);
        calcMd5.setAccessible(true);
        // The expected digest starts with the byte 0x02, so this checks that calcMd5 keeps its
        // leading zero digit.
        assertEquals("02e74f10e0327ad868d138f2b4fdd6f0", calcMd5.invoke(new Tamper(), (Object) "27".getBytes()));
    }
}
