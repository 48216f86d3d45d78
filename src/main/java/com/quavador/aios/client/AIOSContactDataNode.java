/*
 * Publishes the contact list onto the bus as a JSON array under the topic "phone.contacts". A
 * single instance, created and started lazily by getInstance, owns a BaseNode that serves no
 * procedures. Callers pass either a ready JSON string or a list of ContactInfo. The list is
 * converted contact by contact and then routed through the string overload, so both paths share
 * the same validation and publish step.
 */
package com.quavador.aios.client;

import android.text.TextUtils;

import com.quavador.ailog.AILog;
import com.quavador.aios.BaseNode;
import com.quavador.aios.BusClient;
import com.quavador.aios.bean.ContactInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AIOSContactDataNode {

    private static final String TAG = "AIOSContactDataNode";
    private static final boolean DBG = true;
    private static AIOSContactDataNode mInstance;

    /**
     * Publish-only node: onCall answers every procedure with null, and the buffer is 1024 * 1024 =
     * 1048576 bytes to fit a large contact array.
     */
    private BaseNode mNode = new BaseNode() {

        @Override
        public BusClient.RPCResult onCall(String procedure, byte[]... args) {
            return null;
        }

        @Override
        public String getName() {
            return "phone.contacts";
        }

        @Override
        public int getBufferSize() {
            return 1024 * 1024;
        }
    };

    /**
     * Synchronized, so two first callers can't create two nodes; start() runs only on the call
     * that creates the instance, and the deprecated start and stop below do nothing.
     */
    public static synchronized AIOSContactDataNode getInstance() {
        if (mInstance == null) {
            mInstance = new AIOSContactDataNode();
            mInstance.mNode.start();
        }
        return mInstance;
    }

    public BusClient getBusClient() {
        return mNode.getBusClient();
    }


    /**
     * 发布联系人数据
     *
     * @param data JSON 数组形式的联系人数据，每项包含 name 与 phone_info
     */
    public void postData(String data) {
        AILog.d(TAG, "post Contacts Data called.");
        try {
            // Parsing as a JSONArray rejects text that isn't an array (the JSONException is caught
            // below) and also skips an empty list such as "[]"; nothing is published in either
            // case.
            if(TextUtils.isEmpty(data) || new JSONArray(data).length() == 0){
                AILog.w(TAG, "Empty contacts! Not post.");
                return ;
            }
        }catch (JSONException e) {
            AILog.e(TAG, "Invalid phone.contacts format!!");
            e.printStackTrace();
            return;
        }

        mNode.publishSticky("phone.contacts", data);

        // Data is a non-empty array by this point, so it has at least two characters and
        // substring(0, 2) logs only its start, e.g. "[{".
        if (DBG) {
            int end = 0;
            if (data.length() > 0) {
                end = 2;
            } else {
                end = 0;
            }
            AILog.d(TAG,
                    "post msg: " + "phone.contacts" + data.substring(0, end));
        }

    }

    /**
     * 发布联系人数据
     *
     * @param data 联系人列表，转换为 JSON 数组后发布
     */
    public void postData(List<ContactInfo> data){
        if (data == null || data.size() <= 0) {
            return;
        }

        JSONArray dataArray = new JSONArray();
        for (ContactInfo contactInfo : data){
            JSONObject buff = toJsonData(contactInfo);
            // A contact whose conversion fails ends the loop, so only the contacts before it reach
            // the published array.
            if(buff == null) break;
            else
                dataArray.put(buff);
        }
        AILog.e(TAG, dataArray.toString());
        postData(dataArray.toString());
    }

    /**
     * Builds {"name": ..., "phone_info": [{"number": ..., "flag": ...}, ...]}, with one phone_info
     * entry per phone of the contact; returns null on a JSONException.
     */
    private JSONObject toJsonData(ContactInfo contactInfo) {
        JSONObject buff = new JSONObject();
        try {
            buff.put("name", contactInfo.getName());
            JSONArray phone_info = new JSONArray();
            for(int i = 0; i< contactInfo.getPhoneInfos().size(); i++){
                JSONObject phone_info_buff = new JSONObject();
                phone_info_buff.put("number", contactInfo.getPhoneInfos().get(i).getNumber());
                phone_info_buff.put("flag", contactInfo.getPhoneInfos().get(i).getFlag());
                phone_info.put(phone_info_buff);
            }
            buff.put("phone_info", phone_info);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return buff;
    }

    @Deprecated
    public void stop() {

    }

    @Deprecated
    public void start() {


    }

}
