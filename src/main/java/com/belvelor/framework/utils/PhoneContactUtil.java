/*
 * Reads the device contacts through the application's ContentResolver and turns them into
 * PhoneContact objects. fetchContactInformation builds one object per contact, with id, name,
 * thumbnail URI, one phone number and one email, and keeps only contacts whose number is not
 * blank. fetchContactAllPhone, used by getPhoneContacts, builds one object per phone row with just
 * a remark and a number. Both run extra queries for each contact, so the cost grows with the size
 * of the address book, and reading contacts needs the contacts read permission.
 */
package com.belvelor.framework.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.belvelor.framework.model.PhoneContact;
import com.belvelor.framework.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 通讯录
 */
public class PhoneContactUtil {

    private Context context;
    /**
     * Raw column names used with getColumnIndex. NUM is the generic data1 column, which holds the
     * number in phone rows and the address in email rows.
     */
    public static final String NAME = "display_name";
    public static final String CONTACT_ID = "_id";
    public static final String NUM = "data1";
    public static final String PHONE_CONTACT_ID = "contact_id";
    //邮箱地址
    public static final String EMAIL = "vnd.android.cursor.item/email_v2";

    private static String[] projectionPhones = new String[]{
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.Contacts.LOOKUP_KEY
    };
    /**
     * Phone data table, queried once for each contact that has a number in fetchContactAllPhone.
     */
    private static Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;


    /**
     * Delegates to fetchContactAllPhone, so it returns one entry per phone number rather than per
     * contact.
     */
    public static List<PhoneContact> getPhoneContacts() {
        return fetchContactAllPhone();
    }


    /**
     * 请求数据库 获取通讯录 信息
     *
     * @return
     */
    public static List<PhoneContact> fetchContactInformation() {
        List<PhoneContact> phoneContactList = new ArrayList<>();
        ContentResolver resolver = AppUtils.getApplication().getContentResolver();
        // Queries every contact with all columns. Each row's id then filters one phone query and
        // one email query. No exception is caught here, so a failing query reaches the caller.
        Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String photoThumbUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
                String phoneNumber = "";
                Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id,
                        null, null);
                if (phoneCursor != null) {
                    // Each iteration overwrites phoneNumber, so a contact with two numbers keeps
                    // only the one returned last.
                    while (phoneCursor.moveToNext()) {
                        phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(NUM));
                    }
                    phoneCursor.close();
                }
                String email = "";
                Cursor emailCursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=" + id,
                        null, null);
                if (emailCursor != null) {
                    while (emailCursor.moveToNext()) {
                        // Same overwrite for email: the address returned last wins, and a contact
                        // with no email keeps the empty string.
                        email = emailCursor.getString(emailCursor.getColumnIndex(NUM));
                    }
                    emailCursor.close();
                }
                PhoneContact phoneContact = new PhoneContact();
                phoneContact.setId(id);
                phoneContact.setRemark(name);
                phoneContact.setPhone(phoneNumber);
                phoneContact.setEmail(email);
                phoneContact.setPhoto(photoThumbUri);

                // Contacts without a number are dropped, so a contact with only an email is never
                // returned.
                if (StringUtils.isNotBlank(phoneNumber)) {
                    phoneContactList.add(phoneContact);
                }
            }
            cursor.close();
        }
        return phoneContactList;
    }


    /**
     * Any exception, including a SecurityException when contacts access is not granted, is printed
     * and the list gathered so far is returned, possibly empty.
     */
    public static List<PhoneContact> fetchContactAllPhone() {
        List<PhoneContact> phoneContactList = new ArrayList<>();
        try {
            ContentResolver resolver = AppUtils.getApplication().getContentResolver();
            if (resolver != null) {
                Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                // moveToFirst guards the do-while so an empty result skips the loop. The id and
                // name column indexes are looked up once per cursor.
                if (cursor != null && cursor.moveToFirst()) {
                    //得到ContentProvider表里字段的索引
                    int idColumn = cursor.getColumnIndex(CONTACT_ID);
                    int displayNameColumn = cursor.getColumnIndex(NAME);
                    do {
                        //取得联系人id
                        String contactId = cursor.getString(idColumn);
                        //取得联系人姓名
                        String disPlayName = cursor.getString(displayNameColumn);
                        // HAS_PHONE_NUMBER lets contacts without numbers skip the per-contact
                        // phone query entirely.
                        int phoneCount = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        if (phoneCount > 0) {
                            Cursor phones = resolver.query(phoneUri, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                                    null, null);
                            if (phones != null && phones.moveToFirst()) {
                                int phoneColumn = phones.getColumnIndex(NUM);
                                do {
                                    // 名字为空或与号码相同时不作为备注
                                    int haveName = 0;
                                    // The test runs per phone row. A contact named after one of
                                    // its two numbers gets an empty remark only on that row and
                                    // keeps its name on the other.
                                    if (StringUtils.isBlank(disPlayName) || disPlayName.equals(phones.getString(phoneColumn))) {
                                        haveName = 1;
                                    }
                                    PhoneContact phoneContact = new PhoneContact();
                                    phoneContact.setRemark(haveName == 1 ? "" : disPlayName);
                                    phoneContact.setPhone(phones.getString(phoneColumn));
                                    phoneContactList.add(phoneContact);
                                } while (phones.moveToNext());
                            }
                            if (phones != null) {
                                phones.close();
                            }
                        }
                    } while (cursor.moveToNext());
                }
                // Closed even when the cursor held no rows.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The logged count is of phone rows collected, which can exceed the number of contacts.
        LogUtil.i("fetchContactAllPhone --> 获取联系人:" + phoneContactList.size());
        return phoneContactList;
    }
}
