/*
 * Floating window for a pushed notification, showing a keyword label, the message text and a head
 * image chosen from the notification's head state. updateWindowState fills the views, wires the
 * keyword click and restarts a countdown that animates progress on the label and closes the window
 * when it ends. Closing is triggered by a keyword tap, an upward fling or timer expiry, and each
 * path goes through exitMessagePushView, which stops the timer and asks MyWindowManager to
 * dismiss. A separate listening state swaps the head image between a listening animation and a
 * stopped picture.
 */
package com.quamedex.aios.voice.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavador.ailog.AILog;
import com.quavador.aios.BusClient;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.manage.Notification;
import com.quamedex.aios.voice.node.CustomizeNode;
import com.quamedex.aios.voice.node.HomeNode;
import com.quamedex.aios.voice.ui.MyWindowManager;
import com.quamedex.aios.voice.ui.view.AnimProgressTextView;
import com.quamedex.aios.voice.util.DFLog;
import com.quamedex.aios.voice.util.LogUtils;

/**
 * 消息推送显示view
 */
public class MessagePushWindowView extends RelativeLayout {
    private String TAG = "MessagePushWindowView";
    /**
     * Shared with the countdown, which redraws this keyword on every tick.
     */
    private String KeyWord = "";

    private RelativeLayout messagePushLayout;
    private TextView contentView;
    private AnimProgressTextView pushTypeTextView;
    private ImageView imgStatePicture;
    private Context context;
    /**
     * Handler without arguments binds to the looper of the thread that builds the view; it only
     * runs the delayed listening restart.
     */
    private Handler mHandler = new Handler();
    private BusClient bc;

    /**
     * 计时器
     */
    private CountDownTimer countDownTimer;

