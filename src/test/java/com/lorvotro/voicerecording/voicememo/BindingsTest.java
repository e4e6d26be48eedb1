/*
 * Inflates three generated binding classes with the application's LayoutInflater and checks that
 * their fields hold the views with the expected resource ids; for the small ad layout, the root is
 * the nativeAdHorizontal view itself. A second test checks DataBindingUtil: a BR id converts back
 * to its name, and inflating a layout that no data-binding mapper knows gives null instead of a
 * binding.
 */
package com.lorvotro.voicerecording.voicememo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.lorvotro.voicerecording.voicememo.databinding.AdNativeBigBinding;
import com.lorvotro.voicerecording.voicememo.databinding.CreateNoteAftercallBinding;
import com.lorvotro.voicerecording.voicememo.databinding.NativeAdBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void nativeAdLayoutsInflateAndBindTheirViews() {
        NativeAdBinding small = NativeAdBinding.inflate(inflater);
        // assertSame compares identity: the root field and the named view must be the same object,
        // not just an equal one.
        assertSame(small.getRoot(), small.nativeAdHorizontal);
        assertEquals(R.id.h_ad_call_to_action, small.hAdCallToAction.getId());

        AdNativeBigBinding big = AdNativeBigBinding.inflate(inflater);
        assertEquals(R.id.ad_media, big.adMedia.getId());
        assertEquals(R.id.ad_call_to_action, big.adCallToAction.getId());

        CreateNoteAftercallBinding note = CreateNoteAftercallBinding.inflate(inflater);
        assertEquals(R.id.btn_start_record, note.btnStartRecord.getId());
    }

    @Test
    public void dataBindingUtilMapsThroughTheAppMapperAndItsDependencies() {
        // The BR id maps back to its name only if the app's data-binding mapper is registered with
        // DataBindingUtil.
        assertEquals("onClickClass", DataBindingUtil.convertBrIdToString(BR.onClickClass));
        // native_ad is a view-binding layout: no mapper binds it.
        assertNull(DataBindingUtil.inflate(inflater, R.layout.native_ad, null, false));
    }
}
