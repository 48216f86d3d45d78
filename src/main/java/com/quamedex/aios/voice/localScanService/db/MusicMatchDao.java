/*
 * Fills in missing artist and title fields of scanned local music by matching file names against
 * two SQLite name tables. getInstance builds one shared instance on first use; its constructor
 * opens the database through MusicMatchDBHelper and creates the name indexes. matchMusicTitle
 * splits each file name into dash-separated segments and queries both tables for each segment
 * inside one transaction. It may add copies of a bean for extra artist matches, and it closes the
 * database when done, so the next call reopens it. The private format, checkUseful and copyBean
 * helpers support that loop.
 */
package com.quamedex.aios.voice.localScanService.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.quavador.ailog.AILog;
import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.localScanService.bean.LocalMusicBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class MusicMatchDao {

    private static final String TAG = "MusicMatchDao";
    /**
     * Table of known song titles; its name column is matched as a substring of file-name segments.
     */
    private static final String TABLE_NAME_TITLE = "t_b_title_list";
    /**
     * Table of known artist names, matched the same way as the title table.
     */
    private static final String TABLE_NAME_ARTIST = "t_b_artist_list";
    private Context mContext;
    private final MusicMatchDBHelper mHelper;
    /**
     * Current connection; matchMusicTitle closes it after each run, so it must be checked and
     * reopened before use.
     */
    private SQLiteDatabase mDb;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static MusicMatchDao instance;

    private MusicMatchDao(Context cxt) {
        // The application context is kept, so the singleton does not hold on to a shorter-lived
        // caller context.
        mContext = cxt.getApplicationContext();
        mHelper = new MusicMatchDBHelper(mContext);
        mDb = mHelper.openDatabase();
        // Indexes are built only here, when the single instance is created.
        createIndex();
    }

    public  static MusicMatchDao getInstance(){
        if (instance == null){
            synchronized (MusicMatchDao.class){
                if (instance == null){
                    instance = new MusicMatchDao(AdapterApplication.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * A failure is only printed, and construction carries on.
     */
    private void createIndex() {
        try {
            StringBuilder title = new StringBuilder()
                    .append("create index if not exists index_name on ")
                    .append(TABLE_NAME_TITLE)
                    .append(" (name) ");
            StringBuilder artist = new StringBuilder()
                    .append("create index if not exists index_artist_name on ")
                    .append(TABLE_NAME_ARTIST)
                    .append(" (name) ");
            mDb.execSQL(title.toString());
            mDb.execSQL(artist.toString());
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list holding the source beans (the same objects, updated in place) plus extra
     * copies, minus beans that end with neither field usable. Returns null for null or empty
     * input. synchronized because every call shares mDb and closes it at the end.
     */
    public synchronized List<LocalMusicBean> matchMusicTitle(List<LocalMusicBean> source) {
        if (source == null || source.size() == 0) {
            return null;
        }
        AILog.i(TAG, "=====source==count=======" + source.size());
        long now = System.currentTimeMillis();
        List<LocalMusicBean> result = new ArrayList<>(source);
        // Needed because the previous call closed the database in its finally block.
        if (mDb == null || !mDb.isOpen()) {
            AILog.i(TAG, "========OPEN DB=======");
            mDb = mHelper.openDatabase();
        }
        // One transaction covers all the queries; it is always ended and the database closed, even
        // if a bean throws.
        mDb.beginTransaction();
        try {
        for (LocalMusicBean bean : source) {
            // Beans that already have a usable artist and title are left as they are.
            if (checkUseful(bean.getArtist()) && checkUseful(bean.getMusicName())) {
                continue;
            }
            // Drops the extension after the last dot, so "a.b.mp3" gives "a.b"; a name without a
            // dot is kept whole, and ".mp3" gives an empty string that is skipped below.
            String origin = bean.getFileName().lastIndexOf(".") < 0 ? bean.getFileName()
                    : bean.getFileName().substring(0, bean.getFileName().lastIndexOf("."));
            if (TextUtils.isEmpty(origin)) {
                continue;
            }
            // Example: "Singer-Song(Live)" becomes "Singer-Song" and splits into "Singer" and
            // "Song"; each segment is tried against both tables.
            String format = format(origin);
            String[] name_artist = format.split("-");
            List<String> match_artists = new ArrayList<>();
            String match_mName = "";
            for (String it : name_artist) {
                if (TextUtils.isEmpty(it)) {
                    continue;
                }
                // Stops scanning segments once both fields have become usable.
                if (checkUseful(bean.getArtist()) && checkUseful(bean.getMusicName())) {
                    break;
                }
                // longest known title contained in this segment of the file name
                StringBuilder sql_name = new StringBuilder()
                        .append("SELECT name from ").append(TABLE_NAME_TITLE)
                        .append(" where ? like '%'||name||'%' order by LENGTH(name) desc limit 1");
                StringBuilder sql_artist = new StringBuilder()
                        .append("SELECT name from ");
                StringBuilder param_name = new StringBuilder();
                // For the title query, underscores become spaces, so "my_song" is matched as "my
                // song".
                if (it.contains("_")) {
                    param_name.append("'")
                            .append(it.replace("_", " "))
                            .append("'");
                } else {
                    param_name.append("'")
                            .append(it).append("'");
                }
                StringBuilder param_artist = new StringBuilder();
                // With an underscore, the artist query has no limit and every contained artist
                // name comes back; otherwise only the longest comes back.
                if (it.contains("_")) {
                    sql_artist.append(TABLE_NAME_ARTIST)
                            .append(" where ? like '%'||name||'%'");
                    param_artist.append("'")
                            .append(it)
                            .append("'");
                } else {
                    sql_artist.append(TABLE_NAME_ARTIST)
                            .append(" where ? like '%'||name||'%' order by LENGTH(name) desc limit 1");
                    param_artist.append("'")
                            .append(it)
                            .append("'");
                }
                Cursor cursor = null;
                Cursor cursor2 = null;
                try {
                    cursor = mDb.rawQuery(sql_name.toString(), new String[]{param_name.toString()});
                    cursor2 = mDb.rawQuery(sql_artist.toString(), new String[]{param_artist.toString()});
                    // With both hits, only the first title found across segments is kept in
                    // match_mName and is not yet written to the bean; the fallback after the loop
                    // applies it.
                    if (cursor.getCount() > 0 && cursor2.getCount() > 0) {
                        if (TextUtils.isEmpty(match_mName)) {
                            cursor.moveToFirst();
                            match_mName = cursor.getString(cursor.getColumnIndex("name"));
                        }
                        while (cursor2.moveToNext()) {
                            int index = cursor2.getColumnIndex("name");
                            String name = cursor2.getString(index);
                            // The first artist row overwrites the bean's artist, even a usable
                            // one; further rows, possible only in the no-limit case, become extra
                            // artists for copies.
                            if (!cursor2.isFirst()) {
                                match_artists.add(name);
                                continue;
                            }
                            bean.setArtist(name);
                        }
                    } else if (cursor.getCount() > 0) {
                        // The limit gives a single row; the bean's title is set only if no earlier
                        // segment matched a title, though match_mName always takes the newest one.
                        while (cursor.moveToNext()) {
                            String name = cursor.getString(cursor.getColumnIndex("name"));
                            if (TextUtils.isEmpty(match_mName)) {
                                bean.setMusicName(name);
                            }
                            match_mName = name;
                        }
                    } else if (cursor2.getCount() > 0) {
                        while (cursor2.moveToNext()) {
                            int index = cursor2.getColumnIndex("name");
                            String name = cursor2.getString(index);
                            if (!cursor2.isFirst()) {
                                match_artists.add(name);
                                continue;
                            }
                            bean.setArtist(name);
                        }
                    }
                } catch (SQLiteException e) {
                    // A failing query only skips this segment; the cursors are closed either way.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                }
            }
            // Copies are taken before the fallback below, so they carry the bean's fields as they
            // stand now, plus the matched title when the bean has no usable title.
            if (match_artists.size() > 0) {
                for (String artist : match_artists) {
                    LocalMusicBean copy = copyBean(bean);
                    copy.setArtist(artist);
                    if (!checkUseful(copy.getMusicName()) && !TextUtils.isEmpty(match_mName)) {
                        copy.setMusicName(match_mName);
                    }
                    result.add(copy);
                }
            }
            // When one field is usable, a missing title becomes the matched title or else the
            // formatted name with dashes and artist removed, and a missing artist becomes the name
            // minus the title. A bean with neither field usable is dropped from the result.
            if (checkUseful(bean.getMusicName()) || checkUseful(bean.getArtist())) {
                if (!checkUseful(bean.getMusicName())) {
                    if (!TextUtils.isEmpty(match_mName)) {
                        bean.setMusicName(match_mName);
                    } else {
                        bean.setMusicName(format(format, bean.getArtist()));
                    }
                } else if (!checkUseful(bean.getArtist())) {
                    bean.setArtist(format(format, bean.getMusicName()));
                }
            } else {
                if (result.contains(bean)){
                    result.remove(bean);
                }
            }
        }
        // Marks the transaction successful only when the whole loop completed.
        mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
            closeDB();
        }
        // Integer division, so the logged time is whole seconds, rounded down.
        AILog.i(TAG, "=====match time:(s) " + (System.currentTimeMillis() - now) / 1000
                + "====copy_list.size===" + result.size());
        return result;
    }

    /**
     * Example: source "Song-Singer" with fix "Singer" gives "SongSinger" and then "Song".
     */
    private String format(String source, String fix) {
        String res = source.replace("-", "");
        res = res.replace(fix, "");
        return res;
    }

    /**
     * Closing here forces the reopen check at the start of the next matchMusicTitle call.
     */
    private void closeDB() {
        if (mDb != null && mDb.isOpen()) {
            mDb.close();
        }
    }

    /**
     * Copies the listed fields into a new bean, so an extra artist can be set without touching the
     * original.
     */
    private LocalMusicBean copyBean(LocalMusicBean bean) {
        LocalMusicBean copy = new LocalMusicBean();
        copy.setArtist(bean.getArtist());
        copy.setMusicName(bean.getMusicName());
        copy.setAlbum(bean.getAlbum());
        copy.setCloud(bean.isCloud());
        copy.setData(bean.getData());
        copy.setFileName(bean.getFileName());
        copy.setPath(bean.getPath());
        copy.setDuration(bean.getDuration());
        copy.setId(bean.getId());
        copy.setMime(bean.getMime());
        copy.setSize(bean.getSize());
        return copy;
    }

    /**
     * Removes parenthesised, bracketed and braced groups, shortest match each, so "Song(Live)[HQ]"
     * becomes "Song"; an unclosed bracket is left in place.
     */
    private String format(String source) {
        return source.replaceAll("(\\(.*?\\))?(\\[.*?\\])?(\\{.*?\\})?","");
    }

    /**
     * The literal "unknown" counts as missing, the same as null or empty.
     */
    private boolean checkUseful(String s) {
        return !TextUtils.isEmpty(s) && !s.equals("unknown");
    }

    /**
     * Strips the listed ASCII and full-width punctuation, dash included, from the trimmed text and
     * trims again, so " Hello, World! " gives "Hello World".
     */
    public String stringFilter(String source) throws PatternSyntaxException {
        String qz = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";
        Pattern pattern = Pattern.compile(qz);
        Matcher matcher = pattern.matcher(source.trim());
        return matcher.replaceAll("").trim();
    }
}
