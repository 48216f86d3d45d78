package com.quamedex.aios.voice.util;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;

/**
 * The adapter's basic configuration: an XML text (the asset configs/cfgs.xml, or the
 * customize_params of the CUSTOMIZE broadcast) whose first basic element holds it in attributes:
 * <pre>
 * &lt;cfgs&gt;
 *     &lt;basic modules="music,phone,navigation" poicluster="on" ttsvolume="80"/&gt;
 * &lt;/cfgs&gt;
 * </pre>
 * modules goes to /keys/modules/include, poicluster to /keys/switch/poicluster and ttsvolume to
 * /keys/tts/volume.
 */
public class AssetsXmlUtil {

    private static final String ELEMENT_BASIC = "basic";
    private static final String ATTR_MODULES = "modules";
    private static final String ATTR_POI_CLUSTER = "poicluster";
    private static final String ATTR_TTS_VOLUME = "ttsvolume";

    /**
     * TTS volume when the configuration names none.
     */
    public static final int DEFAULT_TTS_VOLUME = 100;

    /**
     * The asset's text, "" when it cannot be read.
     */
    public static String readXmlFile(Context context, String assetPath) {
        InputStream is = null;
        try {
            is = context.getAssets().open(assetPath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * An attribute of the first basic element, null when the text has none or is no XML.
     */
    private static String getBasicAttr(String xml, String name) {
        if (xml == null || xml.trim().length() == 0) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && ELEMENT_BASIC.equals(parser.getName())) {
                    return parser.getAttributeValue(null, name);
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The modules to include, "" when none are named.
     */
    public static String getBasicAttrs(String xml) {
        String modules = getBasicAttr(xml, ATTR_MODULES);
        return modules == null ? "" : modules.trim();
    }

    /**
     * The POI cluster switch, "" when none is named.
     */
    public static String getClusterStatus(String xml) {
        String status = getBasicAttr(xml, ATTR_POI_CLUSTER);
        return status == null ? "" : status.trim();
    }

    /**
     * The TTS volume, DEFAULT_TTS_VOLUME when none or no number is named.
     */
    public static int getTtsVolume(String xml) {
        String volume = getBasicAttr(xml, ATTR_TTS_VOLUME);
        if (volume == null) {
            return DEFAULT_TTS_VOLUME;
        }
        try {
            return Integer.parseInt(volume.trim());
        } catch (NumberFormatException e) {
            return DEFAULT_TTS_VOLUME;
        }
    }
}
