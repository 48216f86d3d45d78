/*
 * Wraps a list of contacts of unspecified element type as a BaseBean payload. The list is stored
 * and returned as the same reference, never copied.
 */
package com.quamedex.aios.voice.bean;

import java.util.List;

public class WeChatContactBean extends BaseBean {
    private List<Object> mContactsList;

    public WeChatContactBean(List<Object> mContactsList) {
        this.mContactsList = mContactsList;
    }

    public List<Object> getContactsList() {
        return mContactsList;
    }

    public void setContactsList(List<Object> contactsList) {
        mContactsList = contactsList;
    }
}
