package com.quamedex.aios.voice.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavador.aios.BusClient;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.adapter.ChatRecordAdapter;
import com.quamedex.aios.voice.adapter.holder.IControl;
import com.quamedex.aios.voice.adapter.holder.ITask;
import com.quamedex.aios.voice.adapter.holder.VoiceViewManger;
import com.quamedex.aios.voice.bean.ChatRecord;
import com.quamedex.aios.voice.bean.UpdateUIParam;
import com.quamedex.aios.voice.control.UITimer;
import com.quamedex.aios.voice.node.HomeNode;
import com.quamedex.aios.voice.ui.view.ConfirmView;
import com.quamedex.aios.voice.ui.widget.SettingsHelpLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice window: the assistant's head picture, the conversation (a RecyclerView that
 * ChatRecordAdapter fills with text lines and cards) and the settings and help panel, opened with
 * the settings button over the conversation.
 */
public class FloatWindowSmallView extends LinearLayout {

    /**
     * A row of a navigation result list was picked.
     */
    public interface OnNavigListItemClickListener {
        void onItemClick(List<Object> poiList, int position);
    }

    /**
     * Head picture for each id of notifyUpdateHeadPic, after what its senders report: 19 a good
     * result, 20 a warning, 21 a recommendation, 22 a missing app or a refusal, 34 and 41 a route,
     * 35 a failure, 36 nothing to report, 37 a service opened, 38 all in order.
     */
    private static final SparseIntArray HEAD_PICTURES = new SparseIntArray();

    static {
        HEAD_PICTURES.put(19, R.drawable.dofunvoice_happy_headpic_rank6);
        HEAD_PICTURES.put(20, R.drawable.dofunvoice_function_statewarning);
        HEAD_PICTURES.put(21, R.drawable.dofunvoice_function_recommend);
        HEAD_PICTURES.put(22, R.drawable.dofunvoice_function_failed);
        HEAD_PICTURES.put(34, R.drawable.dofunvoice_function_search);
        HEAD_PICTURES.put(35, R.drawable.dofunvoice_sad_headpic_rank2);
        HEAD_PICTURES.put(36, R.drawable.dofunvoice_happy_headpic_rank3);
        HEAD_PICTURES.put(37, R.drawable.dofunvoice_function_recommend);
        HEAD_PICTURES.put(38, R.drawable.dofunvoice_happy_headpic_rank6);
        HEAD_PICTURES.put(41, R.drawable.dofunvoice_function_search);
    }

    private final ImageView mHeadImage;
    private final RecyclerView mChatList;
    private final SettingsHelpLayout mSettingsHelpLayout;
    private final List<ChatRecord> mRecords = new ArrayList<>();
    private final ChatRecordAdapter mAdapter;

    private int mHeadPictureRes = R.drawable.dofunvoice_robot_view;
    /**
     * The last line may still change: its text came with isLastInputStr false, so the next text
     * of the same side replaces it (a recognition in progress).
     */
    private boolean mLastRecordOpen = false;
    private boolean mShowHelp = false;

