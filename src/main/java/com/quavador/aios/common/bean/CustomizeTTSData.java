/*
 * Reads customized text-to-speech tips from an XML file and flattens them into nested JSON.
 * getDocument loads the system file when it exists and otherwise the named asset. getCustomizeTTS
 * then walks the element tree through readCustomizeTTS along the fixed levels type, domain, tips
 * and tip. The static helpers query the resulting string: getCoreTTS and getAdapterTTS pick a
 * top-level group, and getTtsTipById looks up a single tip name inside such a group.
 */
package com.quavador.aios.common.bean;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.quavador.ailog.AILog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CustomizeTTSData {

    private static final String FILE_PATH_AIOSBIN_TTS_PROPERTIES = "/system/etc/aios/custom_tts.xml";
    public final static String TAG = "CustomizeTTSData";

    /**
     * Element names in nesting order; readCustomizeTTS uses its index into this array as the
     * recursion depth, and the last name marks the leaf level.
     */
    private static final String [] levels = new String[]{
            "type", "domain", "tips", "tip"
    };

    /**
     * Every tip name read by readCustomizeTTS is appended here. Nothing in this class clears the
     * list, so each call to getCustomizeTTS adds the names again.
     */
    public  static  List<String> allTips = new ArrayList<>();

    public static Document getDocument(Context context, String arrestFileName) throws IOException, ParserConfigurationException, SAXException {
        AILog.d(TAG, "[CustomizeTTSData#getDocument()] with: context = [" + context + "], arrestFileName = [" + arrestFileName + "]");
        Document doc;

        File file = new File(FILE_PATH_AIOSBIN_TTS_PROPERTIES);

        InputStream is;
        // A file at the system path takes precedence; the Context is used only to open the asset
        // when that file is absent.
        if (file.exists()) {
            Log.d(TAG, "getDocument: file exists -- " + file.getName());
            is = new FileInputStream(file);
        } else {
            AssetManager assetManager = context.getResources().getAssets();
            is = assetManager.open(arrestFileName);
        }
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.parse(is);
        } finally {
            is.close();
        }
        return doc;
    }


    /**
     * Any failure, including an IOException, a parse error or a tip element without a name
     * attribute, is logged and turns into an empty string.
     */
    public String getCustomizeTTS(Context context){
        try {
            Document doc = getDocument(context, "custom_tts.xml");
            if(doc != null) {

                Element root = doc.getDocumentElement();
                String customizeTTS = readCustomizeTTS(doc, root, 0);
                AILog.v(TAG, "Customize tts:");
                AILog.v(TAG, customizeTTS);
                return customizeTTS;
            }else {
                AILog.w(TAG, "custom_tts.xml is empty");
            }
        } catch (Exception e) {
            AILog.i(TAG, e);
        }
        return "";
    }


    /**
     * optString returns the "tips" member as text (a nested object comes back as its JSON text)
     * and "" when the key is missing.
     */
    public static String getCoreTTS(String ttsJson) {
        AILog.d(TAG, "[CustomizeTTSData#getCoreTTS()] with: ttsAll = [" + ttsJson + "]");
        try {
            JSONObject ttsObject = new JSONObject(ttsJson);
            return ttsObject.optString("tips");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAdapterTTS(String ttsJson){
        AILog.d(TAG, "[CustomizeTTSData#getAdapterTTS()] with: ttsAll = [" + ttsJson + "]");
        try {
            JSONObject ttsObject = new JSONObject(ttsJson);
            return ttsObject.optString("adapter_tips");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Example: <type id="tips"><domain id="general"><tips id="general.Ok"><tip
     * name="OK"/></tips></domain></type> becomes {"tips":{"general":{"general.Ok":["OK"]}}}.
     */
    private String readCustomizeTTS(Document doc, Element root, int index){
        String strLevel = levels[index];
        NodeList rootNodes = root.getElementsByTagName(strLevel);
        if(levels[levels.length - 1].equals(strLevel)){
            JSONArray threeLevelData = new JSONArray();
            for(int i = 0; i < rootNodes.getLength(); i++){
                Node node = rootNodes.item(i);
                if(node.getNodeType() == Node.ELEMENT_NODE){
                    allTips.add(node.getAttributes().getNamedItem("name").getNodeValue());
                    threeLevelData.put(node.getAttributes().getNamedItem("name").getNodeValue());
                }
            }
            return threeLevelData.toString();
        }else {
            try {
                JSONObject twoLevelData = new JSONObject();
                for (int i = 0; i < rootNodes.getLength(); i++) {
                    // getElementsByTagName matches all descendants, not only direct children. Each
                    // element's id attribute becomes its key, so a repeated id overwrites the
                    // earlier entry.
                    String key = rootNodes.item(i).getAttributes().getNamedItem("id").getNodeValue();
                    Element elem = (Element) rootNodes.item(i);
                    // Children of a tips element are the leaf level and come back as a JSON array;
                    // every other level comes back as an object.
                    if(strLevel.equals("tips")){
                        twoLevelData.put(key, new JSONArray(readCustomizeTTS(doc, elem, index+1)));
                    }else {
                        twoLevelData.put(key, new JSONObject(readCustomizeTTS(doc, elem, index+1)));
                    }
                }
                return twoLevelData.toString();
            }catch (JSONException e){
                e.printStackTrace();
            }
            // On a JSONException this level returns "", which makes the parent's JSONObject or
            // JSONArray constructor fail as well. The error climbs to the top call, so
            // getCustomizeTTS ends up with "".
            return "";
        }
    }

    /**
     * 获取指定 tipsId 的 tipName
     * @param tipsId  指定的tips id 例如 general.Ok
     * @return tips name
     */
    public static String getTtsTipById(String ttsJson, String tipsId){
        // Expects an object of groups, each mapping tips ids to arrays of names, such as the
        // string from getCoreTTS. The first name under the first matching id is returned, and ""
        // when no id matches or the JSON is invalid.
        String tipName = "";
        try{
            JSONObject ttsObject = new JSONObject(ttsJson);
            JSONArray groupNames = ttsObject.names();
            for(int i = 0; i < groupNames.length(); i++){
                JSONObject itemObject = ttsObject.optJSONObject(groupNames.optString(i));
                JSONArray itemNames = itemObject.names();
                for(int j = 0; j < itemNames.length(); j ++){
                    String itemName = itemNames.optString(j);
                    if(itemName.equals(tipsId)){
                        tipName = itemObject.optJSONArray(itemName).optString(0);
                        Log.d(TAG, "tips: " + itemName + "  tip: " + tipName);
                        return tipName;
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return tipName;
    }

}
