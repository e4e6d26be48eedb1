/*
 * Turns each occurrence of a marker in a text into a link: the marker is swapped for the model's
 * link text, which then gets a URL span and the accent colour.
 */
package com.calldorado.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;

import com.calldorado.CalldoradoApplication;

public class StringUtil {

    /** Replaces each marker of the model in the text with its link, in the accent colour. */
    public static CharSequence highLightTextAndAddUrlPattern(Context context, String text, LinkifyModel linkifyModel) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String linkText = linkifyModel.getLinkText();
        int color = CalldoradoApplication.getInstance(context).getColorCustomization().getAccentColor(context);
        int start = 0;
        // The search runs on the builder's current text, not the original, so indexes stay right
        // after earlier swaps change its length.
        while ((start = builder.toString().indexOf(linkifyModel.getPattern(), start)) >= 0) {
            builder.replace(start, start + linkifyModel.getPattern().length(), linkText);
            int end = start + linkText.length();
            builder.setSpan(new URLSpan(linkifyModel.getUrl()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search starts after the inserted text: with marker "#t#" and link text
            // "Terms" found at 4, it resumes at 9.
            start = end;
        }
        return builder;
    }
}
