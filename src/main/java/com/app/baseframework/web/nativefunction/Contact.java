/*
 * Starts the picker limited to phone entries, then reads the chosen entry's name and number from
 * the returned content URI.
 */
package com.app.baseframework.web.nativefunction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * Picks a phone number from the contacts (request code 5).
 */
public class Contact {
    /**
     * Passed to startActivityForResult, so the caller matches it in onActivityResult before
     * calling getContact.
     */
    public static final int REQUEST_CODE = 5;

    public static void openContact(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The picked contact as "name:number", or "" when nothing was picked.
     */
    public static String getContact(Context context, Intent data) {
        if (data == null || data.getData() == null) {
            return "";
        }
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // try-with-resources closes the cursor even when reading throws. A null cursor or an empty
        // result falls through to the empty string.
        try (Cursor cursor = context.getContentResolver().query(data.getData(), projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Columns follow the projection order: index 0 is the display name and index 1 the
                // number, joined as name, colon, number.
                return cursor.getString(0) + ":" + cursor.getString(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
