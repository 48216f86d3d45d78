/*
 * Lazily built singleton that, on first use, copies the bundled citys.db asset into the app's
 * internal files directory, opens it with SQLite, and then answers lookups by scanning the citys
 * table for a row whose name occurs inside the given text. The database is opened once, in the
 * constructor, so if the copy fails the handle stays null for the life of the process and every
 * lookup returns an empty string.
 */
package com.quamedex.aios.voice.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quamedex.aios.voice.AdapterApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CitysDbUtil {
    private static final String TAG = "AIOS-Adapter-CitysDbUtil";
    private String filePath;
    private String fileName;
    private SQLiteDatabase mDatabase;
    private static volatile CitysDbUtil sInstance;

    private CitysDbUtil() {

        filePath = "";
        fileName = "citys.db";
        openDatabase(AdapterApplication.getContext());
    }

    public static CitysDbUtil getInstance() {
        if (sInstance == null) {
            synchronized (CitysDbUtil.class) {
                if (sInstance == null) {
                    sInstance = new CitysDbUtil();
                }
            }
        }
        return sInstance;
    }

    private void openDatabase(Context context) {
        this.mDatabase = this.openDb(context);
    }

    private SQLiteDatabase openDb(Context context) {
        filePath = context.getFilesDir().getAbsolutePath() + "/" + fileName;
        File dbFile = new File(filePath);
        if (dbFile.exists()) {
            return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        }

        // 首次使用时从 assets 复制数据库到应用目录
        try {
            File path = new File(context.getFilesDir().getAbsolutePath());
            path.mkdir();
            try (InputStream is = context.getAssets().open(fileName);
                 FileOutputStream fos = new FileOutputStream(dbFile)) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, read);
                }
                fos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partially written copy so that a truncated file is not later opened by the
            // exists branch as if it were complete.
            dbFile.delete();
            return null;
        }
        // The recursion ends after one level: the copy created dbFile, so the second call takes
        // the exists branch and opens it.
        return this.openDb(context);
    }

    public String findCityByCityName(String cityName) {
        if (TextUtils.isEmpty(cityName) || mDatabase == null) {
            return "";
        }
        // Reads the whole table on every call and filters in Java, because the match is the stored
        // name inside the input rather than equality.
        Cursor cursor = mDatabase.rawQuery("select * from citys", null);
        if (cursor != null && cursor.moveToFirst()) {
            String rs = "";
            do {
                String name = cursor.getString(1);
                // Column 1 holds the name to match and column 2 the value returned; the first row
                // in table order whose name is a substring wins, so input "Beijing West Road"
                // matches a row named "Beijing", and a row with an empty name matches any input.
                if (cityName.contains(name)) {
                    rs = cursor.getString(2);
                    break;
                }
            } while (cursor.moveToNext());
            cursor.close();
            return rs;
        }
        return "";
    }


}
