package com.quamedex.aios.voice.ui.base;

/**
 * A view that tells util.ScreenParameter whether its sizes are scaled to the screen and whether
 * they are kept square (attributes enabled_auto_fit and is_square of AccAutoFit).
 */
public interface IAutoFit {
    boolean getEnabledAutoFit();

    boolean isSquare();
}
