/*
 * saveAll rewrites the whole table in one transaction, and the three find methods read it back
 * through one shared query, each matching with SQL LIKE on a %-wrapped pattern. The helper is
 * opened on each call and closed again before the call returns, so no connection outlives a call.
 * A find before any saveAll creates the empty table and returns an empty list.
 */
package com.quamedex.aios.voice.localScanService.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quamedex.aios.voice.localScanService.bean.LocalMusicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of the last local scan, kept in local_music.db so a local search can find them by
 * title and artist. A title or artist matches when it contains the words searched for.
 */
public class MusicLocalDaoImpl {

    private static final String TABLE = "t_local_music";
    private final SQLiteOpenHelper mHelper;

    public MusicLocalDaoImpl(Context context) {
        // Version 1 with an empty onUpgrade: onCreate builds the schema on first open, and it is
        // never migrated.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "local_music.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // _id is the key that find orders by, so rows come back in the order saveAll was
                // given them; the id column holds the bean's own id as text.
                db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement,"
                        + " id text, music_name text, artist text, album text, data text, file_name text,"
                        + " path text, duration text, mime text, size integer, cloud integer)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Replaces the stored songs with the given ones.
     */
    public void saveAll(List<LocalMusicBean> beans) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Because the delete runs inside the transaction, a failure before
            // setTransactionSuccessful rolls back to the previous songs. An empty list leaves the
            // table empty.
            db.delete(TABLE, null, null);
            for (LocalMusicBean bean : beans) {
                ContentValues values = new ContentValues();
                values.put("id", bean.getId());
                values.put("music_name", bean.getMusicName());
                values.put("artist", bean.getArtist());
                values.put("album", bean.getAlbum());
                values.put("data", bean.getData());
                values.put("file_name", bean.getFileName());
                values.put("path", bean.getPath());
                values.put("duration", bean.getDuration());
                values.put("mime", bean.getMime());
                values.put("size", bean.getSize());
                // SQLite has no boolean type, so cloud is kept as 1 or 0, and find turns any
                // non-zero value back into true.
                values.put("cloud", bean.isCloud() ? 1 : 0);
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            mHelper.close();
        }
    }

    public List<LocalMusicBean> findByName(String name) {
        // Example: the name "晴天" gives the pattern %晴天%, which matches any title that contains it.
        // A % or _ inside the searched words also acts as a wildcard.
        return find("music_name like ?", "%" + name + "%");
    }

    public List<LocalMusicBean> findByArtist(String artist) {
        return find("artist like ?", "%" + artist + "%");
    }

    public List<LocalMusicBean> findByNameAndArtist(String name, String artist) {
        return find("music_name like ? and artist like ?", "%" + name + "%", "%" + artist + "%");
    }

    private List<LocalMusicBean> find(String where, String... args) {
        List<LocalMusicBean> result = new ArrayList<>();
        // Null columns select every column. A bean field that was null when stored comes back as
        // null from getString.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, null, where, args, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                LocalMusicBean bean = new LocalMusicBean();
                bean.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                bean.setMusicName(cursor.getString(cursor.getColumnIndexOrThrow("music_name")));
                bean.setArtist(cursor.getString(cursor.getColumnIndexOrThrow("artist")));
                bean.setAlbum(cursor.getString(cursor.getColumnIndexOrThrow("album")));
                bean.setData(cursor.getString(cursor.getColumnIndexOrThrow("data")));
                bean.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("file_name")));
                bean.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
                bean.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
                bean.setMime(cursor.getString(cursor.getColumnIndexOrThrow("mime")));
                bean.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
                bean.setCloud(cursor.getInt(cursor.getColumnIndexOrThrow("cloud")) != 0);
                result.add(bean);
            }
        } finally {
            cursor.close();
            // The cursor is closed before the helper, because its rows are read from the database
            // the helper holds open.
            mHelper.close();
        }
        return result;
    }
}
