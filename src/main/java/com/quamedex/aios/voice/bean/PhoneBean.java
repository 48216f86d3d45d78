package com.quamedex.aios.voice.bean;

/**
 * One contact of a phone card (PhoneChatItemBean.mPhones): the name, the number dialled, and the
 * number's area shown under it.
 */
public class PhoneBean {
    private String mName;
    private String mNumber;
    private String mAddress;

    public PhoneBean(String name, String number, String address) {
        mName = name;
        mNumber = number;
        mAddress = address;
    }

    public String getName() {
        return mName;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getAddress() {
        return mAddress;
    }
}
