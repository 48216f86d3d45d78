/*
 * Stand-in for the head unit's framework view android.view.MoreFuntionsLinearLayout: a plain
 * LinearLayout.
 */
package android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MoreFuntionsLinearLayout extends LinearLayout {

    public MoreFuntionsLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
