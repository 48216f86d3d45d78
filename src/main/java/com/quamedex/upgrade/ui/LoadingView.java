/*
 * Builds and shows a progress dialog. The setters store settings and return this for chaining, and
 * the inner ProgressDialog reads them in onCreate when it is first shown, so settings must be made
 * before show(). The default content is a SpinView. setCustomView replaces it, and a view that
 * implements Determinate or Indeterminate receives the maximum progress or the animation speed.
 * dismiss() drops the dialog, after which show() on the same instance does nothing.
 */
package com.quamedex.upgrade.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quamedex.upgrade.R;
import com.quamedex.upgrade.utils.App;

public class LoadingView
{

	private Context mContext;
	private boolean mCancellable;
	private float mDimAmount;
	private int mWindowColor;
	private float mCornerRadius;
	private String mLabel;
	private String mDetailsLabel;
	private int mMaxProgress;
	private int mAnimateSpeed;
	private boolean mIsAutoDismiss;
	private ProgressDialog mProgressDialog;

	public LoadingView( Context context )
	{
		mContext = context;
		// The inner dialog is created at once but builds its window only when first shown.
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setView(new SpinView( context));
		mDimAmount = 0;
		// Default background colour, applied to the BackgroundLayout in initViews.
		mWindowColor = Color.parseColor("#b1000000");
		mAnimateSpeed = 1;
		mCornerRadius = 10;
		mIsAutoDismiss = true;
	}

	public static LoadingView create( Context context )
	{
		return new LoadingView( context );
	}

	public LoadingView setDimAmount( float mDimAmount )
	{
		// Values outside 0 to 1 are ignored, e.g. 1.5 keeps the previous amount.
		if (0.0f <= mDimAmount && mDimAmount <= 1.0f) {
			this.mDimAmount = mDimAmount;
		}
		return this;
	}

	public LoadingView setWindowColor( int mWindowColor )
	{
		this.mWindowColor = mWindowColor;
		return this;
	}

	public LoadingView setCornerRadius( float mCornerRadius )
	{
		this.mCornerRadius = mCornerRadius;
		return this;
	}

	public LoadingView setAnimationSpeed( int mAnimateSpeed )
	{
		this.mAnimateSpeed = mAnimateSpeed;
		return this;
	}

	public LoadingView setLabel( String mLabel )
	{
		this.mLabel = mLabel;
		return this;
	}

	public LoadingView setDetailsLabel( String mDetailsLabel )
	{
		this.mDetailsLabel = mDetailsLabel;
		return this;
	}

	public LoadingView setMaxProgress( int mMaxProgress )
	{
		this.mMaxProgress = mMaxProgress;
		return this;
	}

	/**
	 * Only a Determinate view reacts to this. With auto-dismiss on, reaching the maximum closes
	 * the dialog.
	 */
	public void setProgress( int progress )
	{
		if (mProgressDialog != null) {
			mProgressDialog.setProgress( progress );
		}
	}


	public LoadingView setCustomView( View view )
	{
		if (view == null) {
			// A null view would leave nothing to add to the container, so it is rejected at once.
			throw new RuntimeException("Custom view must not be null!");
		}
		mProgressDialog.setView( view );
		return this;
	}

	public LoadingView setCancellable( boolean mCancellable )
	{
		this.mCancellable = mCancellable;
		return this;
	}

	public LoadingView setAutoDismiss( boolean mIsAutoDismiss )
	{
		this.mIsAutoDismiss = mIsAutoDismiss;
		return this;
	}

	public LoadingView show()
	{
		// The same overlay-permission check as the upgrade dialog: a non-Activity context without
		// permission opens the settings screen and returns without showing.
		if (!(mContext instanceof Activity) && Build.VERSION.SDK_INT >= 23){
			if(!Settings.canDrawOverlays(App.INSTANCE)){
				Intent intent=new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				App.INSTANCE.startActivity(intent);

				return this;
			}
		}

		// Calling show again while the dialog is visible has no effect.
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
		return this;
	}

	public void dismiss()
	{
		// References are cleared only if the dialog is showing; a never-shown instance keeps them.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
			mContext = null;
		}
	}

	public interface Indeterminate
	{
		void setAnimationSpeed( float speed );
	}

	public interface Determinate
	{
		void setProgress( int progress );

		void setMax( int max );
	}

	/**
	 * A non-static inner class, so onCreate and initViews read the outer builder's settings
	 * directly.
	 */
	private class ProgressDialog extends Dialog
	{
		private Determinate mDeterminateView;
		private Indeterminate mIndeterminateView;
		private View mView;

		public ProgressDialog( Context context )
		{
			super( context );

			setOnShowListener(new OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {

                    Dialog dialog1 = (Dialog)dialog;
                    if(dialog1.getWindow() != null) {
                        dialog1.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }

                }
            });
		}

		@Override
		protected void onCreate( Bundle bundle )
		{
			super.onCreate( bundle );
			// The title feature must be requested before setContentView.
			requestWindowFeature( Window.FEATURE_NO_TITLE );
			setContentView( R.layout.upgrade_progress_loading);

			Window window = getWindow();
			// The transparent window lets the BackgroundLayout's colour and rounded corners show,
			// while the dim flag darkens the screen behind by mDimAmount.
			window.setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
			window.addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.dimAmount = mDimAmount;
			window.setAttributes( layoutParams );
			// A non-Activity context needs an overlay window type, chosen by API level.
			if (!(mContext instanceof Activity)){
				window.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
						? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}

			// Outside touches never cancel the dialog; back-button cancelling follows
			// setCancellable.
			setCanceledOnTouchOutside( false );
			setCancelable( mCancellable );
			initViews();
		}

		private void initViews()
		{
			BackgroundLayout mBackgroundLayout = findViewById(R.id.background );
			mBackgroundLayout.setBaseColor( mWindowColor );
			mBackgroundLayout.setCornerRadius( mCornerRadius );

			FrameLayout mContainer = findViewById(R.id.container );
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
			);
			// The view stored by setView, either the default SpinView or a custom view.
			mContainer.addView( mView, params );

			if (mDeterminateView != null) {
				mDeterminateView.setMax( mMaxProgress );
			}
			if (mIndeterminateView != null) {
				mIndeterminateView.setAnimationSpeed( mAnimateSpeed );
			}

			// A label is made visible only when its text was set.
			if (mLabel != null) {
				TextView label = findViewById(R.id.label );
				label.setText( mLabel );
				label.setVisibility( View.VISIBLE );
			}
			if (mDetailsLabel != null) {
				TextView label = findViewById(R.id.details_label );
				label.setText( mDetailsLabel );
				label.setVisibility( View.VISIBLE );
			}
		}

		public void setProgress( int progress )
		{
			if (mDeterminateView != null) {
				mDeterminateView.setProgress( progress );
				// Example: with a maximum of 100, progress 100 dismisses the dialog. If
				// setMaxProgress was never called, the maximum is 0, so any progress of 0 or more
				// dismisses it. This calls Dialog.dismiss, so the outer references stay set.
				if (mIsAutoDismiss && progress >= mMaxProgress) {
					dismiss();
				}
			}
		}

		public void setView( View view )
		{
			// A null view is ignored. A view that implements both interfaces fills both fields,
			// and the last view set replaces the earlier one.
			if (view != null) {
				if (view instanceof Determinate) {
					mDeterminateView = (Determinate) view;
				}
				if (view instanceof Indeterminate) {
					mIndeterminateView = (Indeterminate) view;
				}
				mView = view;
			}
		}
	}
}
