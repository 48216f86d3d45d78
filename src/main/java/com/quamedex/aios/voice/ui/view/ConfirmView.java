/*
 * Abstract confirmation panel that inflates confirm_layout into itself, shows a title, and routes
 * its two buttons to onPositiveClick and onNegativeClick, which subclasses implement. Only the
 * constructors that take a title call initView. The Context-only constructor leaves the view
 * fields unset, and setButtonText and the focus handler use those fields. After the first layout
 * pass the mic area is pulled up by half its height, and the mic animation starts whenever the
 * window gains focus. Releasing the back key reports the dismissal to the UI dispatcher and
 * publishes "ui.pause" on the home node's bus.
 */
package com.quamedex.aios.voice.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamedex.aios.voice.AdapterApplication;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.control.UIType;
import com.quamedex.aios.voice.control.UiEventDispatcher;
import com.quamedex.aios.voice.node.HomeNode;

/**
 * 带确认和取消按钮的确认界面
 */
public abstract class ConfirmView extends LinearLayout {
    private TextView mTips;
    protected ImageView micConfirmImg;
    protected Button negativeTv, positiveTv;
    protected String titleText;
    /**
     * Optional payload from the three-argument constructor; it stays null otherwise and is only
     * stored here for subclasses.
     */
    protected Object obj = null;
    public ConfirmView(Context context) {
        super(context);
    }

    public ConfirmView(Context context, String titleText) {
        super(context);
        this.titleText = titleText;
        initView();
    }

    public ConfirmView(Context context, Object obj, String titleText) {
        super(context);
        this.obj = obj;
        this.titleText = titleText;
        initView();
    }

    private void initView() {
        // Inflating with a non-null root attaches the layout to this view, so the returned view is
        // this layout itself.
        View view = LayoutInflater.from(AdapterApplication.getContext()).inflate(R.layout.confirm_layout, this);
        mTips = (TextView) view.findViewById(R.id.txt_confirm_content);
        micConfirmImg = view.findViewById(R.id.img_mic_confirm);

        mTips.setText(titleText);

        positiveTv = (Button) view.findViewById(R.id.img_positive_confirm);
        positiveTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositiveClick(v);
            }
        });

        negativeTv = (Button) view.findViewById(R.id.img_negative_confirm);
        negativeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onNegativeClick(v);
            }
        });
        relayoutMicLayout(view);

    }

    private void relayoutMicLayout(View view) {
        final View micLayout = view.findViewById(R.id.fl_mic_layout);
        // The height is zero before layout, so the margin is set from a global layout callback
        // once the real height is known.
        micLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = micLayout.getHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) micLayout.getLayoutParams();
                // A negative top margin of half the height makes the mic area overlap whatever
                // sits above it; for a 120 px tall area the margin is -60. The cast requires the
                // area's parent to be a RelativeLayout.
                layoutParams.setMargins(0, -height / 2, 0, 0);
                micLayout.setLayoutParams(layoutParams);
                // The listener is removed after one run; setLayoutParams requests another layout,
                // which would otherwise call this again on every pass.
                micLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // The cast requires anim_confirm_mic to be an animation-list, and start() runs on
            // every focus gain, not only the first.
            micConfirmImg.setImageResource(R.drawable.anim_confirm_mic);
            AnimationDrawable micDrawable = (AnimationDrawable) micConfirmImg.getDrawable();
            micDrawable.start();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // This runs only on ACTION_UP of the back key. The event still passes on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            UiEventDispatcher.notifyUpdateUI(UIType.ConfirmViewDismiss);
            HomeNode.getInstance().getBusClient().publish("ui.pause");
        }
        return super.dispatchKeyEvent(event);
    }

    public void setButtonText(String positiveText, String negativeText) {
        // A null or empty label keeps the layout's text, so either button can be relabelled on its
        // own.
        if (positiveText != null && !positiveText.equals("")) {
            positiveTv.setText(positiveText);
        }
        if (negativeText != null && !negativeText.equals("")) {
            negativeTv.setText(negativeText);
        }
    }

    /**
     * 点击积极按钮
     */
    public abstract void onPositiveClick(View v);

    /**
     * 点击消极按钮
     */
    public abstract void onNegativeClick(View v);

}
