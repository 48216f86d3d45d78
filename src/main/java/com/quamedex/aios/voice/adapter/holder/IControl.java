/*
 * Paging contract that the search-list holders implement over their ViewPager.
 */
package com.quamedex.aios.voice.adapter.holder;

public interface IControl {

    /**显示上一页*/
    boolean showPrePage();

    /**显示下一页*/
    boolean showNextPage();

    /**是否为第一页*/
    boolean isListFirstPage();

    /**是否为最后一页*/
    boolean isListLastPage();
}
