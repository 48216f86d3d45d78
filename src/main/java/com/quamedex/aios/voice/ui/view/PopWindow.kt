/*
 * A single process-wide controller that shows two overlay views directly through WindowManager: a
 * payment tip view and a payment QR-code view. Both are added with the same layout parameters,
 * built once in init: a centred, non-focusable system window whose size comes from
 * ScreenParameter. PopWindow listens to both views. Choosing a package in the tip view opens the
 * QR view for it, and each view's close callback removes that view. Each show call creates its
 * view only when none is held. Each dismiss removes the view if attached and drops the reference,
 * so the next show builds a fresh view.
 */
package com.quamedex.aios.voice.ui.view

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.WindowManager
import com.quamedex.aios.voice.AdapterApplication
import com.quamedex.aios.voice.bean.PackageBean
import com.quamedex.aios.voice.util.DFLog
import com.quamedex.aios.voice.util.ScreenParameter

class PopWindow : PayTipView.PayTipClickListener, PayQrcodeView.PayQrcodeClickListener {
    companion object {
        private const val TAG = "PopWindow"
        val instance: PopWindow
            get() = instanceDelegate.value

        /**
         * The lazy delegate with SYNCHRONIZED mode creates PopWindow once, even when several
         * threads read instance.
         */
        private val instanceDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PopWindow()
        }
    }

    /**
     * Uses the application context, since the overlays are attached to WindowManager rather than
     * to an activity.
     */
    private var mContext: Context = AdapterApplication.getContext()

    private var mTipPayLayoutParams: WindowManager.LayoutParams? = null

    private var mPayTipView: PayTipView? = null

    private var mPayQrcodeView: PayQrcodeView? = null

    private var mWindowManager: WindowManager? = null

    init {
        initTipPayLayoutParams()
    }


    private fun getWindowManager(): WindowManager {
        if (mWindowManager == null) {
            mWindowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
        return mWindowManager!!
    }

    /**
     * One LayoutParams object is shared by both overlays, so they get the same type, flags,
     * gravity and size.
     */
    private fun initTipPayLayoutParams() {
        mTipPayLayoutParams = WindowManager.LayoutParams().apply {
            // TYPE_SYSTEM_ERROR is a system window type; adding it requires the system alert
            // window permission on Android.
            type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
            format = PixelFormat.RGBA_8888
            // NOT_FOCUSABLE keeps key input with the window underneath. NOT_TOUCH_MODAL passes
            // touches outside the overlay to the windows behind it. WATCH_OUTSIDE_TOUCH still
            // reports those outside touches to the overlay as ACTION_OUTSIDE.
            flags = (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            // 焦点不会被设置到这个 Window

            )

            gravity = Gravity.CENTER

            // The width and height are what ScreenParameter returns for 716 and 452 on this
            // context; the log line prints the results.
            width = ScreenParameter.getInstance().getFitWidth(mContext, 716)
            height = ScreenParameter.getInstance().getFitHeight(mContext, 452)

            DFLog.d(TAG, "窗口尺寸 ${this.width}x${this.height}")

        }
    }

    /**
     * A second call while the tip view is held does nothing, so the view is never added twice.
     */
    fun showPayView() {
        DFLog.d(TAG, "showPayView $mPayTipView")
        if (mPayTipView == null) {
            mPayTipView = PayTipView(mContext)
            mPayTipView?.setPayTipClickListener(this)
            getWindowManager().addView(mPayTipView, mTipPayLayoutParams)
        }
    }

    fun dismissPayView() {
        DFLog.d(TAG, "dismissPayView $mPayTipView")
        // The view is removed only if it is attached. The reference is cleared either way, so a
        // view that was never attached is also dropped.
        if (mPayTipView?.parent != null) {
            getWindowManager().removeView(mPayTipView)
        }
        mPayTipView = null
    }

    fun showPayQrcodeView(memberShipPackage: PackageBean.MemberShipPackage) {
        DFLog.d(TAG, "showPayView $mPayQrcodeView")
        // While a QR view is held, another call is ignored, including one with a different
        // package. The setData below runs only when the view is created.
        if (mPayQrcodeView == null) {
            mPayQrcodeView = PayQrcodeView(mContext)
            mPayQrcodeView!!.setData(memberShipPackage)
            mPayQrcodeView!!.setPayQrcodeClickListener(this)
            getWindowManager().addView(mPayQrcodeView, mTipPayLayoutParams)
        }
    }

    fun dismissPayQrcodeView() {
        DFLog.d(TAG, "dismissPayView $mPayQrcodeView")
        if (mPayQrcodeView?.parent != null) {
            getWindowManager().removeView(mPayQrcodeView)
        }
        mPayQrcodeView = null
    }


    /**
     * Each dismiss checks for an attached view, so this is harmless when neither overlay is
     * showing.
     */
    fun dismissAllView() {
        dismissPayView()
        dismissPayQrcodeView()
    }


    override fun onPayTipClose() {
        dismissPayView()
    }

    /**
     * The tip view is not dismissed here, so both overlays can be attached at once until each is
     * closed.
     */
    override fun onClickPayTip(memberShipPackage: PackageBean.MemberShipPackage) {
        showPayQrcodeView(memberShipPackage)
    }

    override fun closePayQrcodeView() {
        dismissPayQrcodeView()
    }
}
