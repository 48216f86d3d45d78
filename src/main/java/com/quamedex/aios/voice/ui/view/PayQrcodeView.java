/*
 * Payment panel with three states: an app QR code for points packages, a generated payment QR code
 * with the price, and a success panel. setData picks between the first two. Once the payment code
 * is shown, a main-looper handler polls the order status every 3 seconds until the order is paid.
 * It then shows success and, 3 seconds later, dismisses every PopWindow view. Failed or unpaid
 * checks schedule the next poll, so polling ends only on success or detach. Detaching clears
 * pending messages and nulls the handler, and the null checks elsewhere turn any late callback
 * into a no-op.
 */
package com.quamedex.aios.voice.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.bean.PackageBean;
import com.quamedex.aios.voice.business.PackagePayRequest;
import com.quamedex.aios.voice.util.DFLog;
import com.quamedex.aios.voice.util.QrCodeUtils;
import com.quamedex.bases.utils.ToastUtil;

class PayQrcodeView extends FrameLayout {
    private static final int PAY_RESULT_MESSAGE = 1;
    private static final String TAG = "PayQrcodeView";

    public void setPayQrcodeClickListener(PayQrcodeClickListener payQrcodeClickListener) {
        mPayQrcodeClickListener = payQrcodeClickListener;
    }

    private PayQrcodeClickListener mPayQrcodeClickListener;
    private RelativeLayout appLayout, qrcodeLayout, paySuccessLayout;
    private ImageView payQrcode, appQrcode;
    private TextView mPayNum;
    interface PayQrcodeClickListener {
        void closePayQrcodeView();
    }

    public PayQrcodeView(Context context) {
        this(context, null);
    }

    public PayQrcodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayQrcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_pay_qrcode, this);
        findViewById(R.id.close).setOnClickListener((view) -> {
            if (mPayQrcodeClickListener != null) {
                mPayQrcodeClickListener.closePayQrcodeView();
            }
        });
        appLayout = (RelativeLayout) findViewById(R.id.doufeng_app_layout);
        qrcodeLayout = (RelativeLayout) findViewById(R.id.pay_qrcode_layout);
        paySuccessLayout = (RelativeLayout) findViewById(R.id.pay_success_layout);
        payQrcode = (ImageView) findViewById(R.id.pay_qrcode);
        appQrcode = (ImageView) findViewById(R.id.app_qrcode);
        mPayNum = (TextView) findViewById(R.id.pay_num);
    }

    private static final int COUNT_DOWN_MESSAGE = 2;
    /**
     * The handler runs on the main looper, so status requests and the dismissal start on the UI
     * thread; the message's what value selects the action.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == PAY_RESULT_MESSAGE) {
                String orderId = (String) msg.obj;
                requestPayResult(orderId);
            } else if (msg.what == COUNT_DOWN_MESSAGE) {
                PopWindow.Companion.getInstance().dismissAllView();
            }
        }
    };

    public void setData(PackageBean.MemberShipPackage msp) {
        // Exactly one of the three panels is visible after each call; the success panel stays
        // hidden until paySuccess runs.
        if (msp.isPoints()) {
            appLayout.setVisibility(VISIBLE);
            qrcodeLayout.setVisibility(GONE);
            paySuccessLayout.setVisibility(GONE);
            loadAppQrcode();
        } else {
            appLayout.setVisibility(GONE);
            qrcodeLayout.setVisibility(VISIBLE);
            paySuccessLayout.setVisibility(GONE);
            loadPayQrcode(msp);
        }

    }

    public void paySuccess() {
        appLayout.setVisibility(GONE);
        qrcodeLayout.setVisibility(GONE);
        paySuccessLayout.setVisibility(VISIBLE);
        if (mHandler != null) {
            // The success panel stays on screen for 3000 ms before COUNT_DOWN_MESSAGE closes all
            // popups; this is skipped once the view is detached.
            mHandler.sendEmptyMessageDelayed(COUNT_DOWN_MESSAGE, 3000L);
        }
    }

    private void loadPayQrcode(PackageBean.MemberShipPackage msp) {
        ToastUtil.showToast("正在加载二维码...");
        mPayNum.setText("￥" + msp.getPrice());
        PackagePayRequest.INSTANCE.queryPayQrcode(msp.getPackageId(), (response) -> {
            // The bitmap size is the view's layout width in pixels, so the layout must give
            // pay_qrcode a fixed width. If no bitmap comes back, nothing is shown and no polling
            // starts.
            Bitmap bitmap = QrCodeUtils.getQRCode(response.getQrCode(), payQrcode.getLayoutParams().width);
            if (bitmap != null) {
                payQrcode.setImageBitmap(bitmap);
                startLoopPayResult(response.getOrderId());
            }
            // The callbacks return null to satisfy the request object's function types.
            return null;
        }, (msg) -> {
            ToastUtil.showToast(msg);
            return null;
        });
    }

    private void loadAppQrcode() {
        PackagePayRequest.INSTANCE.getAppQrCode((url) -> {
            Glide.with(appQrcode).load(url).into(appQrcode);
            return null;
        }, (msg) -> {
            ToastUtil.showToast(msg);
            return null;
        });
    }

    private void requestPayResult(String orderId) {
        PackagePayRequest.INSTANCE.getOrderPayStt(orderId, (isPayed) -> {
            if (isPayed) {
                paySuccess();
            } else {
                startLoopPayResult(orderId);
            }
            return null;
        }, (msg) -> {
            // A failed status request is treated like an unpaid one and retried after the same
            // delay.
            startLoopPayResult(orderId);
            return null;
        });
    }

    private void startLoopPayResult(String orderId) {
        if (mHandler != null) {
            // Dropping any queued poll first keeps at most one pending status check per view, even
            // if two callbacks schedule one.
            mHandler.removeMessages(PAY_RESULT_MESSAGE);
            Message message = Message.obtain();
            message.what = PAY_RESULT_MESSAGE;
            message.obj = orderId;
            mHandler.sendMessageDelayed(message, 3000L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DFLog.d(TAG, "onDetachedFromWindow");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Nulling the handler, not just clearing it, also stops requests already in flight from
        // queueing new polls when they answer.
        mHandler = null;
    }
}
