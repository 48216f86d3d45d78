/*
 * Loads tire-pressure push rules from a bundled asset or a file path, parses the array under the
 * "TPMS" key into rule beans, and writes rule strings into a messagePush folder under the app's
 * files directory. It also keeps the notification list as one JSON object whose "messageList"
 * array is stored through FileStorageManager under PushMessage.json. saveMessageAsFile is a
 * read-modify-write: it reads the stored list with getExistMessageList, appends the new
 * notification, and rewrites the whole list via saveMessageListAsFile. It notifies listeners only
 * if that write reports success. Failures are printed and swallowed, so readers return empty or
 * partial lists rather than throwing.
 */
package com.quamedex.aios.voice.util;

import android.text.TextUtils;

import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.bean.TPMSMessagePushRuleBean;
import com.quamedex.aios.voice.manage.Notification;
import com.quamedex.aios.voice.manage.NotificationManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagePushUtils {
    public static String TAG = "MessagePushUtils";
    /**
     * Storage name shared by saveMessageListAsFile and getExistMessageList; changing it orphans
     * messages already saved under the old name.
     */
    public static final String MESSAGE_FILE_NAME = "PushMessage.json";
    /**
     * Path relative to the app's assets root, opened through the application's AssetManager.
     */
    public static String TPMS_message_default_path = "pushMessageDefaultConfiguration/tire_pressure_configuration.json";
    /**
     * Top-level JSON key whose array holds the rules; both rule readers pass it to
     * ruleStringToConfigBean.
     */
    public static String default_rule_type = "TPMS";
    /**
     * 获取Assets里面的json文件
     */
    public static List<TPMSMessagePushRuleBean> getDefaultConfigurationJSonFromAssets(){
        List<TPMSMessagePushRuleBean> tmpMessageRuleBeanList=new ArrayList<>();
        // Lines are joined with no separator, so the parser sees the asset as one line; the string
        // stays empty if the asset cannot be opened or read.
        String content = "";
        try {
            // Try-with-resources closes both readers; a missing asset throws from open, lands in
            // the catch below, and yields an empty rule list.
            try (InputStreamReader is = new InputStreamReader(AdapterApplication.getContext().getAssets().open(TPMS_message_default_path));
                 BufferedReader br = new BufferedReader(is)) {
            String line = "";

            while ((line = br.readLine()) != null) {
                content += line;
            }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure leaves a list that is empty or holds only the rules before the bad
        // element; it is never null.
        tmpMessageRuleBeanList = ruleStringToConfigBean(default_rule_type,content);
        // Logs each parsed rule name at error level for diagnostics; the list itself is unchanged.
        if (tmpMessageRuleBeanList!=null&&tmpMessageRuleBeanList.size()>0){
            for (int i=0;i<tmpMessageRuleBeanList.size();i++){
                LogUtils.e(TAG,""+tmpMessageRuleBeanList.get(i).getMessageTypeName());
            }
        }
        return tmpMessageRuleBeanList;
    }

     /**
     * 从文件读出当前设置的推送json配置文件
     */
    private static List<TPMSMessagePushRuleBean> getCurrentConfigurationJSonFromFile(String filePath) {
        List<TPMSMessagePushRuleBean> tmpMessageRuleBeanList = new ArrayList<>();
        // Lines are rejoined with \r\n between them but not after the last, e.g. lines a and b
        // give a\r\nb.
        StringBuffer jsonStringBuffer=new StringBuffer("");
        File file = new File(filePath);
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader=new InputStreamReader(fileInputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line="";
            int readCount=0;
            while ((line = bufferedReader.readLine()) != null) {
                if (readCount==0){
                    jsonStringBuffer.append(line);
                }else {
                    jsonStringBuffer.append("\r\n"+line);
                }
                readCount++;
            }
            bufferedReader.close();
            fileInputStream.close();
        } catch (IOException e){
            e.printStackTrace();
        }
        // Parsed with the same TPMS key as the asset reader, so the file must share the asset's
        // layout.
        tmpMessageRuleBeanList = ruleStringToConfigBean(default_rule_type,jsonStringBuffer.toString());
        if (tmpMessageRuleBeanList!=null&&tmpMessageRuleBeanList.size()>0){
            for (int i=0;i<tmpMessageRuleBeanList.size();i++){
                LogUtils.e(TAG,""+tmpMessageRuleBeanList.get(i).getMessageTypeName());
            }
        }
        return tmpMessageRuleBeanList;
    }

    /**
     * 将获取到的json 转为bean
     */
    public static List<TPMSMessagePushRuleBean> ruleStringToConfigBean(String ruleTypeName,String ruleString){
        // This list is always returned, so the result is never null; a null or empty ruleString
        // skips parsing and leaves it empty.
        List<TPMSMessagePushRuleBean> messagePushRuleBeanList=new ArrayList<>();
        // 解析tpms的推送规则
        if (!TextUtils.isEmpty(ruleString)) {
            try{
                // Throws JSONException when the text is not a JSON object or lacks the
                // ruleTypeName array, and the catch then turns this into an empty result.
                JSONObject jsonObject = new JSONObject(ruleString);
                JSONArray jsonArray = jsonObject.getJSONArray(ruleTypeName);
                for(int i=0;i<jsonArray.length();i++){
                    // Each element must be an object holding all twelve keys read below;
                    // getString, getBoolean, getInt and getLong throw on a missing or
                    // unconvertible value.
                    JSONObject object = (JSONObject) jsonArray.opt(i);
                    TPMSMessagePushRuleBean tpmsMessagePushRuleBean = new TPMSMessagePushRuleBean();
                    //消息类型名字
                    tpmsMessagePushRuleBean.setMessageTypeName(object.getString("messageTypeName"));
                    //是否推送消息
                    tpmsMessagePushRuleBean.setIfPushMessage(object.getBoolean("ifPushMessage"));
                    //是否在行车服务中展示
                    tpmsMessagePushRuleBean.setShowAtTravelService(object.getBoolean("showAtTravelService"));
                    //是否开机推送
                    tpmsMessagePushRuleBean.setIfBootPush(object.getBoolean("ifBootPush"));
                    //是否需要警告
                    tpmsMessagePushRuleBean.setWarn(object.getBoolean("isWarn"));
                    //推送优先级
                    tpmsMessagePushRuleBean.setPushPriority(object.getInt("pushPriority"));
                    //胎压信息优先级
                    tpmsMessagePushRuleBean.setTireInfoPriority(object.getInt("tireInfoPriority"));
                    //推送频率
                    tpmsMessagePushRuleBean.setPushFrequency(object.getLong("pushFrequency"));
                    //文字内容
                    tpmsMessagePushRuleBean.setLeftBeforeContent(object.getString("leftBeforeContent"));
                    //文字内容
                    tpmsMessagePushRuleBean.setRightBeforeContent(object.getString("rightBeforeContent"));
                    //文字内容
                    tpmsMessagePushRuleBean.setLeftAfterContent(object.getString("leftAfterContent"));
                    //文字内容
                    tpmsMessagePushRuleBean.setRightAfterContent(object.getString("rightAfterContent"));
                    // Beans keep the array order. Because the catch sits outside the loop, a bad
                    // element ends parsing, and the beans added before it are still returned.
                    messagePushRuleBeanList.add(tpmsMessagePushRuleBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return messagePushRuleBeanList;
    }

    /**
     * 在/messagePush目录下创建文件写入配置string
     */
    public static void writeTirePressureConfiguration(String fileName,String content){
        // Files live under the app's private files directory, e.g. a fileName of tpms.json ends up
        // at <filesDir>/messagePush/tpms.json.
        String filesDir = AdapterApplication.getContext().getFilesDir().getAbsolutePath();
        String messagePushPath = filesDir+"/messagePush";
        String file_path=filesDir+"/messagePush/"+fileName;
        File messagePushDir =new File(messagePushPath);

        LogUtils.e(TAG,"----file_path="+file_path);
        try {
            // The mkdirs result is not checked; if the folder cannot be made, the writer below
            // fails and the exception is logged.
            if (!messagePushDir.exists()){
                messagePushDir.mkdirs();
            }

            File file=new File(file_path);
            if (!file.exists()){
                file.createNewFile();
            }
            // FileWriter without the append flag truncates the file, so after the call it holds
            // exactly content; try-with-resources closes the writer.
            try (FileWriter fileWriter=new FileWriter(file)) {

            fileWriter.write("");
            fileWriter.flush();
            fileWriter.write(content);
            fileWriter.flush();
            }

        }catch (Exception e){
            e.printStackTrace();
            LogUtils.e(TAG,"----创建文件-------e.tostring="+e.toString());
        }

    }

    /**
     * 将消息列表直接存为文件 json格式
     **/
    public static boolean saveMessageListAsFile(List<Notification> messages){
        // Stays empty when the list is null or empty or when serialization fails, and that empty
        // string is what gets passed to insert.
        String string="";
        JSONObject wholeJsonObject = new JSONObject();
        JSONArray messageJsonArray = new JSONArray();

        if(messages != null && messages.size() > 0){
            int size = messages.size();
            try{
                for (int i = 0;i < size;i++){
                    JSONObject jsonObject = new JSONObject();
                    // Each notification's parameters are copied as string key/value pairs into one
                    // flat object.
                    Iterator<Map.Entry<String, String>> entries = messages.get(i).getParamsEntryIterator();
                    Map.Entry<String, String> entry = null;
                    while (entries.hasNext()) {
                        entry = entries.next();
                        jsonObject.put(entry.getKey(),entry.getValue());
                    }
                    // Put after the parameters, so it overwrites any parameter of the same name;
                    // getExistMessageList uses this marker to rebuild the entry through the
                    // generic builder.
                    jsonObject.put("identification",Notification.class.getSimpleName());
                    messageJsonArray.put(jsonObject);
                }
                // The array goes under messageList, the key getExistMessageList reads back.
                wholeJsonObject.put("messageList",messageJsonArray);
                string = wholeJsonObject.toString();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        // Returns FileStorageManager's insert result, which saveMessageAsFile uses to decide
        // whether to notify listeners.
        return FileStorageManager.getInstance().insert(MESSAGE_FILE_NAME,string,false);
    }

    /**
     * 将消息作为文件存储
     */
    public static void saveMessageAsFile(Notification notification){
        // The whole list is reread on every save, so the cost grows with the number of stored
        // messages.
        List<Notification> existMessagelist=getExistMessageList();
        LogUtils.e(TAG,"--------已经存在的条数="+existMessagelist.size());
        // The new notification is appended after the existing ones, keeping insertion order.
        existMessagelist.add(notification);

        // The full list is rewritten. Listeners receive insertSuccess only when the write reports
        // success, so they hear nothing of a failed write.
        if (saveMessageListAsFile(existMessagelist)){
            NotificationManager.getInstance().notifyNotificationListener(notification, new NotificationManager.INotifyCallable() {
                @Override
                public void onCall(Notification notification,NotificationManager.INotificationListener listener) {
                    listener.insertSuccess(notification);
                }
            });
        }
    }
    /**
     * 将文件中存在的消息读到集合中
     */
    public static List<Notification> getExistMessageList() {
        List<Notification> notifications = new ArrayList<>();
        String string = FileStorageManager.getInstance().readFile(MESSAGE_FILE_NAME);
        // An empty read skips parsing and gives an empty list.
        if (!TextUtils.isEmpty(string)){
            try{
                JSONObject jsonObject = new JSONObject(string);
                // A missing messageList array or unparsable text falls to the outer catch and also
                // yields an empty list.
                JSONArray messageJsonArray=jsonObject.getJSONArray("messageList");
                int length=messageJsonArray.length();
                for(int i=0;i<length;i++){
                    // The per-entry try skips one bad entry without losing the rest.
                    try {
                        JSONObject messageJsonObject = messageJsonArray.getJSONObject(i);
                        Notification notification;
                        String identification = messageJsonObject.optString("identification");
                        // Entries written by saveMessageListAsFile carry this marker, so all their
                        // keys, the marker included, are copied back as string parameters.
                        if (Notification.class.getSimpleName().equals(identification)) {
                            Iterator<String> iterator = messageJsonObject.keys();
                            Notification.Builder build = new Notification.Builder();
                            String key = null;
                            while (iterator.hasNext()) {
                                key = iterator.next();
                                // optString turns non-string values such as numbers or booleans
                                // into their string form.
                                build.putParams(key, messageJsonObject.optString(key));
                            }
                            notification = build.build();
                        } else {
                            // Entries without the marker must carry messageTypeName,
                            // emergencyLevel, pushPriority, textContent, messageKeyWord and
                            // headState. A missing one throws, and the inner catch drops that
                            // entry.
                            Notification.Builder builder = new Notification.Builder("tips");
                            String messageTypeName = messageJsonObject.getString("messageTypeName");
                            // emergencyLevel and pushPriority are read as ints and turned back
                            // into strings, e.g. 2 becomes "2".
                            String emergencyLevel = String.valueOf(messageJsonObject.getInt("emergencyLevel"));
                            String pushPriority = String.valueOf(messageJsonObject.getInt("pushPriority"));
                            String textContent = messageJsonObject.getString("textContent");
                            builder.putNecessaryParams(messageTypeName, emergencyLevel, pushPriority, textContent);
                            //keyword
                            String messageKeyWord = messageJsonObject.getString("messageKeyWord");
                            builder.putParams(Notification.KEY_KEYWORD, messageKeyWord);
                            //头部状态
                            String headState = messageJsonObject.getString("headState");
                            builder.putParams(Notification.KEY_HEAD_STATE, headState);
                            notification = builder.build();
                        }
                        notifications.add(notification) ;
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        LogUtils.e(TAG,"---已存在消息列表--existMessagelist.size() = "+notifications.size());
        return notifications;
    }
}
