/*
 * Generic list payload with an optional title and a current page index. Pager view holders write
 * the selected page back into the bean, so a rebind of the same bean can return to that page.
 */
package com.quamedex.aios.voice.bean;

import java.util.List;

/**
 * 列表显示Bean
 */
public class ListShowBean<T> extends BaseBean{
    private String mTitle;
    private List<T> mList;
    /**
     * Defaults to 0, so a new bean opens on the first page.
     */
    private int mCurPage;

    public ListShowBean(List<T> list){
        mList = list;
    }

    public ListShowBean(String title, List<T> list){
        mTitle = title;
        mList = list;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public void setTitle(String title) {
        mTitle = title;
    }

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        mList = list;
    }

    public int getCurPage() {
        return mCurPage;
    }

    public void setCurPage(int position) {
        mCurPage = position;
    }

    /**
     * mCurPage is left out of the string form.
     */
    @Override
    public String toString() {
        return "ListShowBean{" +
                "mTitle='" + mTitle + '\'' +
                ", mList=" + mList +
                '}';
    }
}
