/*
 * Holds UI priority levels, where a smaller number means a higher priority. It also holds the key
 * names for the package and the priority before and after a switch.
 */
package com.quavador.aios.common.property;

/**
 * 图形化界面定义参数
 * 
 */
public class UIProperty {
    public static final class UIPriorityProperty {
        public static final int HIGHEST_PRIORITY = 1;// 最高优先级，
        public static final int HIGHER_PRIORITY = 2;// 高优先级，
        public static final int MIDDLE_PRIORITY = 3;
        /**
         * AIOSUI_PRIORITY, at 4, ranks below MIDDLE_PRIORITY and well above LOWEST_PRIORITY at
         * 100.
         */
        public static final int AIOSUI_PRIORITY = 4;
        public static final int LOWEST_PRIORITY = 100;// 最低优先级，
        public static final String PKGNAME_BEFORE = "pkgNameBefore";// 切换前包名
        public static final String PKGNAME_AFTER = "pkgNameAfter";// 切换后包名
        public static final String PRIORITY_BEFORE = "priorityBefore";// 切换前优先级
        public static final String PRIORITY_AFTER = "priorityAfter";// 切换后优先级
    }

}