    public FloatWindowSmallView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
        mHeadImage = findViewById(R.id.img_robot_head);
        mChatList = findViewById(R.id.rv_chat_record);
        mSettingsHelpLayout = findViewById(R.id.layout_settings_help);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setStackFromEnd(true);
        mChatList.setLayoutManager(layoutManager);
        // A row bound again (the loading row) keeps its holder and its running animation.
        ((SimpleItemAnimator) mChatList.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new ChatRecordAdapter(context, mRecords);
        mChatList.setAdapter(mAdapter);

        mSettingsHelpLayout.setSettingHelpListener(new SettingsHelpLayout.SetSettingHelpListener() {
            @Override
            public void showSettingsHelpClick(Boolean showSettingHelp) {
                mShowHelp = showSettingHelp;
                mSettingsHelpLayout.onHelpSettingsClicked(showSettingHelp);
            }
        });
        findViewById(R.id.iv_help).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingsHelp(mSettingsHelpLayout.getVisibility() != VISIBLE);
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BusClient bc = HomeNode.getInstance().getBusClient();
                if (bc != null) {
                    bc.publish("ui.pause");
                }
                MyWindowManager.getInstance().removeSmallWindow();
            }
        });
    }

    /**
     * Opens the settings and help panel on the settings tab (the window then stays until it is
     * closed), or closes it back to the conversation.
     */
    void showSettingsHelp(boolean show) {
        if (show) {
            UITimer.getInstance().cancelTask();
            mShowHelp = false;
            mSettingsHelpLayout.updateDatas();
            mSettingsHelpLayout.onHelpSettingsClicked(mShowHelp);
            mSettingsHelpLayout.setVisibility(VISIBLE);
            mChatList.setVisibility(GONE);
        } else {
            mSettingsHelpLayout.setVisibility(GONE);
            mChatList.setVisibility(VISIBLE);
        }
    }

    /**
     * The settings changed elsewhere: an open panel rereads them.
     */
    void updateSettingHelp() {
        if (mSettingsHelpLayout.getVisibility() == VISIBLE) {
            mSettingsHelpLayout.updateDatas();
            mSettingsHelpLayout.onHelpSettingsClicked(mShowHelp);
        }
    }

    /**
     * A line of the conversation, or a card when chatType is not 0. An empty plain line adds
     * nothing.
     */
    void addRecord(UpdateUIParam param) {
        int last = mRecords.size() - 1;
        if (param.chatType == 0 && mLastRecordOpen && last >= 0
                && mRecords.get(last).chatType == 0 && mRecords.get(last).isOS == param.isOS) {
            mRecords.get(last).setRecord(param.context);
            mAdapter.notifyItemChanged(last);
        } else if (param.chatType != 0 || !TextUtils.isEmpty(param.context)) {
            mRecords.add(new ChatRecord(param.context, param.isOS, param.chatType, param.baseBean));
            mAdapter.notifyItemInserted(mRecords.size() - 1);
        } else {
            return;
        }
        mLastRecordOpen = !param.isLastInputStr;
        showSettingsHelp(false);
        mChatList.scrollToPosition(mRecords.size() - 1);
        if (param.chatType != 0) {
            // A list card just bound reports its pages once it is laid out.
            post(new Runnable() {
                @Override
                public void run() {
                    IControl control = findLastHolder(IControl.class);
                    if (control != null) {
                        MyWindowManager.getInstance().setIsListFirstPage(control.isListFirstPage());
                        MyWindowManager.getInstance().setIsListLastPage(control.isListLastPage());
                    }
                }
            });
        }
    }

    /**
     * The loading row under the user's last line; the row is bound again so that it shows the
     * state.
     */
    void setLoading(boolean loading) {
        mAdapter.setStartLoading(loading);
        if (!mRecords.isEmpty()) {
            mAdapter.notifyItemChanged(mRecords.size() - 1);
        }
    }

    /**
     * Ids with no picture leave the picture as it is.
     */
    void setHeadPicture(int headPicId) {
        int res = HEAD_PICTURES.get(headPicId, 0);
        if (res != 0) {
            mHeadPictureRes = res;
            mHeadImage.setImageResource(res);
        }
    }

    void startListenAnim() {
        mHeadImage.setImageResource(R.drawable.anim_listen);
        ((AnimationDrawable) mHeadImage.getDrawable()).start();
    }

    void stopListenAnim() {
        if (mHeadImage.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) mHeadImage.getDrawable()).stop();
        }
        mHeadImage.setImageResource(mHeadPictureRes);
    }

    /**
     * Turns the newest list card to its previous page and reports where it stands.
     */
    void showPrePage() {
        IControl control = findLastHolder(IControl.class);
        if (control != null) {
            control.showPrePage();
            reportPages(control);
        }
    }

    void showNextPage() {
        IControl control = findLastHolder(IControl.class);
        if (control != null) {
            control.showNextPage();
            reportPages(control);
        }
    }

    private void reportPages(IControl control) {
        MyWindowManager.getInstance().setIsListFirstPage(control.isListFirstPage());
        MyWindowManager.getInstance().setIsListLastPage(control.isListLastPage());
    }

    /**
     * Stops the cards' countdowns (the phone card's call).
     */
    void cancelTasks() {
        for (ITask task : findHolders(ITask.class)) {
            task.cancel(true);
        }
    }

    void dismissConfirmView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof ConfirmView) {
                removeViewAt(i);
            }
        }
    }

    /**
     * The window closes: the cards' countdowns stop and the windows they opened close.
     */
    void release() {
        cancelTasks();
        for (VoiceViewManger manager : findHolders(VoiceViewManger.class)) {
            if (manager.isViewAdded()) {
                manager.removeView();
            }
        }
    }

    private <T> T findLastHolder(Class<T> type) {
        for (int i = mRecords.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = mChatList.findViewHolderForAdapterPosition(i);
            if (type.isInstance(holder)) {
                return type.cast(holder);
            }
        }
        return null;
    }

    private <T> List<T> findHolders(Class<T> type) {
        List<T> holders = new ArrayList<>();
        for (int i = 0; i < mChatList.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = mChatList.getChildViewHolder(mChatList.getChildAt(i));
            if (type.isInstance(holder)) {
                holders.add(type.cast(holder));
            }
        }
        return holders;
    }
}
