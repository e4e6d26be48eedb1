package com.lorvotro.voicerecording.voicememo;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ad_attribute_bg = 2131230891;
        public static int ad_cta_bg = 2131230893;
        public static int android12splash = 2131230898;
        public static int background = 2131230951;
        public static int bg_ad_conner_yellow = 2131230952;
        public static int circular_grey_background = 2131231109;
        public static int circular_red_background = 2131231110;
        public static int custom_border_native_ad = 2131231154;
        public static int custom_btn_native_ads = 2131231155;
        public static int custom_view_button = 2131231156;
        public static int ic_check = 2131231257;
        public static int ic_mic = 2131231265;
        public static int ic_mic_mini = 2131231266;
        public static int ic_pause = 2131231271;
        public static int ic_play = 2131231272;
        public static int ic_x_close = 2131231274;
        public static int launch_background = 2131231276;
        public static int splash = 2131231363;

        private drawable() {
        }
    }

    public static final class layout {
        public static int ad_native_big = 2131558439;
        public static int create_note_aftercall = 2131558552;
        public static int native_ad = 2131558666;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int launcher_icon = 2131755009;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131951644;
        public static int com_crashlytics_android_build_id = 2131951679;
        public static int default_web_client_id = 2131951725;
        public static int facebook_app_id = 2131951786;
        public static int facebook_client_token = 2131951787;
        public static int gcm_defaultSenderId = 2131951792;
        public static int google_api_key = 2131951793;
        public static int google_app_id = 2131951794;
        public static int google_crash_reporting_api_key = 2131951795;
        public static int google_storage_bucket = 2131951796;
        public static int in_app_name = 2131951800;
        public static int project_id = 2131951985;

        private string() {
        }
    }

    public static final class style {
        public static int LaunchTheme = 2132017495;
        public static int NormalTheme = 2132017531;

        private style() {
        }
    }

    public static final class id {
        public static int ad_app_icon = 2131361880;
        public static int ad_body = 2131361881;
        public static int ad_call_to_action = 2131361882;
        public static int ad_headline = 2131361888;
        public static int ad_media = 2131361889;
        public static int btnCancel = 2131361996;
        public static int btnPauseOrResume = 2131361997;
        public static int btnSave = 2131361998;
        public static int btn_start_record = 2131361999;
        public static int h_ad_app_icon = 2131362420;
        public static int h_ad_attribution = 2131362421;
        public static int h_ad_call_to_action = 2131362422;
        public static int h_ad_headline = 2131362423;
        public static int img_mic_mini = 2131362471;
        public static int layout_recording = 2131362517;
        public static int layout_start_record = 2131362518;
        public static int native_ad_horizontal = 2131362637;
        public static int text_container = 2131362934;
        public static int tv_pause_resume = 2131362996;
        public static int tv_time = 2131362998;
        public static int tv_title = 2131362999;

        private id() {
        }
    }
}
