/*
 * Turns a Notification into a voice prompt according to its message type parameter. Tire, illegal,
 * annual examination, insurance and driver evaluation types each build confirm and cancel keyword
 * arrays, in which every entry holds a word, its pinyin and a thresh of 0.32. These are published
 * sticky on vehiclerestriction.notification with a topic label. Other notifications are routed by
 * notification type, either to a single-round dialogue published on notification.voice.dialog or
 * to a plain TTS tip. One lazily created instance is shared, and every keyword builder reuses its
 * positiveObject and negativeObject fields as scratch.
 */
package com.quamedex.aios.voice.util;

import android.text.TextUtils;
import android.util.Log;

import com.quamedex.aios.voice.manage.Notification;
import com.quamedex.aios.voice.node.QuameDexBusinessNode;
import com.quamedex.aios.voice.node.TTSNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMessagePushUtils {
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static NotificationMessagePushUtils notificationMessageBrocastUtils;
    private String TAG = "NotificationMessagePushUtils";
    /**
     * Scratch holders reassigned for each keyword entry; after a call they hold only the last
     * entry built.
     */
    JSONObject positiveObject;
    JSONObject negativeObject;

    public static NotificationMessagePushUtils getInstance() {
        if (notificationMessageBrocastUtils == null) {
            notificationMessageBrocastUtils = new NotificationMessagePushUtils();
        }
        return notificationMessageBrocastUtils;
    }

    public void sendMessage(Notification notification) {
        // messageType must be non-null, since contains and equals are called on it directly.
        String messageType = notification.getParams(Notification.KEY__MESSAGE_TYPE);
        String ttsTextContent = notification.getParams(Notification.KEY__TTS_TEXT_CONTENT);
        // Branches are tried in order, substring matches first. A type such as tire_low goes to
        // the tire broadcast, and one containing both tire and illegal never reaches the illegal
        // branch.
        if (messageType.contains("tire")) {
            sendTirePressureMessage(ttsTextContent);
        } else if (messageType.contains("illegal")) {
            sendIllegalMessage(ttsTextContent);
        } else if (messageType.equals("annual_examination")) {
            sendDocumentMessage(ttsTextContent);
        } else if (messageType.equals("insurance")) {
            // 保险
            sendInsuranceAcountMessage(ttsTextContent);
        } else if (messageType.equals("driver_evaluation")) {
            sendInsuranceAcountMessage(ttsTextContent);
        } else {
            // Consulted only when messageType matched none of the branches above.
            String notificationType = notification.getParams(Notification.KEY__NOTIFICATION_TYPE);
            // The literal-first comparison tolerates a null notificationType.
            if ("single_round_dialogue".equals(notificationType)) { //单轮对话
                sendSingleRoundDialogue(notification, ttsTextContent);
            } else if (notificationType.equals("tips")) {   //提示类
                sendTips(ttsTextContent);
            } else {
                // Unmatched notifications are only logged; nothing is spoken or published.
                Log.e(TAG, "未知推送类型 ：messageType = " + messageType + ", notificationType = " + notificationType);
            }
        }
    }

    /**
     * Tips
     */
    private void sendTips(String ttsTextContent) {
        LogUtils.d(TAG, "发送 Tips 通知 ttsTextContent = " + ttsTextContent);
        // The text goes straight to TTS with no confirm or cancel keywords.
        TTSNode.getInstance().play(ttsTextContent,"1");
    }

    /**
     * 单轮对话
     */
    private void sendSingleRoundDialogue(Notification notification, String ttsTextContent) {
        // The timestamp makes each dialogue's action paths unique, e.g. 1700 gives
        // /notification/customize/voice/dialog/confirm/1700 and the matching cancel path.
        String timestamp = notification.getParams(Notification.KEY_NOTIFICATION_TIMESTAMP);
        // An empty confirm_wording falls back to 确定,好的 and an empty cancel_wording falls back to
        // 取消.
        QuameDexBusinessNode.getInstance().publishSticky("notification.voice.dialog",
                ttsTextContent,
                "/notification/customize/voice/dialog/confirm/" + timestamp,    /* 确定 action */
                "/notification/customize/voice/dialog/cancel/" + timestamp,  /* 取消 action */
                notification.getParams("confirm_tts_text", ""),
                notification.getParams("cancel_tts_text", ""),
                TextUtils.isEmpty(notification.getParams("confirm_wording")) ? "确定,好的" : notification.getParams("confirm_wording"),
                TextUtils.isEmpty(notification.getParams("cancel_wording")) ? "取消" : notification.getParams("cancel_wording"),
                "1");
    }

    /**
     * 保险播报
     */
    private void sendInsuranceAcountMessage(String title) {
        LogUtils.e(TAG, "------播报驾驶等级保险折扣推送的消息");
        // Keyword and content JSON are built even when title is empty; the check further down only
        // decides whether to publish.
        JSONArray confirmJsonArray = new JSONArray();
        JSONArray cancelJsonArray = new JSONArray();
        JSONObject contentJsonObject = new JSONObject();
        // confirmArray is paired by index with confirmPinyinArray, and cancelArray with
        // cancelPinyinArray. The loops index the pinyin array up to the word array's length, so a
        // shorter pinyin array throws ArrayIndexOutOfBoundsException.
        String[] confirmArray = new String[]{"查看", "驾驶评测", "确定", "需要", "好的", "我要查看", "保险折扣", "查看等级"};//尽量多的肯定词语
        String[] confirmPinyinArray = new String[]{"cha kan", "jia shi ping ce", "que ding", "xu yao", "hao de", "wo yao cha kan", "bao xian zhe kou", "cha kan deng ji"};
        String[] cancelArray = new String[]{"关闭", "不看", "不需要", "不用", "取消"};//尽量多的否定词语
        String[] cancelPinyinArray = new String[]{"guan bi", "bu kan", "bu xu yao", "bu yong", "qv xiao"};
        try {
            for (int i = 0; i < confirmArray.length; i++) {
                // Each entry becomes an object with name, pinyin and thresh, and the threshold is
                // stored as the string 0.32 rather than a number.
                positiveObject = new JSONObject();
                positiveObject.put("name", confirmArray[i]);
                positiveObject.put("pinyin", confirmPinyinArray[i]);
                positiveObject.put("thresh", "0.32");
                confirmJsonArray.put(positiveObject);
            }

            for (int i = 0; i < cancelArray.length; i++) {
                negativeObject = new JSONObject();
                negativeObject.put("name", cancelArray[i]);
                negativeObject.put("pinyin", cancelPinyinArray[i]);
                negativeObject.put("thresh", "0.32");
                cancelJsonArray.put(negativeObject);
            }
            contentJsonObject.put("title", title);//播报内容
            // Sent as negative_tts alongside the title; the tire and document broadcasts send an
            // empty one instead.
            contentJsonObject.put("negative_tts", "好的主人，您可以在需要的时候对我说保险折扣或查看等级");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A null or empty title publishes nothing, and unlike the illegal and document broadcasts,
        // nothing is logged for it.
        if (!TextUtils.isEmpty(title)) {
            if (QuameDexBusinessNode.getInstance() != null) {
                LogUtils.e(TAG, "---发送的肯定字段=" + confirmJsonArray.toString());
                LogUtils.e(TAG, "---发送的否定字段=" + cancelJsonArray.toString());
                // The last argument labels the broadcast; the content object and both keyword
                // arrays are passed as JSON strings.
                QuameDexBusinessNode.getInstance().publishSticky("vehiclerestriction.notification",
                        contentJsonObject.toString(),
                        confirmJsonArray.toString(),    //确定
                        cancelJsonArray.toString(),      //取消
                        "保险折扣");
            }
        }
    }

    /**
     * 胎压模块消息推送
     */
    public void sendTirePressureMessage(String content) {
        LogUtils.e(TAG, "------播报胎压模块推送的消息");
        JSONArray confirmJsonArray = new JSONArray();
        JSONArray cancelJsonArray = new JSONArray();
        JSONObject contentJsonObject = new JSONObject();
        // The confirm words here lean toward tire checks, while the cancel list is the same as the
        // insurance one.
        String[] confirmArray = new String[]{"需要", "好的", "是", "我要查看", "确定", "胎压监测", "查看胎压"};//尽量多的肯定词语
        String[] confirmPinyinArray = new String[]{"xu yao", "hao de", "shi", "wo yao cha kan", "que ding", "tai ya jian ce", "cha kan tai ya"};
        String[] cancelArray = new String[]{"关闭", "不看", "不需要", "不用", "取消"};//尽量多的否定词语
        String[] cancelPinyinArray = new String[]{"guan bi", "bu kan", "bu xu yao", "bu yong", "qv xiao"};
        try {
            for (int i = 0; i < confirmArray.length; i++) {
                positiveObject = new JSONObject();
                positiveObject.put("name", confirmArray[i]);
                positiveObject.put("pinyin", confirmPinyinArray[i]);
                positiveObject.put("thresh", "0.32");
                confirmJsonArray.put(positiveObject);
            }

            for (int i = 0; i < cancelArray.length; i++) {
                negativeObject = new JSONObject();
                negativeObject.put("name", cancelArray[i]);
                negativeObject.put("pinyin", cancelPinyinArray[i]);
                negativeObject.put("thresh", "0.32");
                cancelJsonArray.put(negativeObject);
            }
            contentJsonObject.put("title", content);//播报内容
            // An empty negative_tts is still sent as a key.
            contentJsonObject.put("negative_tts", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Nothing is published when content is empty.
        if (!TextUtils.isEmpty(content)) {
            if (QuameDexBusinessNode.getInstance() != null) {
                LogUtils.e(TAG, "---发送的肯定字段=" + confirmJsonArray.toString());
                LogUtils.e(TAG, "---发送的否定字段=" + cancelJsonArray.toString());
                // Published under the 胎压 label on the same channel as the other keyword
                // broadcasts.
                QuameDexBusinessNode.getInstance().publishSticky("vehiclerestriction.notification",
                        contentJsonObject.toString(),
                        confirmJsonArray.toString(),    //确定
                        cancelJsonArray.toString(),      //取消
                        "胎压");
            }
        }
    }

    /**
     * 违章推送
     */
    public void sendIllegalMessage(String title) {
        LogUtils.e(TAG, "------播报违章模块推送的消息");
        JSONArray confirmJsonArray = new JSONArray();
        JSONArray cancelJsonArray = new JSONArray();
        JSONObject contentJsonObject = new JSONObject();
        String[] confirmArray = new String[]{"确定", "违章处理", "违章查询", "处理", "查询", "需要", "好的", "我要查看"};//尽量多的肯定词语
        String[] confirmPinyinArray = new String[]{"que ding", "wei zhang chu li", "wei zhang cha xun", "chu li", "cha xun", "xu yao", "hao de", "wo yao cha kan"};
        // This cancel list uses 不要 where the tire and insurance lists use 不需要.
        String[] cancelArray = new String[]{"关闭", "不看", "不要", "不用", "取消"};//尽量多的否定词语
        String[] cancelPinyinArray = new String[]{"guan bi", "bu kan", "bu yao", "bu yong", "qv xiao"};
        try {
            for (int i = 0; i < confirmArray.length; i++) {
                positiveObject = new JSONObject();
                positiveObject.put("name", confirmArray[i]);
                positiveObject.put("pinyin", confirmPinyinArray[i]);
                positiveObject.put("thresh", "0.32");
                confirmJsonArray.put(positiveObject);
            }

            for (int i = 0; i < cancelArray.length; i++) {
                negativeObject = new JSONObject();
                negativeObject.put("name", cancelArray[i]);
                negativeObject.put("pinyin", cancelPinyinArray[i]);
                negativeObject.put("thresh", "0.32");
                cancelJsonArray.put(negativeObject);
            }
            contentJsonObject.put("title", title);//播报内容
            contentJsonObject.put("negative_tts", "逾期可能会产生滞纳金哦!需要的时候，请对我说违章查询！");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This broadcast logs both skip cases, a null business node and an empty title.
        if (!TextUtils.isEmpty(title)) {
            if (QuameDexBusinessNode.getInstance() != null) {
                LogUtils.e(TAG, "---发送的肯定字段=" + confirmJsonArray.toString());
                LogUtils.e(TAG, "---发送的否定字段=" + cancelJsonArray.toString());
                // Published under the 违章 label.
                QuameDexBusinessNode.getInstance().publishSticky("vehiclerestriction.notification",
                        contentJsonObject.toString(),
                        confirmJsonArray.toString(),    //确定
                        cancelJsonArray.toString(),      //取消
                        "违章");
            } else {
                LogUtils.e(TAG, "---bc= null");
            }
        } else {
            LogUtils.e(TAG, "--content= null");
        }
    }

    /**
     * 证件播报
     */
    private void sendDocumentMessage(String title) {
        LogUtils.e(TAG, "------播报证件模块推送的消息");
        JSONArray confirmJsonArray = new JSONArray();
        JSONArray cancelJsonArray = new JSONArray();
        JSONObject contentJsonObject = new JSONObject();
        // The words and pinyin are paired by index, as in the other builders.
        String[] confirmArray = new String[]{"确定", "我的证件", "查看", "需要", "好的", "我要", "证件提醒"};//尽量多的肯定词语
        String[] confirmPinyinArray = new String[]{"que ding", "wo de zheng jian", "cha kan", "xu yao", "hao de", "wo yao", "zheng jian ti xing"};
        String[] cancelArray = new String[]{"关闭", "不看", "不要", "不用", "取消"};//尽量多的否定词语
        String[] cancelPinyinArray = new String[]{"guan bi", "bu kan", "bu yao", "bu yong", "qv xiao"};
        try {
            for (int i = 0; i < confirmArray.length; i++) {
                positiveObject = new JSONObject();
                positiveObject.put("name", confirmArray[i]);
                positiveObject.put("pinyin", confirmPinyinArray[i]);
                positiveObject.put("thresh", "0.32");
                confirmJsonArray.put(positiveObject);
            }

            for (int i = 0; i < cancelArray.length; i++) {
                negativeObject = new JSONObject();
                negativeObject.put("name", cancelArray[i]);
                negativeObject.put("pinyin", cancelPinyinArray[i]);
                negativeObject.put("thresh", "0.32");
                cancelJsonArray.put(negativeObject);
            }
            contentJsonObject.put("title", title);//播报内容
            contentJsonObject.put("negative_tts", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Follows the same publish-or-log rule as sendIllegalMessage, under the 证件 label.
        if (!TextUtils.isEmpty(title)) {
            if (QuameDexBusinessNode.getInstance() != null) {
                LogUtils.e(TAG, "---发送的肯定字段=" + confirmJsonArray.toString());
                LogUtils.e(TAG, "---发送的否定字段=" + cancelJsonArray.toString());
                QuameDexBusinessNode.getInstance().publishSticky("vehiclerestriction.notification",
                        contentJsonObject.toString(),
                        confirmJsonArray.toString(),    //确定
                        cancelJsonArray.toString(),      //取消
                        "证件");
            } else {
                LogUtils.e(TAG, "---bc= null");
            }
        } else {
            LogUtils.e(TAG, "--content= null");
        }
    }
}
