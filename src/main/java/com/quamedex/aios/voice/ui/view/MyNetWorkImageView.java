/*
 * Subclasses Volley's NetworkImageView without adding behaviour. Each constructor passes its
 * arguments to the matching superclass constructor, so inflating it from XML, with or without a
 * style, works as it does for the parent.
 */
package com.quamedex.aios.voice.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Volley NetworkImageView for the rule images of the vehicle-restriction card
 * (item_chat_vehicle_limit).
 */
public class MyNetWorkImageView extends NetworkImageView {

    public MyNetWorkImageView(Context context) {
        super(context);
    }

    public MyNetWorkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNetWorkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
