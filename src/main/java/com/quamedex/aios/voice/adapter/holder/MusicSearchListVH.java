/*
 * Paged music search result row: a ViewPager backed by a SearchVPAdapter shows the MusicInfo list
 * held in the record's ListShowBean. Every bind logs the bean and replaces the page listener. The
 * new listener publishes page changes on the MusicNode bus as "music.result.page.index", saves the
 * selected page in the bean and updates MyWindowManager's first- and last-page flags. Choosing an
 * item publishes "ui.pause", logs the choice and passes the MusicInfo to MusicNode with true. The
 * saved page puts a recycled row back on its page, and the IControl methods page the same pager
 * from outside.
 */
package com.quamedex.aios.voice.adapter.holder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quavador.aios.aimedia.bean.MusicInfo;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.adapter.HelpInfoAdapter;
import com.quamedex.aios.voice.adapter.SearchVPAdapter;
import com.quamedex.aios.voice.bean.ChatRecord;
import com.quamedex.aios.voice.bean.ListShowBean;
import com.quamedex.aios.voice.node.MusicNode;
import com.quamedex.aios.voice.ui.MyWindowManager;
import com.quamedex.aios.voice.ui.OnSearchPageListener;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.ViewUtils;

import java.util.List;

public class MusicSearchListVH extends BaseViewHolder implements IControl {

    private ViewPager mViewPager;
    private SearchVPAdapter mVpListAdapter;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private int mTipsMode;

    /**
     * Raw-typed bean from the latest bind; onPageSelected stores the current page into it.
     */
    private ListShowBean mBean;

    public MusicSearchListVH(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_chat_search_vp,parent,false));
        mViewPager = itemView.findViewById(R.id.vpg_list);
        // The row itself is the adapter's container.
        mVpListAdapter = new SearchVPAdapter((ViewGroup) itemView,context);
        mViewPager.setAdapter(mVpListAdapter);
    }

    @Override
    public void onBind(ChatRecord record,boolean showLoading, int position, int itemCount) {
        mTipsMode = HelpInfoAdapter.HELP_TYPE_MUSIC;
        mBean = (ListShowBean) record.baseBean;
        // Logged on every bind, with no debug check. A null bean throws here, before the list is
        // read.
        LogUtils.e("音乐列表 "+mBean.toString());
        List<MusicInfo> list = mBean.getList();

        // Nothing is replaced for a null or empty list, so the pager keeps showing the previous
        // bind's pages.
        if (list == null || list.size() == 0) {
            return;
        }

        showViewPagerList(list, mTipsMode, new OnSearchPageListener() {
            @Override
            public void onPageChange(int page, int pageSize, int rowCount) {
                // The page number is one-based, since onPageSelected adds 1 before calling this.
                MusicNode.getInstance().getBusClient().publish("music.result.page.index", "" + page, pageSize + "", rowCount + "");
            }

            @Override
            public void onSelectItem(int page, int pageSize, int pageCount, int index, List data) {
                MusicNode.getInstance().getBusClient().publish("ui.pause");
                // Page 2, pageSize 4 and index 1 give 9. A list of 8 clamps that to 7, its last
                // item.
                int i = page * pageSize + index;
                if (i >= list.size()) {
                    i = list.size() - 1;
                }
                LogUtils.e("选中的音乐 第" + page + "页 "  +  i + " "+ list.get(i).toString());
                MusicNode.getInstance().onItemSelect(list.get(i), true);
            }
        });
        // Restores the page saved for this bean, so a recycled row reopens where the user left it.
        if(mViewPager.getCurrentItem() != mBean.getCurPage()){
            mViewPager.setCurrentItem(mBean.getCurPage());
        }

    }

    private void showViewPagerList(List mData, int tipMode, OnSearchPageListener pageListener) {

        if (mData == null) {
            return;
        }
        // The old listener must go before the new one is added, or each rebind would stack another
        // listener and duplicate every page publish.
        if (mOnPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Rows on the newly selected page, queried from the adapter. The zero-based
                // position is published plus one.
                int rowCount = ((SearchVPAdapter) mViewPager.getAdapter()).getRowCount(position);
                if (pageListener != null) {
                    pageListener.onPageChange(position + 1, SearchVPAdapter.PAGE_SIZE,
                            rowCount);
                }
                //保存选中的页面
                if (mBean != null) {
                    mBean.setCurPage(position);
                }
                // Both flags are recomputed on every page change: with 4 pages, position 3 is last
                // and position 0 is first.
                MyWindowManager.getInstance().setIsListLastPage(position == mVpListAdapter.getCount() - 1);
                MyWindowManager.getInstance().setIsListFirstPage(position == 0);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        // Data giving no pages is not passed to the adapter, but the listener added above remains
        // attached.
        if (mVpListAdapter.getPageCount(mData) == 0) {
            return;
        }
        mVpListAdapter.setData(mData, tipMode, pageListener);
    }

    @Override
    public boolean showPrePage() {
        // Paging and page checks all go through ViewUtils on this holder's pager.
        return ViewUtils.showPrePage(mViewPager);
    }

    @Override
    public boolean showNextPage() {
        return ViewUtils.showNextPage(mViewPager);
    }

    @Override
    public boolean isListFirstPage() {
        return ViewUtils.isListFirstPage(mViewPager);
    }

    @Override
    public boolean isListLastPage() {
        return ViewUtils.isListLastPage(mViewPager);
    }
}
