package com.quamedex.bases.upgrade;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131296260;

        private string() {
        }
    }

    public static final class xml {
        public static final int provider_paths = 2131492864;

        private xml() {
        }
    }
}
