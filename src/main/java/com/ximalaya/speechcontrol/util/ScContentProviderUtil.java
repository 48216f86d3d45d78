/*
 * Bridges to another app's content provider. Construction registers an observer on the data-change
 * URI. The observer turns the trailing id of each changed URI into a status code and dispatches to
 * the callbacks stored per status by putDataCallBack. The other methods save, read, check and
 * delete collected albums as Gson JSON through the shared-preferences URI. getInstance lazily
 * builds one shared instance from the first context it receives.
 */
package com.ximalaya.speechcontrol.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.speechcontrol.IDataChangeCallback;
import com.ximalaya.speechcontrol.IMainDataCallback;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScContentProviderUtil {
    /**
     * Change notifications arrive on child URIs of this one, and the last path segment selects the
     * event.
     */
    public static final Uri dataChange = Uri.parse("content://com.ximalaya.ting.android.dataChange");
    public static final Uri SHARE_DATA_BASE_URI = Uri.parse("content://com.ximalaya.ting.android.util" + '.'
            + "TingSharedDataContentProvider2");
    public static final Uri SHARE_DATA_CONTENT_URI = Uri.withAppendedPath(SHARE_DATA_BASE_URI, "sharedpreferences");
    public static final String SHARE_DATA_HOST = "com.ximalaya.ting.android.util.TingSharedDataContentProvider2";
    /**
     * These ids are matched against the parsed last segment of a change URI.
     */
    public static final int TypeDownLoadTrack =3;
    public static final int TypeListenerChange =2;
    public static final int TypeLoginIn =0;
    public static final int TypeLoginOut =1;
    /**
     * 声明上下文
     */
    private Context mContext;
    /**
     * 内容提供者
     */
    private ContentResolver mResolver;

    /**
     * volatile is needed so the double-checked lock in getInstance publishes a fully built
     * instance.
     */
    private static volatile ScContentProviderUtil mInstance;
    /**
     * Maps a status code (116, 114, 111 or 112) to its callbacks. The synchronized map makes each
     * get and put atomic, but the lists stored in it are plain ArrayLists.
     */
    private Map<Integer,List<IDataChangeCallback>> mDataChangeCallBack = Collections.synchronizedMap(new HashMap<Integer, List<IDataChangeCallback>>());

    /**
     * The constructor is public, so each direct construction registers one more observer besides
     * the one the singleton registers.
     */
    public ScContentProviderUtil(Context content){
        this.mContext = content;
        this.mResolver = content.getContentResolver();
        // notifyForDescendants is true so that child URIs such as dataChange/0 reach this
        // observer. The main-looper Handler makes onChange run on the main thread.
        mResolver.registerContentObserver(dataChange, true, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                //content://com.ximalaya.ting.android.dataChange/0  登录
                //content://com.ximalaya.ting.android.dataChange/1  退出登录
                System.err.println("uri发生改变了   " + uri);
                // parseId reads the last path segment as a number. A URI with no segment gives -1,
                // which falls to the default branch. A non-numeric segment throws
                // NumberFormatException.
                int id = (int) ContentUris.parseId(uri);
                Boolean isLogin;
                int type;
                // id 0 maps to status 116 with true and id 1 to status 116 with false. Id 2 maps
                // to 114 and id 3 to 111, both with null, and any other id maps to 112.
                switch (id){
                    case TypeLoginIn:
                        type = 116;
                        isLogin = true;
                        break;
                    case TypeLoginOut:
                        type = 116;
                        isLogin = false;
                        break;
                    case TypeListenerChange:
                        type = 114;
                        isLogin = null;
                        break;
                    case TypeDownLoadTrack:
                        type = 111;
                        isLogin = null;
                        break;
                    default:
                        type = 112;
                        isLogin = null;
                        break;
                }
                dataChange(selfChange,type,isLogin);
            }
        });
    }

    /**
     * Does nothing when no list exists for the status. It loops over a copy, so a callback may
     * register or remove callbacks during dispatch without a ConcurrentModificationException.
     */
    final <T> void dataChange(boolean selfChange,int status,T obj){
        if (mDataChangeCallBack!=null&&mDataChangeCallBack.containsKey(status)){
           List<IDataChangeCallback> iDataChangeCallbacks =  mDataChangeCallBack.get(status);
           if (iDataChangeCallbacks!=null) {
               for (IDataChangeCallback callback : new ArrayList<>(iDataChangeCallbacks)) {
                     callback.change(obj);
               }
           }
        }
    }

    /**
     * Only the context from the first call is used. Contexts passed later are ignored once the
     * instance exists.
     */
    public static ScContentProviderUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ScContentProviderUtil.class) {
                if (mInstance == null) {
                    mInstance = new ScContentProviderUtil(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 收藏专辑
     *
     * @param album
     */
    public void collectAlbum(Album album) {
        // The album goes in as JSON under the key "album". serializeSpecialFloatingPointValues
        // lets NaN or infinite fields serialize instead of making Gson throw. Any failure is
        // printed and swallowed.
        ContentValues values = new ContentValues(1);
        try {
            values.put("album", new
                    GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(album));
            mResolver.insert(SHARE_DATA_CONTENT_URI, values);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * 取得本地收藏的专辑
     */
    public void getCollectedByLocalAlbum(IMainDataCallback<List<Album>> callback) {
        // The callback runs once, synchronously, on every path. It gets null when the column is
        // missing and an empty list when there is no cursor or no row. Otherwise it gets the JSON
        // array parsed from the first row, or the empty list if the JSON is malformed.
        Cursor cursor = mResolver.query(SHARE_DATA_CONTENT_URI, null, null, null, null);
        List<Album> albums = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("COLLECT_ALLBUM");
            String result;
            if (columnIndex < 0) {
                cursor.close();
                callback.successCallBack(null);
                return;
            } else {
                result = cursor.getString(cursor.getColumnIndexOrThrow("COLLECT_ALLBUM"));
                try {
                    Type type = new TypeToken<List<Album>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // Gson returns null for a null column value, so the callback can also receive
                    // null here.
                    albums = gson.fromJson(result, type);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            callback.successCallBack(albums);
            // The cursor is closed only after the callback returns.
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (cursor != null) {
                cursor.close();
            }
            callback.successCallBack(albums);
        }
    }

    /**
     * 判断专辑是否已收藏
     *
     * @param album
     */
    public boolean isCollectedAlbum(Album album) {
        // The album JSON is sent as the selection string. The result depends only on whether the
        // provider returns a cursor, not on how many rows it has. Any exception gives false.
        try {
            Cursor cursor = (mResolver
                    .query(SHARE_DATA_CONTENT_URI, null, new
                            GsonBuilder().serializeSpecialFloatingPointValues().create().toJson
                            (album), null, null));
            if (cursor == null) {
                return false;
            }
            cursor.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 直接通过id判断专辑是否已收藏
     */
    public boolean isCollectedAlbum(long id) {
        // The id travels as a selection argument. As with the Album overload, a non-null cursor
        // alone means true.
        Cursor cursor = mResolver.query(SHARE_DATA_CONTENT_URI, null, "id == ?", new String[]{id + ""}, null);
        if (cursor == null) {
            return false;
        }
        try {
            cursor.close();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * A null callback is ignored, and so is a second registration of the same callback under the
     * same type. The same callback may still be registered under several types. A list is created
     * and stored on the first add for a type.
     */
    public void putDataCallBack(int type,IDataChangeCallback iDataChangeCallback){
        if (iDataChangeCallback ==null) return;
        List<IDataChangeCallback> iDataChangeCallbacks = mDataChangeCallBack.get(type);
        if (iDataChangeCallbacks ==null){
            iDataChangeCallbacks = new ArrayList<>();
        }
        if (iDataChangeCallbacks.contains(iDataChangeCallback)) {
            return;
        }else {
            iDataChangeCallbacks.add(iDataChangeCallback);
            mDataChangeCallBack.put(type,iDataChangeCallbacks);
        }
    }

    /**
     * Removes the callback from the first list that contains it and then stops. A callback
     * registered under several types keeps its other registrations, and emptied lists stay in the
     * map.
     */
    public void removeDataChange(IDataChangeCallback iDataChangeCallback){
        if (iDataChangeCallback==null) return;
        Set<Map.Entry<Integer, List<IDataChangeCallback>>> entries = mDataChangeCallBack.entrySet();
        Iterator<Map.Entry<Integer, List<IDataChangeCallback>>> iterator = entries.iterator();
        while(iterator.hasNext()){
            Map.Entry<Integer,  List<IDataChangeCallback>> next = iterator.next();
           List<IDataChangeCallback> callbacks= next.getValue();
            if (callbacks != null && callbacks.contains(iDataChangeCallback)){
             callbacks.remove(iDataChangeCallback);
                break;
            }
        }
    }

    /**
     * 取消收藏专辑
     *
     * @param album
     */
    public void unCollectAlbum(Album album) {
        // The album JSON is used as the delete's where clause, with no arguments. Failures are
        // printed and swallowed.
        try {
            mResolver.delete(SHARE_DATA_CONTENT_URI, new
                    GsonBuilder().serializeSpecialFloatingPointValues().create().toJson
                    (album), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
