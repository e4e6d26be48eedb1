package com.calldorado.search.contact;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import unnamed.PermissionUtil;

/** Looks numbers up in the device's contacts. */
public class ContactApi {
    private static final ContactApi api = new ContactApi();
    private volatile boolean hasContactBeenSet;

    public static ContactApi getApi() {
        return api;
    }

    /** The display name of the contact with the number, or null (also without READ_CONTACTS). */
    public String getContact(Context context, String number) {
        String name = null;
        if (number != null && !number.isEmpty()
                && PermissionUtil.isPermissionGranted(context, Manifest.permission.READ_CONTACTS)) {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            }
        }
        hasContactBeenSet = name != null;
        return name;
    }

    /** Whether the last lookup found a contact. */
    public boolean getHasContactBeenSet() {
        return hasContactBeenSet;
    }
}
