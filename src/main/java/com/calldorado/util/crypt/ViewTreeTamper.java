/*
 * Fingerprints two layouts by their inflated view structure instead of their bytes. printFullTree
 * inflates both layouts under the app theme and walks each tree, appending the class name of every
 * view to a shared builder, and getMd5OfLayouts hashes that string with MD5 and returns it
 * Base64-encoded.
 */
package com.calldorado.util.crypt;

import android.content.Context;
import android.util.Base64;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calldorado.android.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import unnamed.DebugLogger;

public class ViewTreeTamper {

    private static final String TAG = "ViewTreeTamper";

    /**
     * Reused across calls and reset at the start of printFullTree.
     */
    private StringBuilder sb = new StringBuilder();

    private String getMd5Base64(byte[] bytes) {
        MessageDigest md = null;
        String toReturn = null;
        try {
             md = MessageDigest.getInstance("MD5");
             byte[] digest = md.digest(bytes);
             // Base64.DEFAULT ends the output with a newline, which trim removes; on
             // NoSuchAlgorithmException the method returns null.
             toReturn = Base64.encodeToString(digest, Base64.DEFAULT).trim();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return toReturn;
    }

    public String getMd5OfLayouts(Context ctx) {
        return getMd5Base64(printFullTree(ctx).getBytes());
    }

    private String printFullTree(Context context){
        sb.setLength(0);
        // Inflating through the theme wrapper lets theme attributes in the layouts resolve; a null
        // root returns the layout's own top view.
        ContextThemeWrapper mCdoContext = new ContextThemeWrapper(context,R.style.CdoAppTheme);
        LayoutInflater mLayoutInflater = (LayoutInflater) mCdoContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View mAfterCallLayout = mLayoutInflater.inflate(R.layout.cdo_aftercall, null);
        final View mNotesLayout = mLayoutInflater.inflate(R.layout.cdo_card_generic_list_item, null);

        recursiveLoopChildren(mAfterCallLayout,true);
        recursiveLoopChildren(mNotesLayout,true);

        String result = sb.toString();
        DebugLogger.log(TAG, "Combined layouts = " + result);
        return result;
    }

    private void recursiveLoopChildren(View xmlView, boolean firstRun){
        if(xmlView == null){
            return;
        }
        // Only the root appends itself; every child is appended by its parent's loop, so each view
        // appears once in pre-order, e.g. a LinearLayout holding a TextView and a FrameLayout with
        // an ImageView gives their full class names in that order.
        if(firstRun)sb.append(xmlView.getClass().getName());

        if (xmlView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)xmlView).getChildCount(); i++) {
                View child = ((ViewGroup)xmlView).getChildAt(i);
                sb.append(child.getClass().getName());
                recursiveLoopChildren(child,false );
            }
        }
    }
}
