package com.quamedex.bases.upgrade.impl.universal;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int kprogresshud_default_color = 2130968594;

        private color() {
        }
    }

    public static final class dimen {
        public static final int u_h_10 = 2131035030;
        public static final int u_h_15 = 2131035031;
        public static final int u_h_25 = 2131035032;
        public static final int u_h_300 = 2131035033;
        public static final int u_h_370 = 2131035034;
        public static final int u_h_40 = 2131035035;
        public static final int u_h_5 = 2131035036;
        public static final int u_h_8 = 2131035037;
        public static final int u_w_10 = 2131035038;
        public static final int u_w_110 = 2131035039;
        public static final int u_w_15 = 2131035040;
        public static final int u_w_150 = 2131035041;
        public static final int u_w_16 = 2131035042;
        public static final int u_w_17 = 2131035043;
        public static final int u_w_20 = 2131035044;
        public static final int u_w_28 = 2131035045;
        public static final int u_w_30 = 2131035046;
        public static final int u_w_40 = 2131035047;
        public static final int u_w_47 = 2131035048;
        public static final int u_w_5 = 2131035049;
        public static final int u_w_622 = 2131035050;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int upgrade_close_ = 2131099896;
        public static final int upgrade_progress_spinner = 2131099897;
        public static final int upgrade_progressbar_circle = 2131099898;
        public static final int upgrade_progressbar_horizontal = 2131099899;
        public static final int upgrade_selector_tv_update = 2131099901;
        public static final int upgrade_textview_update = 2131099902;
        public static final int upgrade_textview_update_grey = 2131099903;
        public static final int upgrade_tips_bg = 2131099904;
        public static final int upgrade_view_shape = 2131099905;

        private drawable() {
        }
    }

    public static final class id {
        public static final int button_update = 2131165195;
        public static final int imageView_close = 2131165232;
        public static final int imageView_update_icon = 2131165233;
        public static final int progress = 2131165311;
        public static final int textView_content = 2131165340;
        public static final int textView_title = 2131165341;
        public static final int textView_update_hint = 2131165342;
        public static final int textView_version = 2131165343;
        public static final int tv_download_percent = 2131165362;
        public static final int tv_download_progress = 2131165363;
        public static final int tv_downloaded = 2131165364;
        public static final int tv_downloading = 2131165365;

        private id() {
        }
    }

    public static final class layout {
        public static final int upgrade_app_layout = 2131230760;
        public static final int upgrade_loading = 2131230761;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131296260;
        public static final int upgrade_address_error = 2131296335;
        public static final int upgrade_check_fail_tips = 2131296336;
        public static final int upgrade_current_version = 2131296337;
        public static final int upgrade_data_parse_error = 2131296338;
        public static final int upgrade_data_query_fail = 2131296339;
        public static final int upgrade_download_failed = 2131296340;
        public static final int upgrade_download_progress = 2131296341;
        public static final int upgrade_downloading = 2131296342;
        public static final int upgrade_illegal_request = 2131296343;
        public static final int upgrade_install_update_package_fail = 2131296344;
        public static final int upgrade_invalid_request_url = 2131296345;
        public static final int upgrade_loading = 2131296346;
        public static final int upgrade_net_work_request_fail = 2131296347;
        public static final int upgrade_network_error = 2131296348;
        public static final int upgrade_network_error_check = 2131296349;
        public static final int upgrade_no_updates_required = 2131296350;
        public static final int upgrade_query_version_update_error = 2131296351;
        public static final int upgrade_request_argument_error = 2131296352;
        public static final int upgrade_request_argument_not_null = 2131296353;
        public static final int upgrade_sd_error = 2131296354;
        public static final int upgrade_tv_download_percent = 2131296355;
        public static final int upgrade_tv_download_progress = 2131296356;
        public static final int upgrade_update = 2131296357;
        public static final int upgrade_update_address_illegal = 2131296358;
        public static final int upgrade_update_desc = 2131296359;
        public static final int upgrade_version = 2131296360;

        private string() {
        }
    }

    public static final class style {
        public static final int UpgradeDialogStyle = 2131361799;

        private style() {
        }
    }

    public static final class xml {
        public static final int provider_paths = 2131492864;

        private xml() {
        }
    }
}
