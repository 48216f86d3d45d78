/*
 * Singleton that opens the contacts SQLite file read-write, first trying to chmod it when it is
 * not both readable and writable, and maps a phone number to a contact name. While the handle is
 * null each lookup retries openDb, and close resets the handle, so the next lookup reopens the
 * file.
 */
package com.quamedex.aios.voice.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quavador.ailog.AILog;

import java.io.File;
import java.io.IOException;

/**
 * Singleton over a contacts database at a fixed path under the com.quavador.aios data directory.
 */
public class ContactsDBUtil {
    private static final String TAG = "ContactsDBUtil";
    private String dbFile;
    private SQLiteDatabase mDatabase;
    private static volatile ContactsDBUtil sInstance;

    private ContactsDBUtil() {
        this.dbFile = "/data/data/com.quavador.aios/databases/sds/contact.sqlite";
        openDb();
    }

    public static ContactsDBUtil getInstance() {
        if (sInstance == null) {
            synchronized (ContactsDBUtil.class) {
                if (sInstance == null) {
                    sInstance = new ContactsDBUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Synchronized on the instance; findContactNameByPhoneNumber and close are not.
     */
    synchronized private void openDb() {
        File file = new File(dbFile);
        if (!file.canRead() || !file.canWrite()) {
            AILog.d(TAG, "执行权限");
            try {
                // The chmod result is only logged and IO or interrupt failures are ignored;
                // opening is attempted either way.
                Process p = Runtime.getRuntime().exec("chmod 755 " + dbFile);
                int status = p.waitFor();
                AILog.d(TAG, "执行权限成功：" + (status == 0));
            } catch (IOException e) {

            } catch (InterruptedException e) {

            }
        }

        try {
            mDatabase = SQLiteDatabase.openDatabase(dbFile, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteCantOpenDatabaseException e) {
            AILog.d(TAG, "数据库打开失败");
        }
        AILog.d(TAG, "打开数据库" + ((mDatabase != null) ? "成功" : "失败"));
    }

    public String findContactNameByPhoneNumber(String number) {
        if (mDatabase == null) {
            // Retries on every lookup while opening keeps failing, running the chmod process each
            // time access is missing.
            openDb();
        }
        if (TextUtils.isEmpty(number) || mDatabase == null) {
            return "";
        }
        // The number is bound as a parameter and matched exactly, so differently formatted forms
        // of one number do not match; with several matches only the first row returned is used.
        String sql = "select name from (contacts a left join phone_num b on a.id = b.id) where number = ?";

        Cursor cursor = mDatabase.rawQuery(sql, new String[]{number});
        if (cursor != null && cursor.moveToFirst()) {
            // A null name column returns null rather than an empty string.
            String name = cursor.getString(0);
            cursor.close();
            return name;
        }
        if (cursor != null) {
            cursor.close();
        }
        return "";
    }

    public void close() {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }

}
