/*
 * Describes one chat contact: an id, an array of name forms, a head-image URL and its decoded
 * Bitmap, a formatted name and a uin. Getters and setters store and return every value as the same
 * reference. toString lists every field except the Bitmap and prints the name array element by
 * element through Arrays.toString.
 */
package com.quamedex.aios.voice.bean;

import android.graphics.Bitmap;

import java.util.Arrays;

public class WeChatBean {

    private String weChatId;
    private String[] nameNorm;
    private String headImgUrl;
    private Bitmap headImg;
    private String formatName;
    private String uin;

    public String getWeChatId() {
        return weChatId;
    }

    public void setWeChatId(String weChatId) {
        this.weChatId = weChatId;
    }

    public String[] getNameNorm() {
        return nameNorm;
    }

    /**
     * The array itself is kept, so later edits to its elements by the caller show through
     * getNameNorm.
     */
    public void setNameNorm(String[] nameNorm) {
        this.nameNorm = nameNorm;
    }

    /**
     * Returns headImgUrl even though the name says HeadPic, so it pairs with setHeadImgUrl.
     */
    public String getHeadPicUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public Bitmap getHeadImg() {
        return headImg;
    }

    /**
     * The Bitmap is held by reference; this bean neither copies nor recycles it.
     */
    public void setHeadImg(Bitmap headImg) {
        this.headImg = headImg;
    }

    public String getFormatName() {
        return formatName;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    @Override
    public String toString() {
        return "{" +
                "weChatId=" + weChatId +
                ", formatName=" + formatName +
                ", nameNorm=" + Arrays.toString(nameNorm) +
                ", headImgUrl=" + headImgUrl +
                ", uin=" + uin +
                '}';
    }
}
