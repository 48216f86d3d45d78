/*
 * Scales pixel sizes from a fixed design canvas to the current screen, and exposes display metrics
 * and a shared typeface through one lazily created instance. setup registers for configuration
 * changes and runs adapt. adapt caches the app-usable width and height, picks a design size from
 * orientation and aspect ratio, and zeroes the cached ratios and densities. The getFit* methods
 * then derive X and Y ratios lazily from those cached values and round size times ratio half up.
 * getRealLayoutParams applies them to a view's margins and fixed width and height, and views
 * implementing IAutoFit can switch fitting off or ask for square sizing.
 */
package com.quamedex.aios.voice.util;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quamedex.aios.voice.R;
import com.quamedex.aios.voice.ui.base.IAutoFit;

import java.lang.reflect.Method;
import java.math.BigDecimal;

/**
 * 文件描述：屏幕参数工具类
 */
public final class ScreenParameter {
    private static final String TAG = "ScreenParameter";

    //字体样式
    private Typeface sTypeFace;
    //屏幕宽度、高度
    private static int sWidth;
    private static int sHeight;

    /**
     * Holds the last ratio returned by getRatio and is overwritten on each call.
     */
    private static float sRadtio;
    private static float sRatioX;
    private static float sRatioY;
    private static float sDensity;

    //当前设计稿尺寸
    private static float sDefaultWidth = 1024;
    /**
     * The design canvas starts at 1024x600, and adapt overwrites both sides each time it runs.
     */
    private static float sDefaultHeight = 600;
    /**
     * Read by getRatioX and getRatioY; while it is false, each ratio is the plain quotient of the
     * cached screen size over the design size.
     */
    private static boolean isVertical ;

