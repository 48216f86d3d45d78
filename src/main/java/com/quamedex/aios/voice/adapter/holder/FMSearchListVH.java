/*
 * Paged FM search result row: a ViewPager backed by a SearchVPAdapter shows the FMInfo list from
 * the record's ListShowBean. Each bind swaps in a fresh page listener. That listener publishes
 * page changes on the FmNode bus as "netfm.result.page.index", stores the selected page in the
 * bean and updates the first- and last-page flags in MyWindowManager. Picking an item publishes
 * "ui.pause" and hands the chosen FMInfo to FmNode. The bean's saved page restores the pager when
 * a recycled row is rebound. The IControl methods let callers page the same ViewPager.
 */
package com.quamedex.aios.voice.adapter.holder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quavador.aios.aimedia.bean.FMInfo;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.adapter.HelpInfoAdapter;
import com.quamedex.aios.voice.adapter.SearchVPAdapter;
import com.quamedex.aios.voice.bean.ChatRecord;
import com.quamedex.aios.voice.bean.ListShowBean;
import com.quamedex.aios.voice.node.FmNode;
import com.quamedex.aios.voice.ui.MyWindowManager;
import com.quamedex.aios.voice.ui.OnSearchPageListener;
import com.quamedex.aios.voice.util.ViewUtils;

import java.util.List;

public class FMSearchListVH extends BaseViewHolder implements IControl {

    private ViewPager mViewPager;
    private SearchVPAdapter mVpListAdapter;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private int mTipsMode;

    /**
     * Bean of the latest bind; the page listener writes the selected page back into it.
     */
    private ListShowBean<FMInfo> mBean;

    public FMSearchListVH(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_chat_search_vp,parent,false));
        mViewPager = itemView.findViewById(R.id.vpg_list);
        // The adapter is given the row itself as its container.
        mVpListAdapter = new SearchVPAdapter((ViewGroup) itemView,context);
        mViewPager.setAdapter(mVpListAdapter);
    }

    @Override
    public void onBind(ChatRecord record,boolean showLoading, int position, int itemCount) {
        mTipsMode = HelpInfoAdapter.HELP_TYPE_FM;
        // baseBean must be a non-null ListShowBean, because getList is called on it right away.
        mBean = (ListShowBean<FMInfo>) record.baseBean;

        List<FMInfo> list = mBean.getList();

        // A null or empty list returns before the listener and the adapter data are replaced, so
        // the pager keeps its earlier content.
        if (list == null || list.size() == 0) {
            return;
        }

        showViewPagerList(list, mTipsMode, new OnSearchPageListener() {
            @Override
            public void onPageChange(int page, int pageSize, int rowCount) {
                // The page number arrives from onPageSelected already one-based. All three values
                // are sent as strings.
                FmNode.getInstance().getBusClient().publish("netfm.result.page.index", "" + page, pageSize + "", rowCount + "");
            }

            @Override
            public void onSelectItem(int page, int pageSize, int pageCount, int index, List data) {
                FmNode.getInstance().getBusClient().publish("ui.pause");
                // Flat index into the list: page 1, pageSize 4 and index 2 give 6. With only 5
                // items, 6 is clamped to 4, the last item.
                int i = page * pageSize + index;
                if (i >= list.size()) {
                    i = list.size() - 1;
                }
                FMInfo fmInfo = list.get(i);
                FmNode.getInstance().onItemSelect(fmInfo);
            }
        });
        // A rebound recycled row returns to the page that onPageSelected saved in the bean.
        if(mViewPager.getCurrentItem() != mBean.getCurPage()){
            mViewPager.setCurrentItem(mBean.getCurPage());
        }
    }

    private void showViewPagerList(List mData, int tipMode, OnSearchPageListener pageListener) {

        if (mData == null) {
            return;
        }
        // The previous listener is removed first so the pager keeps one listener. Otherwise each
        // bind would add another, and every page change would be published several times.
        if (mOnPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // The row count comes from the adapter for this page. position + 1 turns the
                // zero-based pager index into the page number that is published.
                int rowCount = ((SearchVPAdapter) mViewPager.getAdapter()).getRowCount(position);
                if (pageListener != null) {
                    pageListener.onPageChange(position + 1, SearchVPAdapter.PAGE_SIZE,
                            rowCount);
                }
                //保存选中的页面
                if (mBean != null) {
                    mBean.setCurPage(position);
                }
                // With 3 pages, position 2 sets the last-page flag and position 0 sets the
                // first-page flag.
                MyWindowManager.getInstance().setIsListLastPage(position == mVpListAdapter.getCount() - 1);
                MyWindowManager.getInstance().setIsListFirstPage(position == 0);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);

        // Data that yields zero pages is not passed to the adapter, but the new listener stays
        // attached.
        if (mVpListAdapter.getPageCount(mData) == 0) {
            return;
        }
        mVpListAdapter.setData(mData, tipMode, pageListener);
    }

    @Override
    public boolean showPrePage() {
        // All four paging methods delegate to ViewUtils on this holder's pager and return its
        // result.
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
