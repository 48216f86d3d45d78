/*
 * Carries one major wake-up word, its pinyin and the confidence of the wake-up, and moves it
 * between JSON and Android Parcels. The JSON form uses the keys "major", "pinyin" and
 * "confidence". fromJson and toJson mirror each other, and the array helpers apply them element by
 * element. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.quavador.aios.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavador.ailog.AILog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大词实体类
 */

public class MajorWakeup implements Parcelable {

    private static final String TAG = "MajorWakeup";
    // 本次唤醒的置信度
    public float confidence;

    // 主唤醒词汉字
    public String majorWakeup;
    // 主唤醒词拼音
    public String majorWakeupPinyin;

    /**
     * Commas are stripped from both words, e.g. "a,b" becomes "ab"; the Parcel constructor below
     * does not repeat this step.
     */
    public MajorWakeup(String majorWakeup, String majorWakeupPinyin, float confidence) {
        this.majorWakeup = majorWakeup.replace(",", "");
        this.majorWakeupPinyin = majorWakeupPinyin.replace(",", "");
        this.confidence = confidence;
    }

    /**
     * All three keys are required: a missing key, a confidence that isn't a number, or malformed
     * JSON yields null instead of an exception.
     */
    public static MajorWakeup fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String majorWakeup = object.getString("major");
            String majorWakeupPinyin = object.getString("pinyin");
            float confidence = (float) object.getDouble("confidence");
            return new MajorWakeup(majorWakeup, majorWakeupPinyin, confidence);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static MajorWakeup fromJson(JSONObject object) {
        try {
            String majorWakeup = object.getString("major");
            String majorWakeupPinyin = object.getString("pinyin");
            float confidence = (float) object.getDouble("confidence");
            return new MajorWakeup(majorWakeup, majorWakeupPinyin, confidence);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Elements that fail fromJson are skipped. If the text is not an array, or an element is not
     * an object, the list gathered up to that point is returned.
     */
    public static List<MajorWakeup> fromJsonArray(String json) {
        List<MajorWakeup> majorWakeupList = new ArrayList<>();
        AILog.d(TAG, "fromJsonArray: " + json);
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                MajorWakeup majorWakeup = MajorWakeup.fromJson(array.getJSONObject(i));
                if (majorWakeup != null) {
                    AILog.d(TAG, "Major word: " + majorWakeup.toString());
                    majorWakeupList.add(majorWakeup);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return majorWakeupList;
    }


    /**
     * confidence is widened from float to double when stored, so fromJson's getDouble followed by
     * the float cast restores the same value.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("major", majorWakeup);
            object.put("pinyin", majorWakeupPinyin);
            object.put("confidence", confidence);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Unlike fromJsonArray, no element is skipped here; each entry's toJson result is appended in
     * list order.
     */
    public static JSONArray toJsonArray(List<MajorWakeup> majorWakeups) {
        JSONArray array = new JSONArray();
        for (MajorWakeup majorWakeup : majorWakeups) {
            array.put(majorWakeup.toJson());
        }
        return array;
    }

    /**
     * Reads in the order writeToParcel writes (word, pinyin, confidence); changing one side
     * without the other mixes up the fields.
     */
    protected MajorWakeup(Parcel in) {
        majorWakeup = in.readString();
        majorWakeupPinyin = in.readString();
        confidence = in.readFloat();
    }

    public static final Creator<MajorWakeup> CREATOR = new Creator<MajorWakeup>() {
        @Override
        public MajorWakeup createFromParcel(Parcel in) {
            return new MajorWakeup(in);
        }

        @Override
        public MajorWakeup[] newArray(int size) {
            return new MajorWakeup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(majorWakeup);
        dest.writeString(majorWakeupPinyin);
        dest.writeFloat(confidence);
    }

    @Override
    public String toString() {
        return "MajorWakeup{" +
                "confidence=" + confidence +
                ", majorWakeup='" + majorWakeup + '\'' +
                ", majorWakeupPinyin='" + majorWakeupPinyin + '\'' +
                '}';
    }
}
