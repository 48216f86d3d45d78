/*
 * Defines the known music and FM player package names, their integer indexes and the play mode
 * strings, and maps a package name back to its index. Each package list is filled in a static
 * initialiser in index order, so a list position equals the matching index constant. Lookups fall
 * back to index 0 for any name they do not recognise.
 */
package com.quavador.aios.aimedia.config;

import java.util.ArrayList;

public class MediaConfig {
    /**
     * Position 0 holds the package for index 0 and position 1 the one for index 1, so the order of
     * the add calls must match MusicIndex.
     */
    public static ArrayList<String> musicPackges;

    static {
        // Built as an anonymous ArrayList subclass whose instance initialiser adds the entries.
        musicPackges = new ArrayList<String>() {
            {
                add(MusicPackge.PACKAGE_KUWO);
                add(MusicPackge.PACKAGE_CHEYUEBAO);
            }
        };
    }

    public static final class MusicPackge {
        public static final String PACKAGE_KUWO = "cn.kuwo.kwmusiccar";
        public static final String PACKAGE_CHEYUEBAO = "com.tellalix.rearview";
    }

    public static final class MusicIndex {
        public static final int KUWO = 0;
        public static final int CHEYUEBAO = 1;
    }


    /**
     * Positions 0, 1 and 2 line up with the FMIndex values 0, 1 and 2.
     */
    public static ArrayList<String> fmPackges;

    static {
        fmPackges = new ArrayList<String>() {
            {
                add(FMPackge.PACKAGE_XIMALAYA);
                add(FMPackge.PACKAGE_CHEYUEBAO);
                add(FMPackge.PACKAGE_KLFM);
            }
        };
    }

    public static final class FMPackge {
        public static final String PACKAGE_XIMALAYA = "com.ximalaya.ting.android.dingwei";
        /**
         * The same package string also appears in the music table, so one player can be chosen for
         * both roles.
         */
        public static final String PACKAGE_CHEYUEBAO = "com.tellalix.rearview";
        public static final String PACKAGE_KLFM = "com.edog.car";
    }

    public static final class FMIndex {
        public static final int XIMALAYA = 0;
        public static final int CHEYUEBAO = 1;
        public static final int KLFM = 2;
    }

    public static final class PlayMode {
        public static final String ORDER = "order";
        public static final String CIRCLE = "circle";
        public static final String SINGLE = "single";
        public static final String RANDOM = "random";
    }

    /**
     * Matching uses equals on the argument, so null throws NullPointerException; any unknown name,
     * such as "a.b", returns index 0.
     */
    public static int getMusicIndexFromPackages(String list) {
        if (list.equals(MediaConfig.MusicPackge.PACKAGE_KUWO)) {
            return MediaConfig.MusicIndex.KUWO;
        } else if (list.equals(MusicPackge.PACKAGE_CHEYUEBAO)) {
            return MusicIndex.CHEYUEBAO;
        }
        return MediaConfig.MusicIndex.KUWO;
    }

    /**
     * As with music, a null argument throws and an unknown name returns index 0.
     */
    public static int getFMIndexFromPackages(String list) {
        if (list.equals(FMPackge.PACKAGE_XIMALAYA)) {
            return MediaConfig.FMIndex.XIMALAYA;
        } else if (list.equals(FMPackge.PACKAGE_CHEYUEBAO)) {
            return MediaConfig.FMIndex.CHEYUEBAO;
        } else if (list.equals(FMPackge.PACKAGE_KLFM)) {
            return MediaConfig.FMIndex.KLFM;
        }
        return FMIndex.XIMALAYA;
    }

}
