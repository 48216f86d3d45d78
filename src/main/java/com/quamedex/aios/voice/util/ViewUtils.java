/*
 * Static helpers for batches of Android views and for paging a ViewPager. The show, hide and
 * layer-type overloads each funnel into one single-view method that skips null. The paging methods
 * move one item and then report whether the pager now sits on its first or last item.
 */
package com.quamedex.aios.voice.util;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ViewUtils {

    public static void showView(View view){
        if(view==null){
            return;
        }
        // isShown is true only when this view and every ancestor are visible and attached, so a
        // VISIBLE view under a hidden parent gets setVisibility again, which changes nothing,
        // while a GONE or INVISIBLE view becomes VISIBLE.
        if(!view.isShown()){
            view.setVisibility(View.VISIBLE);
        }
    }
    public static void showViews(View view1,View view2){
        showView(view1);
        showView(view2);
    }

    public static void showViews(View view1,View view2,View view3){
        showView(view1);
        showView(view2);
        showView(view3);
    }

    /**
     * Java picks the fixed two- and three-view overloads when they fit, so this one runs only for
     * four or more views or an explicit array; the first three go through the three-view overload
     * and the rest follow one by one.
     */
    public static void showViews(View view1,View view2,View view3,View... view){
        showViews(view1,view2,view3);
        // The extra array is null only when a caller passes null explicitly in its place.
        if(view==null||view.length==0){
            return;
        }
        for(View v:view){
            showView(v);
        }
    }



    public static void hideView(View view){
        if(view==null){
            return;
        }
        // INVISIBLE keeps the view's layout space, unlike GONE, and is set even when the view is
        // already hidden.
        view.setVisibility(View.INVISIBLE);
    }

    public static void hideViews(View view1,View view2){
        hideView(view1);
        hideView(view2);
    }

    public static void hideViews(View view1,View view2,View view3){
        hideView(view1);
        hideView(view2);
        hideView(view3);
    }

    /**
     * Same split as the showing variant: the first three views go through the fixed overload, then
     * the extra views in order.
     */
    public static void hideViews(View view1,View view2,View view3,View... view){
        hideViews(view1,view2,view3);
        if(view==null||view.length==0){
            return;
        }
        for(View v:view){
            hideView(v);
        }
    }


    //setLayerType==============================================================================================================

    public static void setLayerTypeHardware(View view) {
        // Each wider overload delegates to the one with one fewer view and then handles its last
        // view, so views are set in argument order and a null one is skipped without stopping the
        // rest.
        if(view==null){
            return;
        }
        // A null Paint gives the layer default paint settings.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public static void setLayerTypeHardware(View view1,View view2) {
        setLayerTypeHardware(view1);
        setLayerTypeHardware(view2);
    }

    public static void setLayerTypeHardware(View view1,View view2,View view3) {
        setLayerTypeHardware(view1,view2);
        setLayerTypeHardware(view3);
    }

    public static void setLayerTypeHardware(View view1,View view2,View view3,View view4) {
        setLayerTypeHardware(view1,view2,view3);
        setLayerTypeHardware(view4);
    }

    public static void setLayerTypeHardware(View view1,View view2,View view3,View view4,View view5) {
        setLayerTypeHardware(view1,view2,view3,view4);
        setLayerTypeHardware(view5);
    }

    public static void setLayerTypeHardware(View view1,View view2,View view3,View view4,View view5,View view6) {
        setLayerTypeHardware(view1,view2,view3,view4,view5);
        setLayerTypeHardware(view6);
    }

    public static void setLayerTypeHardware(View view1,View view2,View view3,View view4,View view5,View view6,View view7) {
        setLayerTypeHardware(view1,view2,view3,view4,view5,view6);
        setLayerTypeHardware(view7);
    }

    public static void setLayerTypeHardware(View view1,View view2,View view3,View view4,View view5,View view6,View view7,View view8) {
        setLayerTypeHardware(view1,view2,view3,view4,view5,view6,view7);
        setLayerTypeHardware(view8);
    }

    public static void setLayerTypeHardware(View view1,View view2,View view3,View view4,View view5,View view6,View view7,View view8,View view9) {
        setLayerTypeHardware(view1,view2,view3,view4,view5,view6,view7,view8);
        setLayerTypeHardware(view9);
    }

    public static void setLayerTypeHardware(View view1,View view2,View view3,View view4,View view5,View view6,View view7,View view8,View view9,View view10) {
        setLayerTypeHardware(view1,view2,view3,view4,view5,view6,view7,view8,view9);
        setLayerTypeHardware(view10);
    }

    //=============================================================================

    public static void setLayerTypeNone(View view) {
        // Mirrors the hardware chain in order and null handling; LAYER_TYPE_NONE drops the view's
        // offscreen layer.
        if(view==null){
            return;
        }
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    public static void setLayerTypeNone(View view1,View view2) {
        setLayerTypeNone(view1);
        setLayerTypeNone(view2);
    }

    public static void setLayerTypeNone(View view1,View view2,View view3) {
        setLayerTypeNone(view1,view2);
        setLayerTypeNone(view3);
    }

    public static void setLayerTypeNone(View view1,View view2,View view3,View view4) {
        setLayerTypeNone(view1,view2,view3);
        setLayerTypeNone(view4);
    }

    public static void setLayerTypeNone(View view1,View view2,View view3,View view4,View view5) {
        setLayerTypeNone(view1,view2,view3,view4);
        setLayerTypeNone(view5);
    }

    public static void setLayerTypeNone(View view1,View view2,View view3,View view4,View view5,View view6) {
        setLayerTypeNone(view1,view2,view3,view4,view5);
        setLayerTypeNone(view6);
    }

    public static void setLayerTypeNone(View view1,View view2,View view3,View view4,View view5,View view6,View view7) {
        setLayerTypeNone(view1,view2,view3,view4,view5,view6);
        setLayerTypeNone(view7);
    }

    public static void setLayerTypeNone(View view1,View view2,View view3,View view4,View view5,View view6,View view7,View view8) {
        setLayerTypeNone(view1,view2,view3,view4,view5,view6,view7);
        setLayerTypeNone(view8);
    }

    public static void setLayerTypeNone(View view1,View view2,View view3,View view4,View view5,View view6,View view7,View view8,View view9) {
        setLayerTypeNone(view1,view2,view3,view4,view5,view6,view7,view8);
        setLayerTypeNone(view9);
    }

    public static void setLayerTypeNone(View view1,View view2,View view3,View view4,View view5,View view6,View view7,View view8,View view9,View view10) {
        setLayerTypeNone(view1,view2,view3,view4,view5,view6,view7,view8,view9);
        setLayerTypeNone(view10);
    }

    /**
     * @返回值 isListFirstPage
     */
    public static boolean showPrePage(ViewPager mVpViewList) {
        // A null pager reports false, the same as a pager not on its first item.
        if(mVpViewList==null){
            return false;
        }
        // ViewPager clamps a negative index to 0, so on the first item the pager stays there. Item
        // 1 moves to 0 and returns true; item 3 moves to 2 and returns false.
        mVpViewList.setCurrentItem(mVpViewList.getCurrentItem() - 1);
        return isListFirstPage(mVpViewList);
    }


    /**
     * @返回值 isListLastPage
     */
    public static boolean showNextPage(ViewPager mVpViewList) {
        // A null pager reports false, the same as a pager with pages still ahead.
        if(mVpViewList==null){
            return false;
        }
        if (LogUtils.DEBUG) {
            LogUtils.e("===showNextPage==" + mVpViewList.getCurrentItem());
        }
        // ViewPager clamps an index past the end to the last item. With 3 pages, item 1 moves to 2
        // and the method returns true.
        mVpViewList.setCurrentItem(mVpViewList.getCurrentItem() + 1);
        return isListLastPage(mVpViewList);
    }



    /**
     * @返回值 true:是第一页，false:否
     */
    public static boolean isListFirstPage(ViewPager mVpViewList) {
        if(mVpViewList==null){
            return false;
        }
        // Index 0 counts as the first page whatever the adapter size, so an empty adapter also
        // reports true.
        if (mVpViewList.getCurrentItem() == 0) {
            return true;
        }
        return false;
    }

    /**
     * @返回值 true:是最后一页，false:否
     */
    public static boolean isListLastPage(ViewPager mVpViewList) {
        if(mVpViewList==null){
            return false;
        }
        // Needs an adapter, since the last index is its count minus one. With 5 pages only item 4
        // matches; with an empty adapter the target is -1, so the result is false.
        if (mVpViewList.getCurrentItem() == (mVpViewList.getAdapter().getCount() - 1)) {
            return true;
        }
        return false;
    }


}
