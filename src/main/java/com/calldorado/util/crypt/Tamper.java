/*
 * Computes an MD5 checksum over the raw bytes of two fixed layout resources. getLayoutChecksum
 * resets and fills the resource list, readInAllLayouts concatenates each resource's bytes in list
 * order, and calcMd5 turns the combined bytes into a 32-character lowercase hex string, or null
 * when MD5 is unavailable.
 */
package com.calldorado.util.crypt;

import android.content.Context;

import com.calldorado.android.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import unnamed.DebugLogger;

public class Tamper {

    private static final String TAG = "Tamper";

    /**
     * BigInteger.toString(16) drops leading zeros, so a digest whose first byte is 0x0a yields 31
     * hex digits; the loop pads back to 32.
     */
    private String calcMd5(byte[] bytes) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        String md5 = null;
        if (md != null) {
            byte[] mdbytes = md.digest();
            BigInteger bigInteger = new BigInteger(1, mdbytes);
            StringBuilder md5Builder = new StringBuilder(bigInteger.toString(16));
            while (md5Builder.length() < 32) {
                md5Builder.insert(0, "0");
            }

            md5 = md5Builder.toString();
        } else {
            DebugLogger.log(TAG, "md = null");
        }
        return md5;
    }

    /**
     * Shared between calls; its order decides the byte order hashed.
     */
    private ArrayList<Integer> cdoLayoutList = new ArrayList<>();

    /**
     * A resource that throws IOException is skipped, so the checksum then covers only the
     * remaining bytes.
     */
    private String readInAllLayouts(Context context) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        for (int resId : cdoLayoutList) {
            try (InputStream is = context.getResources().openRawResource(resId)) {
                byte[] b = new byte[is.available()];
                is.read(b);
                byteArrayOutputStream.write(b);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return calcMd5(byteArrayOutputStream.toByteArray());
    }

    public String getLayoutChecksum(Context context) {
        // Clearing first keeps repeated calls from adding duplicate ids, which would hash the same
        // bytes twice and change the result.
        cdoLayoutList.clear();
        cdoLayoutList.add(R.layout.cdo_aftercall);
        cdoLayoutList.add(R.layout.cdo_card_generic_list_item);

        return readInAllLayouts(context);
    }

}
