/*
 * Caches POI search results in a SQLite table, keyed by search text and map type, with each row
 * stamped with its insert time in seconds. getInstance builds one process-wide helper and opens
 * the shared static database handle. insertPoiResult and searchCachePoiByKey reopen that handle if
 * destroy has closed it. Each insert first trims the table toward a 400-row cap. Each lookup
 * deletes a matching row older than one day instead of returning it, so callers get an empty
 * string on a miss, an expired entry or an error.
 */
package com.quamedex.aios.voice.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavador.ailog.AILog;

public class PoiDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "PoiDBHelper";
    private static final String DB_NAME="poi.db";
    /**
     * Raising this value makes onUpgrade drop and recreate the table, discarding every cached row.
     */
    private static final Integer DB_VERSION=1;
    private static final String POI_TABLE_NAME="poicache";
    private static final String COLUMN_NAME_SEARCH_KEY="searchkey";
    private static final String COLUMN_NAME_MAP_TYPE="maptype";
    private static final String COLUMN_NAME_POI_RESULT="poiresult";
    private static final String COLUMN_NAME_TIME="inserttime";
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + POI_TABLE_NAME + " (" +
                    COLUMN_NAME_SEARCH_KEY + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NAME_POI_RESULT + TEXT_TYPE + COMMA_SEP +
                    COLUMN_NAME_TIME + INTEGER_TYPE + COMMA_SEP +
                    COLUMN_NAME_MAP_TYPE  + INTEGER_TYPE + " )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + POI_TABLE_NAME;

    /**
     * Static, so every caller shares one handle; destroy closes it and sets it to null.
     */
    private static SQLiteDatabase mDb=null;
    public static PoiDBHelper mInstance=null;

    /**
     * Eviction removes one key's rows per insert, and only when the count exceeds this value.
     */
    private static final int mCacheSize=400;

    private PoiDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls create a single helper; the context is used only
     * on that first call.
     */
    public static synchronized PoiDBHelper getInstance(Context context) {
        if(mInstance==null) {
            mInstance=new PoiDBHelper(context);
            if(mDb==null) {
                mDb = mInstance.getWritableDatabase();
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AILog.i(TAG,SQL_CREATE_ENTRIES);
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated: the old cache is dropped and an empty table is created.
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    public void insertPoiResult(String key, String poiResult,int mapType){
       if(mDb==null){
           mDb = getWritableDatabase();
       }
       // The count is taken before the new row is added. For example, with 401 rows the oldest
       // key's rows are removed first, and then the new row is inserted.
       getCountAndRemoveOldest(mDb);
       // Seconds, to match the 24*60*60 expiry check in searchCachePoiByKey.
       long insertTime=System.currentTimeMillis()/1000;
       ContentValues newRowValues = new ContentValues();
       AILog.i(TAG,"insert time is "+insertTime + " key is "+key + " poiResult : "+poiResult);
       newRowValues.put(COLUMN_NAME_SEARCH_KEY,key);
       newRowValues.put(COLUMN_NAME_POI_RESULT,poiResult);
       newRowValues.put(COLUMN_NAME_TIME,insertTime);
       newRowValues.put(COLUMN_NAME_MAP_TYPE,mapType);
       // A plain insert never replaces an existing row, so the same key and map type can appear
       // more than once.
       mDb.insert(POI_TABLE_NAME, null, newRowValues);
    }

    /**
     * Only the handle is closed; mInstance is kept, and the next insert or search reopens the
     * database.
     */
    public void destroy(){
        if(mDb!=null) {
            mDb.close();
            mDb=null;
        }
    }

    private void getCountAndRemoveOldest(SQLiteDatabase db){
        AILog.i(TAG,"getCountAndRemoveOldest");
        String[] allColumns = new String[] { COLUMN_NAME_SEARCH_KEY,
                COLUMN_NAME_POI_RESULT,COLUMN_NAME_TIME };
        Cursor cursor = null;
        try {
            // Ascending time order puts the oldest row first, so moveToNext lands on the eviction
            // candidate.
            cursor = db.query(POI_TABLE_NAME, allColumns, null, null, null, null,COLUMN_NAME_TIME + " asc");
            if(cursor!=null) {
                int count =  cursor.getCount();
                AILog.i(TAG, "size is "+count);
                if(count>mCacheSize) {
                    if(cursor.moveToNext()) {
                        String key = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_SEARCH_KEY));
                        AILog.i(TAG, "delete "+key);
                        // Deleting by key alone removes every row with that key, across all map
                        // types.
                        db.delete(POI_TABLE_NAME, "searchkey=?", new String[]{key});
                    }
                }
            }else{
                AILog.i(TAG,"cursor is null");
            }
        }catch (Exception e){
            // A failure here is only printed, and the caller's insert still proceeds.
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
    }

    public String searchCachePoiByKey(String searchKey, int mapType){
        AILog.i(TAG,"searchPoiByKey "+searchKey + " mapType "+mapType);
        String poiResult="";
        if(mDb==null){
            mDb = getWritableDatabase();
        }
        String[] allColumns = new String[] { COLUMN_NAME_SEARCH_KEY,
                COLUMN_NAME_POI_RESULT,COLUMN_NAME_TIME};
        Cursor cursor = null;
        try {
            StringBuilder buffer = new StringBuilder();
            buffer.append(COLUMN_NAME_SEARCH_KEY)
                    .append(" = ?");
            // The key is bound as an argument, while the integer map type is written directly into
            // the clause.
            buffer.append(" and ").append(COLUMN_NAME_MAP_TYPE).append(" = ").append(mapType);
            cursor = mDb.query(POI_TABLE_NAME,allColumns,buffer.toString(),new String[]{searchKey},null,null,null);
            // Only the first matching row is examined. No ordering is given, so with duplicate
            // rows, which one is read is not fixed.
            if (cursor!=null&&cursor.moveToNext()){
                long insetTime=cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_NAME_TIME));
                AILog.i(TAG,"insetTime : "+insetTime);
                long nowTime = System.currentTimeMillis()/1000;
                AILog.i(TAG,"nowTime : "+nowTime);
                // cached entries expire after one day
                if(nowTime-insetTime>24*60*60){
                    AILog.i(TAG,"delete it : "+searchKey);
                    // Like eviction, this deletes every row for the key, including those of other
                    // map types.
                    mDb.delete(POI_TABLE_NAME, "searchkey=?", new String[]{searchKey});
                }else {
                    poiResult = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_POI_RESULT));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        AILog.i(TAG,"poiResult : "+poiResult);
        return poiResult;
    }
}
