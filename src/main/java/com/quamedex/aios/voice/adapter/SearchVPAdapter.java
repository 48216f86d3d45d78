/*
 * Splits a search-result list into pages of PAGE_SIZE rows and serves one prebuilt ListView per
 * page to a ViewPager. setData rebuilds every page, choosing the row adapter from helpType. It
 * also gives each page a click listener that reports the page number, page size, total pages,
 * tapped row and that page's sublist to an OnSearchPageListener. getItemPosition returns
 * POSITION_NONE, so after notifyDataSetChanged the pager drops and re-instantiates every page from
 * the new views.
 */
package com.quamedex.aios.voice.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.ui.OnSearchPageListener;

import java.util.ArrayList;
import java.util.List;

public class SearchVPAdapter extends PagerAdapter {

    public static final int PAGE_SIZE = 4;
    private final LayoutInflater mInflater;
    private List<View> listContents;
    private Context context;
    private ViewGroup viewGroup;

    public SearchVPAdapter(ViewGroup viewGroup, Context context) {

        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.viewGroup = viewGroup;

        this.listContents = new ArrayList<View>();
    }

    @Override
    public int getCount() {
        return listContents.size();
    }

    /**
     * @param items          要分页显示的数据
     * @param helpType       数据类型
     * @param listener       listView点击监听
     */
    public void setData(List items, int helpType, OnSearchPageListener listener) {
        // Empties the page list before it is rebuilt, so earlier pages never mix with new ones.
        listContents.removeAll(listContents);

        int pageCount = 0;
        pageCount = getPageCount(items);

        int count = items.size();

        // The pages are subList views of this copy, not of the caller's list. Later changes to
        // items therefore do not alter or invalidate the displayed pages.
        List itemsCopy = new ArrayList(items);
        //listView数量 按照每页PAGE_SIZE个计算
        for (int j = 0; j < pageCount; j++) {
            // With 10 items there are 3 pages. Page 2 has begin 8 and end 12, which is clipped to
            // 10, so it holds 2 rows.
            int begin = j * PAGE_SIZE;
            int end = begin + PAGE_SIZE;
            int endIndex;
            if (end > count) {
                endIndex = count;
            } else {
                endIndex = end;
            }
            //一页的数据
            List sonList = itemsCopy.subList(begin, endIndex);
            //填充ListView中的数据
            ListView listViewItem = (ListView) mInflater.inflate(R.layout.lv_search_content, viewGroup, false);

            // The argument order maps pageCount to count (the total pages) and j to nowPage.
            MyPageListItemClickListener pageListener = new MyPageListItemClickListener(helpType, PAGE_SIZE, pageCount, j, sonList);
            //接口回调
            pageListener.setSearchPageListener(listener);
            listViewItem.setOnItemClickListener(pageListener);
            // A helpType not matched here leaves that page's ListView without an adapter, although
            // the page is still added.
            switch (helpType) {
                case HelpInfoAdapter.HELP_TYPE_MUSIC:
                    listViewItem.setAdapter(new SearchMusicAdapter(context, sonList, j, PAGE_SIZE));
                    break;
                case HelpInfoAdapter.HELP_TYPE_PHONE:
                    listViewItem.setAdapter(new PhoneAdapter(sonList, j, PAGE_SIZE));
                    break;
                case HelpInfoAdapter.HELP_TYPE_NAVIGATION:
                    listViewItem.setAdapter(new NavigationAdapter(context, sonList, j, PAGE_SIZE));
                    break;
                case HelpInfoAdapter.HELP_TYPE_FM:
                    listViewItem.setAdapter(new SearchFmAdapter(context, sonList, j, PAGE_SIZE));
                    break;
                case HelpInfoAdapter.HELP_TYPE_NEARBY:
                    listViewItem.setAdapter(new NearbyAdapter(context, sonList, j, PAGE_SIZE));
                    break;
                case HelpInfoAdapter.HELP_TYPE_WECHAT:
                    listViewItem.setAdapter(new SearchWeChatAdapter(context, sonList, j, PAGE_SIZE));
                default:
                    break;
            }
            listContents.add(listViewItem);

        }
        // Together with POSITION_NONE, this makes the ViewPager discard old page views and request
        // the new ones.
        notifyDataSetChanged();
    }

    public int getRowCount(int page) {
        // page must be a valid page index. The result is the number of rows on that page, which
        // is at most PAGE_SIZE.
        ListAdapter adapter = ((ListView) listContents.get(page)).getAdapter();
        // For example, with 10 items, page 0 returns 4 and page 2 returns 2.
        return adapter.getCount();
    }

    /**
     * Pages are rounded up, so 8 items give 2 pages, 9 give 3 and an empty list gives 0. A null
     * list also gives 0.
     */
    public int getPageCount(List listData) {
        int pageCount = 0;
        if (listData == null) {
            return pageCount;
        }
        int count = listData.size();
        if (listData.size() % PAGE_SIZE == 0) {
            pageCount = count / PAGE_SIZE;
        } else {
            pageCount = count / PAGE_SIZE + 1;
        }
        return pageCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {

        ViewPager pViewPager = ((ViewPager) container);
        // The view is only detached from the pager. It stays in listContents, so instantiateItem
        // can add the same instance again.
        pViewPager.removeView(((View) object));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page object handed to the pager is the view itself. That is why isViewFromObject can
        // compare by identity.
        container.addView(listContents.get(position));
        return listContents.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    /**
     * Each instance belongs to one page and is bound to that page's number and sublist. The
     * position in onItemClick is therefore the row within that page.
     */
    private static class MyPageListItemClickListener implements AdapterView.OnItemClickListener {

        //点击接口
        private OnSearchPageListener pageListener;
        private int helpType;
        private int pageSize;

        /**
         * 当前页号
         */
        private int nowPage;

        /**
         * 数据
         */
        private List data;

        /**
         * 分页的信息
         */
        private int count;

        public void setSearchPageListener(OnSearchPageListener pageListener) {
            this.pageListener = pageListener;
        }


        public MyPageListItemClickListener(int helpType, int pageSize, int count, int nowPage, List data) {
            this.helpType = helpType;
            this.count = count;
            this.pageSize = pageSize;
            this.nowPage = nowPage;
            this.data = data;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // If no listener was set, clicks are ignored.
            if (pageListener != null) {
                //回调接口
                pageListener.onSelectItem(nowPage, pageSize, count, position, data);
            }

        }

    }
}
