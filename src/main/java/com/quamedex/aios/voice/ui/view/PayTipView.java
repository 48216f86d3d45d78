/*
 * Package picker that loads membership packages as soon as it is constructed and lists them
 * vertically in a RecyclerView. Taps on an entry and on the close button are forwarded to
 * PayTipClickListener. That listener is set after construction, so events arriving before then are
 * dropped. When the server allows points redemption, one extra entry built from fixed values is
 * appended to the list.
 */
package com.quamedex.aios.voice.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.bean.PackageBean;
import com.quamedex.aios.voice.business.PackagePayRequest;
import com.quamedex.bases.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class PayTipView extends FrameLayout {

    public void setPayTipClickListener(PayTipClickListener payTipClickListener) {
        mPayTipClickListener = payTipClickListener;
    }

    private PayTipClickListener mPayTipClickListener;

    private PackageAdapter mPackageAdapter;

    interface PayTipClickListener {
        void onPayTipClose();

        void onClickPayTip(PackageBean.MemberShipPackage msp);
    }

    public PayTipView(Context context) {
        this(context, null);
    }

    public PayTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_pay_tip, this);
        // Close is only forwarded; this view does not remove or hide itself.
        findViewById(R.id.close).setOnClickListener((view) -> {
            if (mPayTipClickListener != null) {
                mPayTipClickListener.onPayTipClose();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter is assigned before requestPackageList runs, so the response can reach it.
        recyclerView.setAdapter(mPackageAdapter = new PackageAdapter());
        mPackageAdapter.setMPackageClickListener((msp) -> {
            if (mPayTipClickListener != null) {
                mPayTipClickListener.onClickPayTip(msp);
            }
        });

        requestPackageList();
    }

    private void requestPackageList() {
        PackagePayRequest.INSTANCE.requestPackageList((packageBean) -> {
            // The packages are copied into a new list so that appending the extra entry leaves the
            // bean's own list unchanged.
            List<PackageBean.MemberShipPackage> mspList = new ArrayList<>(packageBean.getMembershipPackage());
            if (packageBean.getPointsRedemption()) {
                // The redemption entry always goes last, after the server's packages.
                mspList.add(new PackageBean.MemberShipPackage("0", "积分兑换", "0", true));
            }
            if (mPackageAdapter != null) {
                mPackageAdapter.setData(mspList);
            }
            return null;
        }, (msg) -> {
            ToastUtil.showToast(msg);
            return null;
        });
    }
}
