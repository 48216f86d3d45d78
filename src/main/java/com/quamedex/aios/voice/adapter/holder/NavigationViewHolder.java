/*
 * Shows a paged list of places for a navigation or nearby-search chat record, and turns a chosen
 * place into a navigation start. onBind picks a tips mode from the record's chat type, hands the
 * bean's list to the shared SearchVPAdapter through showViewPagerList, and restores the page
 * stored in the bean. Page changes publish the page index on the bus node that matches the tips
 * mode and update the first/last page flags in MyWindowManager. A selected item goes through
 * mNavigListClickListener, which reports the place to the home node, starts navigation and closes
 * the small window.
 */
package com.quamedex.aios.voice.adapter.holder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quavador.aios.common.bean.PoiBean;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.adapter.ChatRecordAdapter;
import com.quamedex.aios.voice.adapter.HelpInfoAdapter;
import com.quamedex.aios.voice.adapter.SearchVPAdapter;
import com.quamedex.aios.voice.bean.ChatRecord;
import com.quamedex.aios.voice.bean.ListShowBean;
import com.quamedex.aios.voice.control.MapController;
import com.quamedex.aios.voice.node.HomeNode;
import com.quamedex.aios.voice.node.NavigationNode;
import com.quamedex.aios.voice.node.NearbyNode;
import com.quamedex.aios.voice.ui.FloatWindowSmallView;
import com.quamedex.aios.voice.ui.MyWindowManager;
import com.quamedex.aios.voice.ui.OnSearchPageListener;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.ViewUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationViewHolder extends BaseViewHolder implements IControl{

    /**
     * Handles a chosen place: it reports the place and pauses the UI only when the home node has a
     * bus client. Navigation and closing the small window run either way, and a failure inside
     * startNavigation is only printed, so the window still closes.
     */
    private FloatWindowSmallView.OnNavigListItemClickListener mNavigListClickListener = new FloatWindowSmallView.OnNavigListItemClickListener() {
        @Override
        public void onItemClick(List<Object> poiList, int position) {
            if (HomeNode.getInstance().getBusClient() != null) {
                onItemClickPoiToCore((PoiBean) poiList.get(position));
                HomeNode.getInstance().getBusClient().publish("ui.pause");
            }
            try {
                MapController.getInstance().startNavigation((PoiBean) poiList.get(position));
            }catch (Exception e){
                e.printStackTrace();
            }
            MyWindowManager.getInstance().removeSmallWindow();
        }
    };

    /**
     * Set on each accepted bind and read later by the page listener, so page events go to the node
     * of the record bound most recently.
     */
    private int mTipsMode;
    /**
     * The bound bean also stores the current page, so a rebound holder can return to the page the
     * user left.
     */
    private ListShowBean mBean;
    private ViewPager mViewPager;
    private SearchVPAdapter mVpListAdapter;
    /**
     * Kept so the next bind can remove it; otherwise every bind would add one more listener to the
     * same ViewPager.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public NavigationViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_chat_search_vp, parent, false));
        mViewPager = (ViewPager)itemView.findViewById(R.id.vpg_list);
        mVpListAdapter = new SearchVPAdapter((ViewGroup) itemView, context);
        mViewPager.setAdapter(mVpListAdapter);
    }

    @Override
    public void onBind(ChatRecord record, boolean showLoading, int position, int itemCount) {

        LogUtils.e("type : "+record.chatType+" bean : "+record.baseBean);
        // Records whose bean is not a ListShowBean, or whose chat type is neither navigation nor
        // nearby, return here and leave the view showing whatever it held before.
        if (record.baseBean instanceof ListShowBean){
            if (record.chatType == ChatRecordAdapter.TYPE_NAVIGATION){
                mTipsMode = HelpInfoAdapter.HELP_TYPE_NAVIGATION;
            }else if (record.chatType == ChatRecordAdapter.TYPE_NEARBY){
                mTipsMode = HelpInfoAdapter.HELP_TYPE_NEARBY;
            }else {
                return;
            }
            mBean = (ListShowBean) record.baseBean;
            showViewPagerList(mBean.getList(), mTipsMode, new OnSearchPageListener() {
                @Override
                public void onPageChange(int nowPage, int pageSize, int dataCount) {
                    if (LogUtils.DEBUG) {
                        LogUtils.e("mTipsMode : "+mTipsMode);
                    }
                    if (mTipsMode == HelpInfoAdapter.HELP_TYPE_NAVIGATION ){
                        NavigationNode.getInstance().getBusClient().publish("navigation.poi.page.index", ""+nowPage, ""+pageSize, ""+dataCount);
                        if (LogUtils.DEBUG) {
                            LogUtils.e("NAVIGATION  nowPage : "+nowPage+" pageSize : "+pageSize+" dataCount : "+dataCount);
                        }
                    }else if (mTipsMode == HelpInfoAdapter.HELP_TYPE_NEARBY){
                        NearbyNode.getInstance().getBusClient().publish("nearby.poi.page.index", ""+nowPage, ""+pageSize, ""+dataCount);
                        if (LogUtils.DEBUG) {
                            LogUtils.e("NEARBY  nowPage : "+nowPage+" pageSize : "+pageSize+" dataCount : "+dataCount);
                        }
                    }
                }

                @Override
                public void onSelectItem(int nowPage, int pageSize, int pageCount, int selectIndex, List listdatas) {
                    if (mNavigListClickListener != null){
                        mNavigListClickListener.onItemClick(listdatas, selectIndex);
                    }
                }
            });
            // Moves only when the pager differs from the stored page, so a matching page does not
            // trigger a page change.
            if (mViewPager.getCurrentItem() != mBean.getCurPage()) {
                mViewPager.setCurrentItem(mBean.getCurPage());
            }
        }

    }

    /**
     * 将列表数据绑定到分页控件并监听翻页
     */
    private void showViewPagerList(List list, int tipsMode, final OnSearchPageListener l) {
        // A null list returns before the old listener is removed, so the previous listener and
        // data stay active.
        if (list == null)
            return;
        if (mOnPageChangeListener != null){
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        // With no pages the old listener is already removed and no new one is added, so the pager
        // shows stale data but reports no page changes.
        if (mVpListAdapter.getPageCount(list) == 0){
            return;
        }
        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int page) {
                SearchVPAdapter adapter = (SearchVPAdapter) mViewPager.getAdapter();
                int count = adapter.getRowCount(page);
                if (l != null)
                    l.onPageChange(page+1, SearchVPAdapter.PAGE_SIZE, count);
                if (mBean != null) {
                    mBean.setCurPage(page);
                }

                // With 3 pages, index 2 sets the last-page flag and index 0 sets the first-page
                // flag; a single page sets both.
                MyWindowManager.getInstance().setIsListLastPage(page == mVpListAdapter.getCount()-1);
                MyWindowManager.getInstance().setIsListFirstPage(page == 0);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        // The listener is added before setData, so any page change caused by the new data is
        // already reported.
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mVpListAdapter.setData(list, tipsMode, l);
    }

    /**
     * Builds a JSON record of the chosen place and publishes it on the home node's bus; on a
     * JSONException nothing is published.
     */
    private void onItemClickPoiToCore(PoiBean poiBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("address", poiBean.getAddress());
            jsonObject.put("longitude", poiBean.getLongitude());
            jsonObject.put("latitude", poiBean.getLatitude());
            jsonObject.put("dst_name", poiBean.getName());
            jsonObject.put("distance", poiBean.getDistance());
            jsonObject.put("tel", poiBean.getTelephone());
            // The coordinate type is always sent as GCJ02, whatever the bean holds.
            jsonObject.put("coordtype", "GCJ02");
            // The payload is a one-element JSON array. Any value that is exactly the string "null"
            // is then emptied in the serialized string before publishing.
            String json = "["+jsonObject.toString()+"]";
            json = json.replace(":\"null\"", ":\"\"");
            HomeNode.getInstance().getBusClient().publish("navigation.poi.commsave.onclick", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The four paging controls act on this holder's ViewPager through ViewUtils, so voice or key
     * commands can move the list.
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
