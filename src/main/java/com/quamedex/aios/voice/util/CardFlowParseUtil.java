/*
 * Parses card-flow JSON strings through a lazily created single instance, which keeps the
 * application Context taken from AdapterApplication when it is built. handlerCardFlowData reads
 * the isQuameDexCard and remainFlow keys as booleans. Malformed JSON, a missing key or a
 * non-boolean value raises JSONException, which is printed and not rethrown.
 */
package com.quamedex.aios.voice.util;

import android.content.Context;

import com.quamedex.aios.voice.AdapterApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class CardFlowParseUtil {

    private static 	CardFlowParseUtil instance;
    /**
     * Key names as they appear in the card-flow JSON object.
     */
    private static final String HEAD_IMG_IMG = "headImgPath";
    private static final String NICK_NAME = "nickName";
    private static final String IS_ACTIVATED_FINISH = "isActivatedFinish";
    private static final String IS_BIND_FINISH = "isBindFinish";
    private static final String IS_QUAMEDEX_CARD = "isQuameDexCard";
    private static final String REMAINING_FLOW = "remainFlow";
    private static final String PERCENT = "useFlowPercent";
    private Context mContext;

    /**
     * Synchronized on the class, so two first calls cannot both see null and build two instances.
     */
    public static synchronized CardFlowParseUtil getInstance() {
          if (instance == null){
                  instance = new CardFlowParseUtil();
          }
          return instance;
    }

    private CardFlowParseUtil() {
        mContext = AdapterApplication.getContext();
    }


    public void handlerCardFlowData(String data){
        try {
            JSONObject object=new JSONObject(data);
            boolean isQuameDexCard = object.getBoolean(IS_QUAMEDEX_CARD);
            boolean remainFlow = object.getBoolean(REMAINING_FLOW);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



}
