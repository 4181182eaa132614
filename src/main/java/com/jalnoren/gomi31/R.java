package com.jalnoren.gomi31;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_stat_notify = 2131165365;
        public static int splash = 2131165384;

        private drawable() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_background = 2131558401;
        public static int ic_launcher_foreground = 2131558402;
        public static int ic_launcher_round = 2131558403;

        private mipmap() {
        }
    }

    public static final class string {
        public static int gcm_defaultSenderId = 2131689545;
        public static int google_api_key = 2131689546;
        public static int google_app_id = 2131689547;
        public static int google_crash_reporting_api_key = 2131689548;
        public static int google_storage_bucket = 2131689549;
        public static int project_id = 2131689566;
        public static int app_name = 2131689500;
        public static int title_activity_main = 2131689576;
        public static int package_name = 2131689565;
        public static int custom_url_scheme = 2131689538;
        public static int facebook_app_id = 2131689540;
        public static int facebook_client_token = 2131689541;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131755013;
        public static int AppTheme_NoActionBar = 2131755014;
        public static int AppTheme_NoActionBarLaunch = 2131755015;

        private style() {
        }
    }

    public static final class xml {
        public static int config = 2131886082;
        public static int file_paths = 2131886083;

        private xml() {
        }
    }
}
