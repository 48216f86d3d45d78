/*
 * A Toast with a custom layout. makeText inflates the layout, puts the text into its tips_msg
 * view, centres the toast vertically and sets the duration. setText later changes that same text
 * view.
 */
package com.quamedex.upgrade.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quamedex.upgrade.R;

@SuppressLint("InflateParams")
public class TipsToast extends Toast {

	public TipsToast(Context context) {
		super(context);
	}

	public static TipsToast makeText(Context context, CharSequence text, int duration) {
	    TipsToast result = new TipsToast(context);
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.upgrade_view_tips, null);
		TextView tv = (TextView)v.findViewById(R.id.tips_msg);
		tv.setText(text);
		
		result.setView(v);
		result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		result.setDuration(duration);
		
		return result;
	}

	public static TipsToast makeText(Context context, int resId, int duration)
	throws Resources.NotFoundException {
		// Resolves the resource id to text; an unknown id throws Resources.NotFoundException.
		return makeText(context, context.getResources().getText(resId), duration);
	}

	@Override
	public void setText(CharSequence s) {
		// Throws unless the toast came from makeText, since only then does it have a view
		// containing tips_msg.
		if (getView() == null) {
			throw new RuntimeException("This Toast was not created with Toast.makeText()");
		}
		TextView tv = (TextView) getView().findViewById(R.id.tips_msg);
		if (tv == null) {
			throw new RuntimeException("This Toast was not created with Toast.makeText()");
		}
		tv.setText(s);
	}
}
