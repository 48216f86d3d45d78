package com.quamedex.aios.voice.localScanService.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.quavador.ailog.AILog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the name tables (t_b_title_list and t_b_artist_list, one "name" column each) that ship as
 * the asset music_match.db. The asset is copied to the app's database folder on first use, since
 * SQLite cannot open an asset in place; the copy is opened writable so MusicMatchDao can index it.
 */
public class MusicMatchDBHelper {

    private static final String TAG = "MusicMatchDBHelper";
    private static final String DB_NAME = "music_match.db";
    private final Context mContext;

    public MusicMatchDBHelper(Context context) {
        mContext = context;
    }

    public SQLiteDatabase openDatabase() {
        File file = mContext.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            copyFromAssets(file);
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Copies through a temporary file, so an interrupted copy never leaves a broken database.
     */
    private void copyFromAssets(File file) {
        File tmp = new File(file.getPath() + ".tmp");
        file.getParentFile().mkdirs();
        try (InputStream in = mContext.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            AILog.e(TAG, "copy " + DB_NAME + " failed: " + e.getMessage());
            tmp.delete();
            throw new SQLiteException("copy " + DB_NAME + " failed", e);
        }
        if (!tmp.renameTo(file)) {
            AILog.e(TAG, "rename " + tmp.getPath() + " failed");
            tmp.delete();
            throw new SQLiteException("rename " + tmp.getPath() + " failed");
        }
    }
}
