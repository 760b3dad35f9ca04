/*
 * Looks up phone-number rows in the contacts provider whose display name exactly equals a given
 * name and wraps each row as an AddressBookUser. AddressBookUser is an inner class, so each
 * instance needs an enclosing PhoneNumTools, and createAddressBookUser builds one from outside.
 */
package com.welriria.aiandroid.util;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.annotation.RequiresPermission;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumTools {

    public class AddressBookUser {
        private String name;
        private String phone;

        public AddressBookUser(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    // 调用这个方法的时候，需要READ_CONTACTS和CALL_PHONE权限
    @RequiresPermission(allOf = {Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE})
    public List<AddressBookUser> queryContactsByName(Context context, String name) {

        // The name is passed as a selection argument and compared with "=", so only exact
        // display-name matches are returned.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + "=?", new String[]{name}, null);

        List<AddressBookUser> users = new ArrayList<>();

        // Produces one user for each phone row, so a contact with two numbers appears twice; no
        // matches give an empty list.
        while (cursor.moveToNext()) {
            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String contactPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            users.add(new AddressBookUser(contactName, contactPhone));
        }
        cursor.close();
        return users;
    }

    public AddressBookUser createAddressBookUser(String name, String phone) {
        return new AddressBookUser(name, phone);
    }
}