    public MessagePushWindowView(Context context) {
        super(context);
        this.context = context;
        // The bus client is taken once at construction and may be null, so each publish checks it.
        bc = HomeNode.getInstance().getBusClient();
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.message_push_window_view, this);
        messagePushLayout = (RelativeLayout) findViewById(R.id.message_push_layout);
        contentView = (TextView) findViewById(R.id.tv_message_view_content);
        pushTypeTextView = (AnimProgressTextView) findViewById(R.id.tv_push_type);
        imgStatePicture = (ImageView) findViewById(R.id.img_message_view_picture);
        // Touches on the content area go to the fling detector so a swipe there can close the
        // window.
        messagePushLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.e(TAG, "-------event.getRawY()=" + event.getRawY());
                return mFlingUpDetector.onTouchEvent(event);
            }
        });
    }

    public void updateWindowState(final Notification notification) {

        // A missing or empty keyword becomes "" so the label and the progress text never get null.
        KeyWord = notification.getParams(Notification.KEY_KEYWORD);
        if(TextUtils.isEmpty(KeyWord)){
            KeyWord = "";
        }
        pushTypeTextView.setText(KeyWord);
        final String messageContent = notification.getParams(Notification.KEY__TTS_TEXT_CONTENT);
        contentView.setText(messageContent);
        String headState = notification.getParams(Notification.KEY_HEAD_STATE);
        DFLog.e(TAG, "headState %s", new Object[]{headState});

        // An empty head state or "happy3" gives the happy rank-3 picture; the four listed states
        // get their own pictures; any other value keeps the picture already shown.
        if (!TextUtils.isEmpty(headState) && !"happy3".equals(headState)) {
            if ("sad2".equals(headState)) {
                imgStatePicture.setImageResource(R.drawable.dofunvoice_sad_headpic_rank2);
            } else if ("function3".equals(headState)) {
                imgStatePicture.setImageResource(R.drawable.dofunvoice_function_statewarning);
            } else if ("sad6".equals(headState)) {
                imgStatePicture.setImageResource(R.drawable.dofunvoice_sad_headpic_rank6);
            } else if ("happy6".equals(headState)) {
                imgStatePicture.setImageResource(R.drawable.dofunvoice_happy_headpic_rank6);
            }
        } else {
            imgStatePicture.setImageResource(R.drawable.dofunvoice_happy_headpic_rank3);
        }
        final String messageTypeName = notification.getParams(Notification.KEY__MESSAGE_TYPE);

        pushTypeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window closes and the main window is shown before the click is published. A
                // message type containing "tire" matches by substring, while the other types must
                // match exactly; "insurance" and "driver_evaluation" publish the same payload.
                exitMessagePushView();
                UiEventDispatcher.notifyUpdateUI(UIType.ShowWindow);
                if (messageTypeName.contains("tire")) {//判断推送类型(是胎压推送)
                    if (bc != null) bc.publish("vehiclerestriction.notification.ui.click", "胎压");
                } else if (messageTypeName.equals("illegal")) {
                    if (bc != null) bc.publish("vehiclerestriction.notification.ui.click", "违章");
                } else if (messageTypeName.equals("annual_examination")) {
                    if (bc != null) bc.publish("vehiclerestriction.notification.ui.click", "证件");
                } else if (messageTypeName.equals("insurance")) {
                    if (bc != null) bc.publish("vehiclerestriction.notification.ui.click", "保折折扣");
                } else if (messageTypeName.equals("driver_evaluation")) {
                    if (bc != null) bc.publish("vehiclerestriction.notification.ui.click", "保折折扣");
                } else {
                    String notificationType = notification.getParams(Notification.KEY__NOTIFICATION_TYPE);
                    // For other message types, only notification types "tips" and
                    // "single_round_dialogue" run the keyword click action and then pause the UI
                    // and publish "shutup".
                    if ("tips".equals(notificationType) || "single_round_dialogue".equals(notificationType)) {
                        Notification.notificationActionHandle(TAG, notification, "keyword_click_action");

                        if (bc != null) {
                            bc.publish("ui.pause");
                            bc.publish("shutup", "");
                        }
                        DFLog.e(TAG, "onClick: 退出对话 " + bc, new Object[0]);
                    }
                }
            }
        });
        // The timer is restarted on each update, so a new notification gets the full display time.
        startProgressAnim();
    }

    public void setLisentenState(int lisentenState) {
        // 53 starts the listening animation, 54 stops it, and any other value is ignored.
        if (lisentenState == 53) {
            startListening();
        } else if (lisentenState == 54) {
            stopListeningOrRecognition();
        }
    }

    private AnimationDrawable anim;
    /**
     * Tracks which head animation is showing so startListening does not restart it while it is
     * already listening; each change is logged by name.
     */
    final class MicState {
        int STATE_LISTEN = 1;
        int STATE_RECOGNITION = 2;
        int STATE_STOP = 3;
        private int currState = STATE_STOP;

        void updateCurrState(int state) {
            currState = state;
            AILog.d(TAG,
                    "anim mic state:" + (currState == STATE_LISTEN ? "STATE_LISTEN" : currState == STATE_RECOGNITION ? "STATE_RECOGNITION" : "STATE_STOP"));
        }

        int getCurrState() {
            return currState;
        }
    }

    private MicState micState = new MicState();


    /**
     * 显示聆听动画
     */
    public void startListening() {
        // The animation starts only from the stopped state. On SDK 21 and above the drawable is
        // reloaded and restarted 320 ms later, but only if the state is still LISTEN, so a stop
        // within that time cancels the restart.
        if (micState.getCurrState() == micState.STATE_STOP) {
            imgStatePicture.setImageResource(R.drawable.anim_listen);
            anim = (AnimationDrawable) imgStatePicture.getDrawable();
            anim.start();
            if (Build.VERSION.SDK_INT >= 21) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (micState.getCurrState() == micState.STATE_LISTEN) {
                            imgStatePicture.setImageResource(R.drawable.anim_listen);
                            anim = (AnimationDrawable) imgStatePicture.getDrawable();
                            anim.start();
                        }
                    }
                }, 320);
            }
        }
        // Set after the delayed runnable is posted, yet it still runs first, so the runnable sees
        // LISTEN unless a stop comes in between.
        micState.updateCurrState(micState.STATE_LISTEN);
    }

    /**
     * 显示停止状态的头像
     */
    public void stopListeningOrRecognition() {
        LogUtils.e(TAG, "-----------------stopListeningOrRecognition---");
        imgStatePicture.clearAnimation();
        // Replacing the drawable removes the listening animation from view; the STOP state lets
        // the next startListening run again.
        imgStatePicture.setImageResource(R.drawable.img_message_head_stop);
        micState.updateCurrState(micState.STATE_STOP);
    }

    //隐藏view
    public void dismiss() {
        // Stops the label's progress animation and cancels the timer so its onFinish cannot close
        // the window a second time; removing the window itself is left to MyWindowManager.
        pushTypeTextView.setState(0);//停止播动画
        pushTypeTextView.removeAllAnim();
        if (countDownTimer != null)
            countDownTimer.cancel();

    }


    public void exitMessagePushView() {
        dismiss();
        MyWindowManager.getInstance().messagePushDismiss();
    }

    /**
     * Fetches a fresh bus client, returns the UI to the awake state and, only when a client
     * exists, pauses the UI, publishes "shutup" and marks CustomizeNode busy.
     */
    public void exitVioceCMD() {
        final BusClient bc = HomeNode.getInstance().getBusClient();
        UiEventDispatcher.notifyUpdateUI(UIType.Awake);
        if (bc != null) {
            bc.publish("ui.pause");
            bc.publish("shutup", "");
            CustomizeNode.getInstance().setBusy(true);
        }
    }

    private GestureDetector mFlingUpDetector = new GestureDetector(
            new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {//手指向上
                    // A fling counts as upward when the finger ends more than 40 px above where it
                    // started in screen coordinates, and then it closes the window. Every fling is
                    // reported as consumed.
                    if (e1.getRawY() - e2.getRawY() > 40) {
                        exitMessagePushView();
                    }
                    return true;
                }
            });

    private void startProgressAnim() {
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Runs for 31200 ms with a tick every 600 ms, about 52 ticks; each tick adds 2 to the
        // label's progress and redraws the keyword, and the end closes the window.
        countDownTimer = new CountDownTimer(31200L, 600) {
            @Override
            public void onTick(long millisUntilFinished) {
                pushTypeTextView.setState(1);
                pushTypeTextView.setProgressText(KeyWord, pushTypeTextView.getProgress() + 2);
            }

            @Override
            public void onFinish() {
                exitMessagePushView();
            }
        }.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mFlingUpDetector.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mFlingUpDetector.onTouchEvent(event);
    }
}
