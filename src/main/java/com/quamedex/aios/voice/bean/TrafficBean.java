package com.quamedex.aios.voice.bean;

/**
 * Spoken side of a traffic answer. DataServiceNode sets the result type ("road..." for a road,
 * anything else for the area around a place), the title it built from the request, and the text
 * to speak.
 */
public class TrafficBean extends BaseBean {
    private String mType;
    private String mOutPut;

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getOutPut() {
        return mOutPut;
    }

    public void setOutPut(String outPut) {
        mOutPut = outPut;
    }

    @Override
    public String toString() {
        return "TrafficBean{" +
                "title='" + getTitle() + '\'' +
                ", type='" + mType + '\'' +
                ", outPut='" + mOutPut + '\'' +
                '}';
    }
}
