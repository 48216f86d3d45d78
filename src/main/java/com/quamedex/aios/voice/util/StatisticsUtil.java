/*
 * Forwards page-view starts and ends and custom events to the TCAgent analytics agent with the
 * application context, and logs page transitions through DFLog.
 */
package com.quamedex.aios.voice.util;

import com.quamedex.aios.voice.AdapterApplication;
import com.tendcloud.tenddata.TCAgent;

public class StatisticsUtil {

    /**
     * 页面开始
     *
     * @param pageName
     */
    public static void pageStart(String pageName) {
        TCAgent.onPageStart(AdapterApplication.getContext(), pageName);
        DFLog.e("pageStart : %s", pageName);
    }

    public static void pageEnd(String pageName) {
        TCAgent.onPageEnd(AdapterApplication.getContext(), pageName);
        DFLog.e("pageEnd : %s", pageName);
    }

    /**
     * 只有参数为 1个或者2个的时候，才会统计上报服务端
     *
     * @param args
     */
    public static void action(String... args) {
        // A null array, or any count other than one or two, sends nothing. The first element goes
        // to onEvent as the event id, and the second, if present, as its label.
        if (args != null) {
            if (args.length == 1) {
                TCAgent.onEvent(AdapterApplication.getContext(), args[0]);
            } else if (args.length == 2) {
                TCAgent.onEvent(AdapterApplication.getContext(), args[0], args[1]);
            }
        }
    }
}
