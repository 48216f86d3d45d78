package com.quamedex.aios.voice.bean;

import java.util.List;

/**
 * Vehicle restriction card (chat type 1019). DataServiceNode fills it from the engine's
 * data.vehiclerestriction.query.result: result.city (the title), result.date, result.abstract
 * (the output text) and result.image[] ({title, url}) as the rule images.
 */
public class VehicleRestrictionBean extends BaseBean {
    private String mDate;
    private String mOutPut;
    private List<ImageInfo> mRules;

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public String getOutPut() {
        return mOutPut;
    }

    public void setOutPut(String outPut) {
        mOutPut = outPut;
    }

    public List<ImageInfo> getRules() {
        return mRules;
    }

    public void setRules(List<ImageInfo> rules) {
        mRules = rules;
    }

    @Override
    public String toString() {
        return "VehicleRestrictionBean{" +
                "title='" + getTitle() + '\'' +
                ", date='" + mDate + '\'' +
                ", outPut='" + mOutPut + '\'' +
                ", rules=" + mRules +
                '}';
    }

    /**
     * One rule image: its caption and its url.
     */
    public static class ImageInfo {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "ImageInfo{name='" + name + "', url='" + url + "'}";
        }
    }
}
