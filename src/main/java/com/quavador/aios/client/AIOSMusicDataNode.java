/*
 * Publishes the song library to the bus through publishSticky on "asset.songs" and reports whether
 * the receiving side synced it. The lazily created singleton owns a BaseNode that subscribes to
 * "data.sync.state" on join. Replies on that topic become syncSuccess or syncFailed on the
 * listener set through setMuiscSyncListener. toJsonData only builds the {"songs": [...]} object;
 * the caller turns it into a string and passes that to postData.
 */
package com.quavador.aios.client;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.ailog.AILog;
import com.quavador.aios.BaseNode;
import com.quavador.aios.BusClient;
import com.quavador.aios.bean.MusicInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AIOSMusicDataNode {

    private final static String TAG = "AIOSMusicDataNode";
    private final static boolean DBG = true;
    private static AIOSMusicDataNode mInstance;

    private static Context mContext;


    public void setMuiscSyncListener(IMuiscSyncListener iMuiscSyncListener) {
        mListener = iMuiscSyncListener;
    }

    private IMuiscSyncListener mListener;

    /**
     * Node named "asset.songs" with a 1048576-byte buffer; it answers every procedure call with
     * null and only reacts to sync replies.
     */
    private BaseNode mNode = new BaseNode() {
        @Override
        public void onMessage(String topic, byte[]... payloads) throws Exception {
            super.onMessage(topic, payloads);
            String recievedMsg = new String(payloads[0]);
            if (topic.equals("data.sync.state") && recievedMsg.equals("songs")) {
                String value = new String(payloads[1]);
                if (!TextUtils.isEmpty(value) && value.equals("true")) {
                    if (mListener != null) {
                        mListener.syncSuccess();
                    }
                } else {
                    if (mListener != null) {
                        mListener.syncFailed();
                    }
                }
            }
        }

        // Subscribes to sync replies each time the node joins the bus, before handing on to the
        // base class.
        @Override
        public void onJoin() {
            bc.subscribe("data.sync.state");
            AILog.d(TAG, "onJoin");
            super.onJoin();
        }

        @Override
        public BusClient.RPCResult onCall(String procedure, byte[]... args) throws Exception {
            return null;
        }

        @Override
        public String getName() {
            return "asset.songs";
        }

        @Override
        public int getBufferSize() {
            return 1024 * 1024;
        }
    };

    public interface IMuiscSyncListener {
        void syncSuccess();

        void syncFailed();
    }

    /**
     * Synchronized lazy creation; the node is started once, when the instance is first created, so
     * the deprecated start and stop below stay empty.
     */
    public static synchronized AIOSMusicDataNode getInstance() {
        if (mInstance == null) {
            mInstance = new AIOSMusicDataNode();
            mInstance.mNode.start();
        }
        return mInstance;

    }

    public BusClient getBusClient() {

        return mNode.getBusClient();
    }

    /**
     * 发布消息
     *
     * @param data 音乐数据 jason字符串（需要包含歌手、标题、id号）
     *
     */
    public void postData(String data) {
        // A null or empty string is not published, but unlike the contacts node the content is not
        // checked as JSON.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        mNode.publishSticky("asset.songs", data);

        if (DBG) {

            int end = 0;
            if (data.length() > 0) {
                end = 2;
            } else {
                end = 0;
            }
            AILog.d(TAG,
                    "post msg: " + "asset.songs" + data.substring(0, end));
        }
    }

    /**
     * 格式化json字符串
     * {
     *     "songs": [{
     *         "id": "1",
     *         "artist": "a",
     *         "title": "a-1",
     *         "name": "a-1"
     *     }, {
     *         "id": "2",
     *         "artist": "b",
     *         "title": "b-1",
     *         "name": "b-1"
     *     }]
     * }
     */
    public JSONObject toJsonData(MusicInfo musicInfo) {
        // Maps each song of the MusicInfo to an object with id, title, artist and name, in list
        // order. On a JSONException the object is returned as built so far, possibly without
        // "songs".
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            final int musicSize = musicInfo.getSongInfos().size();
            for (int i = 0; i < musicSize; i++) {
                JSONObject item = new JSONObject();
                item.put("id", musicInfo.getSongInfos().get(i).getId());
                item.put("title", musicInfo.getSongInfos().get(i).getTitle());
                item.put("artist", musicInfo.getSongInfos().get(i).getArtist());
                item.put("name", musicInfo.getSongInfos().get(i).getName());
                array.put(item);
            }
            object.put("songs", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AILog.d("Music josn="+object.toString());
        AILog.json(object.toString());

        return object;
    }


    @Deprecated
    public void stop() {

    }

    @Deprecated
    public void start() {


    }


}