    /**
     * Uses double-checked locking on the class, and the volatile INSTANCE field keeps another
     * thread from seeing a half-built object.
     */
    public static ScreenParameter getInstance() {
        if (INSTANCE == null) {
            synchronized (ScreenParameter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ScreenParameter();
                }
            }
        }
        return INSTANCE;
    }

    private volatile static ScreenParameter INSTANCE = null;



    /**
     * Cached densityDpi, where 0 means not yet read; adapt resets it.
     */
    private static int sDensityDpi;

    /**
     * Call this once with the Application before any fitting. The callback re-runs adapt on every
     * configuration change, such as rotation, so later getFit* calls see the new size.
     */
    public void setup(final Application application){

        application.registerComponentCallbacks(new ComponentCallbacks(){
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Log.i("onConfigurationChanged", "displayMetrics " + newConfig);
                adapt(application);
            }

            @Override
            public void onLowMemory() {

            }
        });
        // Runs once right away so the cached size and design canvas exist before the first
        // configuration change.
        adapt(application);
    }

    public void adapt(Context context){
        // Zeroing marks each lazily cached value as stale, because the getters treat 0 as not
        // computed and read fresh metrics or ratios on the next call; sTypeFace is kept.
        sRatioX = 0;
        sRatioY = 0;
        sDensity = 0;
        sDensityDpi = 0;

        sWidth = getAppScreenWidth(context);

        sHeight = getAppScreenHeight(context);

        DFLog.d(TAG, "%sx%s w/h %s", sWidth, sHeight, sWidth*1.0f/sHeight);

        // Portrait always uses 768x880, and landscape picks the canvas by width over height. For
        // example, 1920x720 gives 2.67, which is above 2.6 but not 3.8, so the canvas is 1460x600,
        // while 1280x720 (1.78) keeps 1024x600.
        int orientation = context.getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_PORTRAIT){//竖屏
            sDefaultWidth = 768;
            sDefaultHeight = 880;
        }else {
            if (sWidth*1.0f/sHeight > 3.8) {
                sDefaultWidth = 1680;
                sDefaultHeight = 600;
            } else if (sWidth*1.0f/sHeight > 2.6) {
                sDefaultWidth = 1460;
                sDefaultHeight = 600;
            } else {//原设计
                sDefaultWidth = 1024;
                sDefaultHeight = 600;
            }
        }
    }

    /**
     * 获取当前屏幕宽度
     * @param context
     * @return
     */
    public static int getAppScreenWidth(Context context) {
        // Display.getSize reports the area available to the app, which can exclude system
        // decorations, so this can be smaller than getDisplaySize; it returns -1 when no
        // WindowManager is available.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size.x;
    }

    /**
     * 获取当前屏幕高度
     * @param context
     * @return
     */
    public static int getAppScreenHeight(Context context) {
        // Works like the width lookup but returns the y component, and -1 without a WindowManager.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size.y;
    }

    /**
     * Picks the Y ratio for heights and the X ratio otherwise, under the class lock, and records
     * the result in sRadtio.
     */
    public float getRatio(Context context, boolean isHeight) {
        synchronized (ScreenParameter.class) {
            if (isHeight) {
                sRadtio = getRatioY(context);
            } else {
                sRadtio = getRatioX(context);
            }
            return sRadtio;
        }
    }
    
    /**
     * Computed lazily and cached until adapt zeroes it; in landscape it is the cached height over
     * the design height, e.g. 720/600 = 1.2.
     */
    public float getRatioY (Context context) {
        if (sRatioY == 0) {
            synchronized (ScreenParameter.class) {
                if (sRatioY == 0) {
					if (isVertical) {
						sRatioY = Math.max(sWidth, sHeight / sDefaultWidth);
					} else {
						sRatioY = sHeight / sDefaultHeight;
					}
                }
            }
        }
        return sRatioY;
    }
    /**
     * The density scale (1.0 at 160 dpi) is read from the default display's metrics through the
     * application context and cached until adapt resets it.
     */
    public float getDensity(Context context) {
        if (sDensity == 0) {
            synchronized (ScreenParameter.class) {
                if (sDensity == 0) {
                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager windowManager = (WindowManager) context
                            .getApplicationContext().getSystemService(
                                    Context.WINDOW_SERVICE);
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    sDensity = dm.density;
                }
            }
        }
        return sDensity;
    }

    /**
     * In landscape this is the cached width over the design width, e.g. 1920/1460 ≈ 1.315, cached
     * the same way as getRatioY.
     */
    public float getRatioX (Context context) {
        if (sRatioX == 0) {
            synchronized (ScreenParameter.class) {
                if (sRatioX == 0) {
					if (isVertical) {
						sRatioX = Math.min(sWidth, sHeight / sDefaultHeight);
					} else {
						sRatioX = sWidth / sDefaultWidth;
					}
                }
            }
        }
        return sRatioX;
    }

    /**
     * Follows the same lazy pattern as getDensity but keeps the integer densityDpi.
     */
    public int getDensityDpi(Context context) {
        if (sDensityDpi == 0) {
            synchronized (ScreenParameter.class) {
                if (sDensityDpi == 0) {
                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager windowManager = (WindowManager) context
                            .getApplicationContext().getSystemService(
                                    Context.WINDOW_SERVICE);
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    sDensityDpi = dm.densityDpi;
                }
            }
        }
        return sDensityDpi;
    }

    /**
     * Zero and negative sizes pass through, which leaves MATCH_PARENT, WRAP_CONTENT and negative
     * margins unchanged. Only views implementing IAutoFit can turn fitting off; every other view
     * is scaled, always along the width axis.
     */
    public int getFitSize(View view, int size) {
        if (size <= 0) {
            return size;
        }
        boolean isEnableAutoFit = true;
        if (view instanceof IAutoFit) {
            isEnableAutoFit = ((IAutoFit)view).getEnabledAutoFit();
        }
        return getFitSize(view.getContext(), size, isEnableAutoFit, false);
    }

    /**
     * The float variant scales by the X ratio only and returns the rounded whole number as a
     * float.
     */
    public float getFitSize(View view, float size) {
        if (size <= 0) {
            return size;
        }
        boolean isEnableAutoFit = true;
        if (view instanceof IAutoFit) {
            isEnableAutoFit = ((IAutoFit)view).getEnabledAutoFit();
        }
        return getFitSize(view.getContext(), size, isEnableAutoFit);
    }

    /**
     * Scales with fitting on, along the width axis.
     */
    public int getFitSize(Context context, int size) {
        return getFitSize(context, size, true, false);
    }

    /**
     *
     * @param context
     * @param attrs
     * @param resId : 这里传style的字段id
     * @param defaultSize
     * @return
     */
    public int getFitDimension(Context context, TypedArray attrs, int resId, float defaultSize) {
        // Whatever getDimension returns, the attribute or the rounded default, is fitted once.
        return getFitSize(context, (int)attrs.getDimension(resId, defaultSize + 0.5f));
    }

    /**
     * When the two ratios differ by less than 0.15, the X ratio is used for both axes so width and
     * height scale alike; otherwise isHeight chooses.
     */
    public int getFitSize(Context context, int size, boolean isEnableAutoFit,
            boolean isHeight) {
        if (!isEnableAutoFit) {
            return size;
        }
        if (size <= 0) {
            return size;
        }
        float ratio = getRatio(context, isHeight);
        // With a 1920x720 screen on a 1460x600 canvas, 1.315 and 1.2 differ by 0.115, so the X
        // ratio applies and 10 becomes 13.15.
        if (Math.abs(getRatioX(context) - getRatioY(context)) < 0.15) {
            ratio = getRatioX(context);
        }
        // HALF_UP at scale 0 rounds 13.15 to 13 and 12.5 to 13 before intValue converts the
        // result.
        return new BigDecimal(size * ratio).setScale(0,
                BigDecimal.ROUND_HALF_UP).intValue();
    }

    public int getFitWidth(Context context, int size) {
        return getFitSize(context, size, true, false);
    }

    /**
     * Unlike getFitSize(View, int), this does not return early for non-positive sizes; the
     * three-argument overload returns them unchanged instead.
     */
    public int getFitWidth(View view, int size) {
        boolean isEnableAutoFit = true;
        if (view instanceof IAutoFit) {
            isEnableAutoFit = ((IAutoFit)view).getEnabledAutoFit();
        }
        return getFitWidth(view.getContext(), size, isEnableAutoFit);
    }

    /**
     *
     * @param context
     * @param size
     * @param isEnableAutoFit : 是否开启
     * @return
     */
    public int getFitWidth(Context context, int size, boolean isEnableAutoFit) {
        return getFitSize(context, size, isEnableAutoFit, false);
    }

    public float getFitSize(Context context, float size, boolean isEnableAutoFit) {
        if (!isEnableAutoFit) {
            return size;
        }
        if (size <= 0) {
            return size;
        }
        // Uses getRatioX alone, with no closeness check, unlike the int overload.
        return new BigDecimal(size * getRatioX(context)).setScale(0,
                BigDecimal.ROUND_HALF_UP).intValue();
    }

    public int getFitHeight(Context context, int size) {
        return getFitHeight(context, size, true);
    }

    public int getFitHeight(View view, int size) {
        boolean isEnableAutoFit = true;
        if (view instanceof IAutoFit) {
            isEnableAutoFit = ((IAutoFit)view).getEnabledAutoFit();
        }
        return getFitHeight(view.getContext(), size, isEnableAutoFit);
    }

    /**
     * Whichever branch runs, the Y ratio is used, because getRatio with isHeight true returns
     * getRatioY and close ratios also pick getRatioY. For example, on a 720-high screen with a 600
     * canvas, 50 becomes 60.
     */
    public int getFitHeight(Context context, int size, boolean isEnableAutoFit) {
        if (!isEnableAutoFit) {
            return size;
        }
        if (size <= 0) {
            return size;
        }
        float ratio = getRatio(context, true);
        if (Math.abs(getRatioX(context) - getRatioY(context)) < 0.15) {
            ratio = getRatioY(context);
        }
        return new BigDecimal(size * ratio).setScale(0,
                BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel, so 9 dp at
     * density 1.5 is 13.5, plus 0.5 gives 14 px.
     */
    public int dip2px(Context context, float dpValue) {
        float scal = getDensity(context);
        return (int)(dpValue * scal + 0.5f);
    }

    /**
     * The inverse of dip2px uses the same rounding, so 15 px at density 1.5 is 10 dp.
     */
    public int px2dip(Context context, float pxValue) {
        float scal = getDensity(context);
        return (int)(pxValue/scal + 0.5f);
    }

    /**
     * Mutates lp in place and returns the same object. Width-axis fitting covers the left and
     * right margins and the width, and height-axis fitting covers the top and bottom margins and
     * the height.
     */
    public ViewGroup.LayoutParams getRealLayoutParams(View view, ViewGroup.LayoutParams lp) {
        boolean isEnableAutoFit = true;
        boolean isSquare = false;
        if (view instanceof IAutoFit) {
            IAutoFit aview = (IAutoFit)view;
            isEnableAutoFit = aview.getEnabledAutoFit();
            isSquare = aview.isSquare();
        }
        if (!isEnableAutoFit) {
            return lp;
        }
        boolean changeWidth = false;
        boolean changeHeight = false;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            //先来调margin
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = getFitWidth(view, mlp.leftMargin);
            mlp.rightMargin = getFitWidth(view, mlp.rightMargin);
            mlp.topMargin = getFitHeight(view, mlp.topMargin);
            mlp.bottomMargin = getFitHeight(view, mlp.bottomMargin);
        }
        // MATCH_PARENT and WRAP_CONTENT are negative flags rather than sizes, so they are left as
        // they are and the axis is not marked as changed.
        if (lp.width != ViewGroup.LayoutParams.WRAP_CONTENT && lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            changeWidth = true;
            lp.width = getFitWidth(view, lp.width);
        }
        if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT && lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            changeHeight = true;
            lp.height = getFitHeight(view, lp.height);
        }
        // Squaring happens only when both sides were fixed sizes; for example, a fitted 131x120
        // becomes 120x120.
        if (isSquare) {//强制正方形
            if (changeWidth && changeHeight) {
                lp.width = lp.height = Math.min(lp.width, lp.height);
            }
        }
        return lp;
    }

    /**
     * Reads index 1 of the AccAutoFit styleable as the enable flag, with a default of true, and
     * recycles the TypedArray before returning.
     */
    public boolean getEnableAutoFit(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AccAutoFit);
        boolean b = a.getBoolean(1, true);
        a.recycle();
        return b;
    }

    /**
     * Reads index 2 of the same styleable as the square flag, with a default of false.
     */
    public boolean getIsSquare(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AccAutoFit);
        boolean b = a.getBoolean(2, false);
        a.recycle();
        return b;
    }

    /**
     * Loads the bundled font asset once under the class lock. If loading throws, the error is
     * printed, null is returned and the next call tries again.
     */
    public Typeface getTypeFace(Context context) {
        if (sTypeFace == null) {
            synchronized (ScreenParameter.class) {
                if (sTypeFace == null) {
                    try {
                        sTypeFace = Typeface.createFromAsset(
                                context.getAssets(), "fonts/flfbls.ttf");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sTypeFace;
    }
    /**
     *
     * 功能描述：获取屏幕物理尺寸
     */
    public double getScreenDimension(Context context){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Pixels over dots per inch give inches per side, and the diagonal is their Pythagorean
        // sum; for example, 1920/160 = 12 and 1200/160 = 7.5 give about 14.15 inches.
        double x = Math.pow(dm.widthPixels/dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels/dm.ydpi, 2);
        double screenInches = Math.sqrt(x+y);
        return screenInches;
    }

    /**
     * 获取屏幕分辨率
     * return 屏幕宽度，或屏幕高度
     */
    public int getDisplaySize(Context context, boolean isHeight) {
        // Reads the display only while a cached side is zero, and otherwise returns what adapt
        // cached. On API 19 and above, getRealMetrics includes system decorations, and the fetched
        // values overwrite the shared sWidth and sHeight without resetting the ratios.
        if (sWidth*sHeight == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                // Returns 0 when no WindowManager is available, leaving the cache unchanged.
                return 0;
            }
            Display display = wm.getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= 19) {
                display.getRealMetrics(metrics);
            }else {
                display.getMetrics(metrics);
            }
            sWidth = metrics.widthPixels;
            sHeight = metrics.heightPixels;
        }
        if (isHeight) {
            return sHeight;
        }else {
            return sWidth;
        }
    }

    public int getDisplayHeight(Context context) {
        // A nonzero cached size returns the cached height without any lookup.
        if (sWidth*sHeight != 0) {
            return sHeight;
        }
        int sdk = Build.VERSION.SDK_INT;

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        sHeight = metrics.heightPixels;
        // The real-size method depends on the API level: getRealHeight on 13, getRawHeight on 14
        // to 16, and getRealSize on 17 and up, all called by reflection. Any failure is printed
        // and the getMetrics height is kept.
        try {
            if (sdk == 13) {
                Method method = display.getClass().getMethod("getRealHeight");
                sHeight = (Integer) method.invoke(display);
            } else if (sdk > 13 && sdk < 17) {
                Method method = display.getClass().getMethod("getRawHeight");
                sHeight = (Integer) method.invoke(display);
            } else if (sdk >= 17) {
                Method method = display.getClass().getMethod("getRealSize", Point.class);
                Point point = new Point();
                method.invoke(display, point);
                sHeight = point.y;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // When either cached side is still zero, the getMetrics height replaces the reflected
        // value.
        if (sWidth*sHeight == 0) {
            sHeight = metrics.heightPixels;
        }

        return sHeight;
    }
}
