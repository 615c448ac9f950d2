package com.zalbezo.pushlib;

public final class R {
    public static final class string {
        public static final int app_name = 2131230940;
        public static final int common_google_play_services_unknown_issue = 2131230941;
        public static final int common_google_play_services_unsupported_text = 2131230897;
        public static final int default_web_client_id = 2131230943;
        public static final int firebase_database_url = 2131230952;
        public static final int gcm_defaultSenderId = 2131230955;
        public static final int google_api_key = 2131230956;
        public static final int google_crash_reporting_api_key = 2131230958;
        public static final int google_storage_bucket = 2131230959;
        public static final int project_id = 2131230960;
    }
}
