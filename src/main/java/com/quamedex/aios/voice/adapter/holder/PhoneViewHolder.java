/*
 * Draws a phone chat item in one of three layouts chosen by the bean's mType: 1 is one contact
 * with confirm and cancel buttons and a countdown, 2 is a paged contact list, and 3 is an incoming
 * call with accept and reject buttons. The show*UI methods switch view visibility for each layout
 * before onBind fills in the data. The countdown task is stored in the bound bean, not in the
 * holder, so it keeps going when the item is rebound, and the ITask methods cancel or check that
 * task. Calling, accepting and rejecting go out as an intent or broadcast and as events on the
 * phone node's bus.
 */
package com.quamedex.aios.voice.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.adapter.HelpInfoAdapter;
import com.quamedex.aios.voice.adapter.SearchVPAdapter;
import com.quamedex.aios.voice.bean.ChatRecord;
import com.quamedex.aios.voice.bean.PhoneBean;
import com.quamedex.aios.voice.bean.PhoneChatItemBean;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.manage.SDKManager;
import com.quamedex.aios.voice.node.NavigationNode;
import com.quamedex.aios.voice.node.NearbyNode;
import com.quamedex.aios.voice.node.PhoneNode;
import com.quamedex.aios.voice.ui.MyWindowManager;
import com.quamedex.aios.voice.ui.OnSearchPageListener;
import com.quamedex.aios.voice.util.LogUtils;
import com.quamedex.aios.voice.util.SendBroadCastUtil;
import com.quamedex.aios.voice.util.ViewUtils;

import java.util.List;

