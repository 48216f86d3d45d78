/*
 * Binds a ListShowBean of WeChatBean entries into a paged ViewPager, keeps the bean's current page
 * in step with the pager, and reports first-page and last-page state to MyWindowManager. onBind
 * stores the bean and hands its list to showViewPagerList with a listener. On a page change that
 * listener publishes the 1-based page number on the HomeNode bus. On a selection it publishes
 * pause and reply events on the SystemNode bus and broadcasts the chosen contact's id. The
 * IControl paging methods delegate to ViewUtils on the same pager.
 */
package com.quamedex.aios.voice.adapter.holder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.adapter.HelpInfoAdapter;
import com.quamedex.aios.voice.adapter.SearchVPAdapter;
import com.quamedex.aios.voice.bean.ChatRecord;
import com.quamedex.aios.voice.bean.ListShowBean;
import com.quamedex.aios.voice.bean.WeChatBean;
import com.quamedex.aios.voice.node.HomeNode;
import com.quamedex.aios.voice.node.SystemNode;
import com.quamedex.aios.voice.ui.MyWindowManager;
import com.quamedex.aios.voice.ui.OnSearchPageListener;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.SendBroadCastUtil;
import com.quamedex.aios.voice.util.ViewUtils;

import java.util.List;

public class WechatContactsViewHolder extends BaseViewHolder implements IControl {

    private ViewPager mViewPager;
    /**
     * Created once in the constructor with the item view as its root; later binds only replace its
     * data through setData.
     */
    private SearchVPAdapter mVpListAdapter;
    /**
     * Assigned HELP_TYPE_WECHAT on every bind and passed through to the adapter as the tips mode.
     */
    private int mTipsMode;
    /**
     * Shared by onBind, the page listener and the first/last checks; the page listener writes the
     * selected position back into it.
     */
    private ListShowBean mBean;

    public WechatContactsViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_chat_search_vp, parent,false));
        mViewPager = (ViewPager) itemView.findViewById(R.id.vpg_list);
        mVpListAdapter = new SearchVPAdapter((ViewGroup) itemView, context);
        mViewPager.setAdapter(mVpListAdapter);
    }

    @Override
    public void onBind(ChatRecord record, boolean showLoading, int position, int itemCount) {
        mTipsMode = HelpInfoAdapter.HELP_TYPE_WECHAT;
        // The cast requires record.baseBean to be a ListShowBean. A null bean or a null list
        // returns early, so the pager keeps whatever it showed before.
        mBean = (ListShowBean) record.baseBean;
        if (mBean == null) {
            return;
        }
        List<WeChatBean> list = mBean.getList();
        if (list == null) {
            return;
        }
        showViewPagerList(list, mTipsMode, new OnSearchPageListener() {
            @Override
            public void onPageChange(int nowPage, int pageSize, int dataCount) {
                // nowPage arrives 1-based from onPageSelected (position + 1). All three numbers
                // are sent as strings.
                HomeNode.getInstance().getBusClient().publish("wechat.contact.page.index",String.valueOf(nowPage),String.valueOf(pageSize),String.valueOf(dataCount));
                if (LogUtils.DEBUG) {
                    LogUtils.e("wechat nowPage : " + nowPage + " pageSize : " + pageSize + " dataCount : " + dataCount);
                }
            }

            @Override
            public void onSelectItem(int page, int pageSize, int pageCount, int index, List data) {
                // Both events are published on every selection, even when the entry or its id is
                // null and no broadcast follows.
                SystemNode.getInstance().getBusClient().publish("ui.pause");
                SystemNode.getInstance().getBusClient().publish("wechat.reply");
                WeChatBean weChatBean = (WeChatBean) data.get(index);
                if (weChatBean != null && weChatBean.getWeChatId() != null) {
                    // The id is trimmed before it is broadcast under the extra key "key".
                    SendBroadCastUtil.getInstance().sendBroadCast("aios.intent.action.wechat.select", "key", weChatBean.getWeChatId().trim());
                }
            }
        });
        // Restores the page saved in the bean. setCurrentItem fires onPageSelected, which stores
        // the position again and refreshes the first/last flags; the guard skips that when the
        // pager is already on the page.
        if (mViewPager.getCurrentItem() != mBean.getCurPage()) {
            mViewPager.setCurrentItem(mBean.getCurPage());
        }
    }

    /**
     * Holds the single listener currently registered on the pager, so the next bind can remove it.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    private void showViewPagerList(List dataList, int tipsMode, OnSearchPageListener listener) {
        // Removing the previous listener first keeps rebinds from stacking listeners, which would
        // otherwise publish the same page change once per bind.
        if (mOnPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The row count of the selected page is reported as dataCount, alongside the fixed
                // PAGE_SIZE.
                int rowCount = ((SearchVPAdapter) mViewPager.getAdapter()).getRowCount(position);
                if (listener != null) {
                    listener.onPageChange(position + 1, SearchVPAdapter.PAGE_SIZE, rowCount);
                }
                if(mBean != null){
                    mBean.setCurPage(position);
                }
                // With 3 pages, position 2 gives last true and first false, and position 0 gives
                // first true.
                MyWindowManager.getInstance().setIsListLastPage(position == mVpListAdapter.getCount() - 1);
                MyWindowManager.getInstance().setIsListFirstPage(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // When the list yields no pages, the method returns before setData. The adapter keeps its
        // old data, but the new listener is already registered.
        int pages = mVpListAdapter.getPageCount(dataList);
        if (pages == 0) return;
        // Requires mBean to be non-null, which onBind guarantees before calling.
        mVpListAdapter.setData(dataList, tipsMode, listener);
        // With a single page (pages == 1) and page 0, this branch wins, so the list is reported as
        // both first and last.
        if(mBean.getCurPage() == 0){
            MyWindowManager.getInstance().setIsListFirstPage(true);
            MyWindowManager.getInstance().setIsListLastPage(pages == 1);
        }else if(mBean.getCurPage() == pages - 1){
            // With 4 pages and curPage 3, first is false and last is true. With curPage 1, both
            // are false in the else branch below.
            MyWindowManager.getInstance().setIsListFirstPage(false);
            MyWindowManager.getInstance().setIsListLastPage(true);
        }else{
            MyWindowManager.getInstance().setIsListFirstPage(false);
            MyWindowManager.getInstance().setIsListLastPage(false);
        }
    }

    /**
     * The four paging methods act directly on the pager through ViewUtils, and their results come
     * from it.
     */
    @Override
    public boolean showPrePage() {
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
