package com.quavador.aios.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One contact for AIOSContactDataNode.postData: a name and its phone numbers.
 */
public class ContactInfo {

    private String name;
    private List<PhoneInfo> phoneInfos;

    public ContactInfo(String name, List<PhoneInfo> phoneInfos) {
        this.name = name;
        this.phoneInfos = phoneInfos != null ? phoneInfos : new ArrayList<PhoneInfo>();
    }

    public String getName() {
        return name;
    }

    public List<PhoneInfo> getPhoneInfos() {
        return phoneInfos;
    }

    /**
     * A number and the flag that marks its kind (e.g. mobile, home, work).
     */
    public static class PhoneInfo {

        private String number;
        private String flag;

        public PhoneInfo(String number, String flag) {
            this.number = number;
            this.flag = flag;
        }

        public String getNumber() {
            return number;
        }

        public String getFlag() {
            return flag;
        }
    }
}
