/*
 * Wraps the global microphone layout in a LinearLayout and exposes its single image, sending touch
 * handling and image changes to that inner ImageView.
 */
package com.quamedex.aios.voice.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quamedex.aios.voice.R;

public class GlobalMicView extends LinearLayout {

    private ImageView mGlobalMicImageView;

    public GlobalMicView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_global_mic, this);
        initView();
    }

    private void initView(){
        mGlobalMicImageView = (ImageView) findViewById(R.id.image_global_mic);
    }

    /**
     * Touches are attached to the inner image, not to this container, so only the image area
     * responds.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener listener){
        mGlobalMicImageView.setOnTouchListener(listener);
    }

    public void setImage(int resId){
        mGlobalMicImageView.setImageResource(resId);
    }

    public void setImageBitmap(Bitmap bitmap){
        // A null bitmap is ignored and the current image stays.
        if (bitmap!=null){
            mGlobalMicImageView.setImageBitmap(bitmap);
        }
    }
}
