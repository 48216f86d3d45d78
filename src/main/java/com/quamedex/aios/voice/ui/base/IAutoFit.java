package com.quamedex.aios.voice.ui.base;

/**
 * A view that says how ScreenParameter fits its sizes to the screen.
 */
public interface IAutoFit {

    /**
     * Whether the view's sizes are scaled from the design size to this screen.
     */
    boolean getEnabledAutoFit();

    /**
     * Whether the view stays square, width and height scaled by the same ratio.
     */
    boolean isSquare();
}