public class PhoneViewHolder extends BaseViewHolder implements IControl, ITask {
    private int mTipsMode;
    private ViewGroup mRoot;
    private TextView mTvName, mTvPhone, mTvAddress;
    private ImageButton mIbAccept, mIbReject;
    private Button mBtConfirm, mBtCancel;
    /**
     * Used only in the multi-contact layout; the single and incoming layouts hide it.
     */
    private ViewPager mViewPager;
    /**
     * The bound bean holds the layout type, the contacts, the current page and the countdown task.
     */
    private PhoneChatItemBean mBean;
    /**
     * Kept so the next list bind can remove it; otherwise listeners would pile up on the pager.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private SearchVPAdapter mVpListAdapter;

    public PhoneViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_chat_phone_call, parent, false));
        initView(context);
        mVpListAdapter = new SearchVPAdapter(mRoot, context);
        mViewPager.setAdapter(mVpListAdapter);
    }

    private void initView(Context context) {
        mRoot = (ViewGroup) itemView;
        mRoot.setBackgroundResource(R.color.chat_item_bg_color);

        mTvName = (TextView) mRoot.findViewById(R.id.tv_name);
        mTvPhone = (TextView) mRoot.findViewById(R.id.tv_phone);
        mTvAddress = (TextView) mRoot.findViewById(R.id.tv_address);
        mBtConfirm = (Button) mRoot.findViewById(R.id.bt_confirm);
        mBtCancel = (Button) mRoot.findViewById(R.id.bt_cancel);
        mIbAccept = (ImageButton) mRoot.findViewById(R.id.ib_accept);
        mIbReject = (ImageButton) mRoot.findViewById(R.id.ib_reject);
        mViewPager = (ViewPager) mRoot.findViewById(R.id.vp_phone_list);
    }

    @Override
    public void onBind(ChatRecord record, boolean showLoading, int position, int itemCount) {
        if (!(record.baseBean instanceof PhoneChatItemBean)) {
            return;
        }
        mBean = (PhoneChatItemBean) record.baseBean;
        // Types 1 and 3 read the first contact, so their phone list must not be empty.
        if (mBean.mType == 1) {
            showCallSingleUI();
            final PhoneBean phoneBean = mBean.mPhones.get(0);
            mTvName.setText(phoneBean.getName());
            mTvPhone.setText(phoneBean.getNumber());
            mTvAddress.setText(phoneBean.getAddress());
            mBtConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendBroadCastToCallPhone(phoneBean.getName(), phoneBean.getNumber());
                }
            });
            mBtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel publishes a click event and tells the UI to stop the phone wait.
                    PhoneNode.getInstance().getBusClient().publish("ui.click");
                    UiEventDispatcher.notifyUpdateUI(UIType.PhoneStopWait, 1l);
                }
            });
            // The task is created and started only once per bean, so rebinding the same record
            // does not restart the countdown or reset the button text.
            if (mBean.mTask == null) {
                // The countdown runs for 10 seconds in 1-second steps over the bean's contacts.
                mBean.mTask = new PhoneChatItemBean.PhoneCountDownTask(10 * 1000l, 1000l, mBean.mPhones);
                mBean.mTask.start(mBtConfirm, 1000l);
                mBtConfirm.setText(R.string.confirm);
            }
        } else if (mBean.mType == 2) {
            showCallMultiUI();
            // The mode is set to phone, so neither publishing branch in onPageChange runs for this
            // list.
            mTipsMode = HelpInfoAdapter.HELP_TYPE_PHONE;
            showViewPagerList(mBean.mPhones, mTipsMode, new OnSearchPageListener() {
                @Override
                public void onPageChange(int nowPage, int pageSize, int dataCount) {
                    if (LogUtils.DEBUG) {
                        LogUtils.e("mTipsMode : " + mTipsMode);
                    }
                    if (mTipsMode == HelpInfoAdapter.HELP_TYPE_NAVIGATION) {
                        NavigationNode.getInstance().getBusClient().publish("navigation.poi.page.index", "" + nowPage, "" + pageSize, "" + dataCount);
                        if (LogUtils.DEBUG) {
                            LogUtils.e("nowPage : " + nowPage + " pageSize : " + pageSize + " dataCount : " + dataCount);
                        }
                    } else if (mTipsMode == HelpInfoAdapter.HELP_TYPE_NEARBY) {
                        NearbyNode.getInstance().getBusClient().publish("nearby.poi.page.index", "" + nowPage, "" + pageSize, "" + dataCount);
                    }
                }

                @Override
                public void onSelectItem(int nowPage, int pageSize, int pageCount, int selectIndex, List listdatas) {
                    // selectIndex indexes the list handed in by the adapter, and the chosen
                    // contact is dialed right away.
                    PhoneBean phoneBean = ((PhoneBean) listdatas.get(selectIndex));
                    sendBroadCastToCallPhone(phoneBean.getName(), phoneBean.getNumber());
                }
            });
            // Restores the page stored in the bean after showViewPagerList has attached the new
            // listener, so a page other than 0 is reported.
            mViewPager.setCurrentItem(mBean.getCurPage());
        } else if (mBean.mType == 3) {
            showIncomingCallUI();
            final PhoneBean phoneBean = mBean.mPhones.get(0);
            // Unlike type 1, a null first contact is allowed here and leaves the texts and buttons
            // as they were.
            if (phoneBean != null) {
                mTvName.setText(phoneBean.getName());
                mTvPhone.setText(phoneBean.getNumber());
                mTvAddress.setText(phoneBean.getAddress());
                mIbAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendBroadCastToAcceptPhone(phoneBean.getNumber());
                    }
                });
                mIbReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendBroadCastToRejectPhone(phoneBean.getNumber());
                    }
                });
            }
        }
    }

    /**
     * 将联系人列表绑定到分页控件并监听翻页
     */
    private void showViewPagerList(List list, int tipsMode, final OnSearchPageListener l) {
        // A null list returns before the old listener is removed, so the old listener stays
        // attached.
        if (list == null)
            return;
        if (mOnPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        // The reset to page 0 runs after the old listener is gone and before the new one is added,
        // so it reports no page change.
        mViewPager.setCurrentItem(0);
        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int page) {
                SearchVPAdapter adapter = (SearchVPAdapter) mViewPager.getAdapter();
                int count = adapter.getRowCount(page);
                if (l != null)
                    l.onPageChange(page + 1, SearchVPAdapter.PAGE_SIZE, count);
                if (mBean != null) {
                    mBean.setCurPage(page);
                }
                MyWindowManager.getInstance().setIsListLastPage(page == mVpListAdapter.getCount() - 1);
                MyWindowManager.getInstance().setIsListFirstPage(page == 0);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        // Unlike the navigation holder, the listener is attached even when the list has no pages;
        // only setData is skipped.
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        if (mVpListAdapter.getPageCount(list) == 0) {
            return;
        }
        mVpListAdapter.setData(list, tipsMode, l);
    }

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

    /**
     * Single-contact layout: contact texts and confirm/cancel buttons shown, accept/reject and the
     * list hidden.
     */
    private void showCallSingleUI() {
        mTvName.setVisibility(View.VISIBLE);
        mTvPhone.setVisibility(View.VISIBLE);
        mTvAddress.setVisibility(View.VISIBLE);
        mBtConfirm.setVisibility(View.VISIBLE);
        mBtCancel.setVisibility(View.VISIBLE);
        mIbAccept.setVisibility(View.GONE);
        mIbReject.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
    }

    /**
     * Multi-contact layout: only the paged list is visible.
     */
    private void showCallMultiUI() {
        mTvName.setVisibility(View.GONE);
        mTvPhone.setVisibility(View.GONE);
        mTvAddress.setVisibility(View.GONE);
        mBtConfirm.setVisibility(View.GONE);
        mBtCancel.setVisibility(View.GONE);
        mIbAccept.setVisibility(View.GONE);
        mIbReject.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
    }

    /**
     * Incoming-call layout: contact texts with accept/reject buttons; confirm/cancel and the list
     * hidden.
     */
    private void showIncomingCallUI() {
        mTvName.setVisibility(View.VISIBLE);
        mTvPhone.setVisibility(View.VISIBLE);
        mTvAddress.setVisibility(View.VISIBLE);
        mBtConfirm.setVisibility(View.GONE);
        mBtCancel.setVisibility(View.GONE);
        mIbAccept.setVisibility(View.VISIBLE);
        mIbReject.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.GONE);
    }

    /**
     * Static, so other code can dial without a holder. It starts the call activity from the
     * application context, which needs FLAG_ACTIVITY_NEW_TASK. Any exception from starting it is
     * printed, and the SDK outgoing-call event and the UI pause are still published.
     */
    public static void sendBroadCastToCallPhone(String name, String number) {
        // 拨打电话
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AdapterApplication.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SDKManager.getInstance().publishAfterChecked("sdk.phone.outgoing.call", name, number);
        PhoneNode.getInstance().getBusClient().publish("ui.pause");
        if (LogUtils.DEBUG) {
            LogUtils.e("------------f发送广播到蓝牙");
        }
    }

    /**
     * Broadcasts the accept with the number, then, if the phone node has a bus client, publishes
     * the accept event after one second. The window is dismissed at once either way.
     */
    public void sendBroadCastToAcceptPhone(String number) {
        // 发送接听广播
        SendBroadCastUtil.getInstance().sendBroadCast("action.intent.AIOS_ACCEPT", "number", number);
        if (PhoneNode.getInstance().getBusClient() != null) {
            PhoneNode.getInstance().getBusClient().setTimer(new Runnable() {
                @Override
                public void run() {
                    PhoneNode.getInstance().getBusClient().publish("sdk.phone.accept.incoming");
                }
            }, 1 * 1000l);
        }

        UiEventDispatcher.notifyUpdateUI(UIType.DismissWindow);

    }

    /**
     * Broadcasts the reject, then publishes the reject event and a UI pause in that order.
     */
    public void sendBroadCastToRejectPhone(String number) {
        SendBroadCastUtil.getInstance().sendBroadCast("action.intent.AIOS_REJECT", "number", number);

        PhoneNode.getInstance().getBusClient().publish("sdk.phone.reject.incoming");
        PhoneNode.getInstance().getBusClient().publish("ui.pause");
    }

    @Override
    public void cancel(boolean mayInterruptIfRunning) {
        if (mBean != null) {
            if (mBean.mTask != null) {
                mBean.mTask.cancel();
            }
            if (LogUtils.DEBUG) {
                LogUtils.e("cancel : 1-------- mBean.mTask = "+mBean.mTask);
            }
        }
    }

    @Override
    public boolean isRunning() {
        // False when no bean is bound or the bean never got a countdown, as for types 2 and 3.
        return mBean != null && mBean.mTask != null && mBean.mTask.isRunning();
    }

    @Override
    public boolean isDone() {
        return mBean != null && mBean.mTask != null && mBean.mTask.isDone();
    }

    @Override
    public void start(long delayMillis) {

    }
}
