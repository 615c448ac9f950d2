package com.garmelio;

public final class R {

    public static final class color {
        public static final int com_facebook_blue = 0x7f0b002a;
        public static final int com_facebook_button_background_color = 0x7f0b002b;
        public static final int com_facebook_button_background_color_disabled = 0x7f0b002c;
        public static final int com_facebook_button_background_color_focused = 0x7f0b002d;
        public static final int com_facebook_button_background_color_focused_disabled = 0x7f0b002e;
        public static final int com_facebook_button_background_color_pressed = 0x7f0b002f;
        public static final int com_facebook_button_background_color_selected = 0x7f0b0030;
        public static final int com_facebook_button_border_color_focused = 0x7f0b0031;
        public static final int com_facebook_button_login_background_color = 0x7f0b0032;
        public static final int com_facebook_button_login_silver_background_color = 0x7f0b0033;
        public static final int com_facebook_button_login_silver_background_color_pressed = 0x7f0b0034;
        public static final int com_facebook_button_send_background_color = 0x7f0b0035;
        public static final int com_facebook_button_send_background_color_pressed = 0x7f0b0036;
        public static final int com_facebook_device_auth_text = 0x7f0b0037;
        public static final int com_facebook_likeboxcountview_border_color = 0x7f0b0038;
        public static final int com_facebook_likeboxcountview_text_color = 0x7f0b0039;
        public static final int com_facebook_likeview_text_color = 0x7f0b003a;
        public static final int com_facebook_messenger_blue = 0x7f0b003b;
        public static final int com_smart_login_code = 0x7f0b003c;
        public static final int com_facebook_button_text_color = 0x7f0b005a;
        public static final int com_facebook_send_button_text_color = 0x7f0b005b;
    }

    public static final class drawable {
        public static final int com_facebook_auth_dialog_background = 0x7f020027;
        public static final int com_facebook_auth_dialog_cancel_background = 0x7f020028;
        public static final int com_facebook_auth_dialog_header_background = 0x7f020029;
        public static final int com_facebook_button_background = 0x7f02002a;
        public static final int com_facebook_button_icon = 0x7f02002b;
        public static final int com_facebook_button_icon_blue = 0x7f02002c;
        public static final int com_facebook_button_icon_white = 0x7f02002d;
        public static final int com_facebook_button_like_background = 0x7f02002e;
        public static final int com_facebook_button_like_icon_selected = 0x7f02002f;
        public static final int com_facebook_button_login_background = 0x7f020030;
        public static final int com_facebook_button_login_logo = 0x7f020031;
        public static final int com_facebook_button_login_silver_background = 0x7f020032;
        public static final int com_facebook_button_send_background = 0x7f020033;
        public static final int com_facebook_button_send_icon_blue = 0x7f020034;
        public static final int com_facebook_button_send_icon_white = 0x7f020035;
        public static final int com_facebook_close = 0x7f020036;
        public static final int com_facebook_favicon_blue = 0x7f020037;
        public static final int com_facebook_profile_picture_blank_portrait = 0x7f020038;
        public static final int com_facebook_profile_picture_blank_square = 0x7f020039;
        public static final int com_facebook_send_button_icon = 0x7f02003a;
        public static final int com_facebook_tooltip_black_background = 0x7f02003b;
        public static final int com_facebook_tooltip_black_bottomnub = 0x7f02003c;
        public static final int com_facebook_tooltip_black_topnub = 0x7f02003d;
        public static final int com_facebook_tooltip_black_xout = 0x7f02003e;
        public static final int com_facebook_tooltip_blue_background = 0x7f02003f;
        public static final int com_facebook_tooltip_blue_bottomnub = 0x7f020040;
        public static final int com_facebook_tooltip_blue_topnub = 0x7f020041;
        public static final int com_facebook_tooltip_blue_xout = 0x7f020042;

    }

    public static final class id {
        public static final int automatic = 0x7f0d000c;
        public static final int bottom = 0x7f0d0006;
        public static final int box_count = 0x7f0d0003;
        public static final int button = 0x7f0d0004;
        public static final int center = 0x7f0d0009;
        public static final int com_facebook_body_frame = 0x7f0d0014;
        public static final int com_facebook_button_xout = 0x7f0d0016;
        public static final int com_facebook_fragment_container = 0x7f0d0012;
        public static final int com_facebook_login_fragment_progress_bar = 0x7f0d0013;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f0d0018;
        public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f0d0017;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f0d0015;
        public static final int display_always = 0x7f0d000d;
        public static final int inline = 0x7f0d0007;
        public static final int large = 0x7f0d000f;
        public static final int left = 0x7f0d000a;
        public static final int never_display = 0x7f0d000e;
        public static final int normal = 0x7f0d0010;
        public static final int open_graph = 0x7f0d0000;
        public static final int page = 0x7f0d0001;
        public static final int right = 0x7f0d000b;
        public static final int small = 0x7f0d0011;
        public static final int standard = 0x7f0d0005;
        public static final int top = 0x7f0d0008;
        public static final int unknown = 0x7f0d0002;

    }

    public static final class layout {
        public static final int com_facebook_activity_layout = 0x7f030000;
        public static final int com_facebook_login_fragment = 0x7f030001;
        public static final int com_facebook_tooltip_bubble = 0x7f030002;
    }

    public static final class string {
        public static final int app_name = 0x7f0800dc;

        public static final int com_facebook_device_auth_instructions = 0x7f0800b3;
        public static final int com_facebook_image_download_unknown_error = 0x7f0800b4;
        public static final int com_facebook_internet_permission_error_message = 0x7f0800b5;
        public static final int com_facebook_internet_permission_error_title = 0x7f0800b6;
        public static final int com_facebook_like_button_liked = 0x7f0800b7;
        public static final int com_facebook_like_button_not_liked = 0x7f0800b8;
        public static final int com_facebook_loading = 0x7f0800b9;
        public static final int com_facebook_loginview_cancel_action = 0x7f0800ba;
        public static final int com_facebook_loginview_log_in_button = 0x7f0800bb;
        public static final int com_facebook_loginview_log_in_button_continue = 0x7f0800bc;
        public static final int com_facebook_loginview_log_in_button_long = 0x7f0800bd;
        public static final int com_facebook_loginview_log_out_action = 0x7f0800be;
        public static final int com_facebook_loginview_log_out_button = 0x7f0800bf;
        public static final int com_facebook_loginview_logged_in_as = 0x7f0800c0;
        public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f0800c1;
        public static final int com_facebook_send_button_text = 0x7f0800c2;
        public static final int com_facebook_share_button_text = 0x7f0800c3;
        public static final int com_facebook_smart_device_instructions = 0x7f0800c4;
        public static final int com_facebook_smart_device_instructions_or = 0x7f0800c5;
        public static final int com_facebook_smart_login_confirmation_cancel = 0x7f0800c6;
        public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f0800c7;
        public static final int com_facebook_smart_login_confirmation_title = 0x7f0800c8;
        public static final int com_facebook_tooltip_default = 0x7f0800c9;
        public static final int common_google_play_services_unknown_issue = 0x7f0800dd;
        public static final int default_web_client_id = 0x7f0800df;
        public static final int firebase_database_url = 0x7f0800e8;
        public static final int gcm_defaultSenderId = 0x7f0800eb;
        public static final int google_api_key = 0x7f0800ec;
        public static final int google_crash_reporting_api_key = 0x7f0800ee;
        public static final int google_storage_bucket = 0x7f0800ef;
        public static final int project_id = 0x7f0800f0;
    }

    public static final class dimen {
        public static final int com_facebook_auth_dialog_corner_radius = 0x7f090011;
        public static final int com_facebook_auth_dialog_corner_radius_oversized = 0x7f090012;
        public static final int com_facebook_button_corner_radius = 0x7f090013;
        public static final int com_facebook_button_login_corner_radius = 0x7f090014;
        public static final int com_facebook_likeboxcountview_border_radius = 0x7f090015;
        public static final int com_facebook_likeboxcountview_border_width = 0x7f090016;
        public static final int com_facebook_likeboxcountview_caret_height = 0x7f090017;
        public static final int com_facebook_likeboxcountview_caret_width = 0x7f090018;
        public static final int com_facebook_likeboxcountview_text_padding = 0x7f090019;
        public static final int com_facebook_likeboxcountview_text_size = 0x7f09001a;
        public static final int com_facebook_likeview_edge_padding = 0x7f09001b;
        public static final int com_facebook_likeview_internal_padding = 0x7f09001c;
        public static final int com_facebook_likeview_text_size = 0x7f09001d;
        public static final int com_facebook_profilepictureview_preset_size_large = 0x7f09001e;
        public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f09001f;
        public static final int com_facebook_profilepictureview_preset_size_small = 0x7f090020;

    }

    public static final class styleable {
        public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
        public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
        public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
        public static final int com_facebook_like_view_com_facebook_object_id = 1;
        public static final int com_facebook_like_view_com_facebook_object_type = 2;
        public static final int com_facebook_like_view_com_facebook_style = 3;
        public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
        public static final int com_facebook_login_view_com_facebook_login_text = 1;
        public static final int com_facebook_login_view_com_facebook_logout_text = 2;
        public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
        public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
        public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
        public static final int[] com_facebook_like_view = new int[] {
            0x7f010009, 
            0x7f01000a, 
            0x7f01000b, 
            0x7f01000c, 
            0x7f01000d, 
            0x7f01000e
        };
        public static final int[] com_facebook_login_view = new int[] {
            0x7f01000f, 
            0x7f010010, 
            0x7f010011, 
            0x7f010012
        };
        public static final int[] com_facebook_profile_picture_view = new int[] {
            0x7f010013, 
            0x7f010014
        };
    }
    public static final class style {
        public static final int com_facebook_activity_theme = 0x7f0a000d;
        public static final int com_facebook_auth_dialog = 0x7f0a000e;
        public static final int com_facebook_auth_dialog_instructions_textview = 0x7f0a000f;
        public static final int com_facebook_button = 0x7f0a0010;
        public static final int com_facebook_button_like = 0x7f0a0011;
        public static final int com_facebook_button_send = 0x7f0a0012;
        public static final int com_facebook_button_share = 0x7f0a0013;
        public static final int com_facebook_loginview_default_style = 0x7f0a0014;
        public static final int com_facebook_loginview_silver_style = 0x7f0a0015;
        public static final int tooltip_bubble_text = 0x7f0a001c;
    }
    public static final class attr {
        public static final int com_facebook_auxiliary_view_position = 0x7f01000d;
        public static final int com_facebook_confirm_logout = 0x7f01000f;
        public static final int com_facebook_foreground_color = 0x7f010009;
        public static final int com_facebook_horizontal_alignment = 0x7f01000e;
        public static final int com_facebook_object_id = 0x7f01000a;
        public static final int com_facebook_object_type = 0x7f01000b;
        public static final int com_facebook_style = 0x7f01000c;
        public static final int com_facebook_login_text = 0x7f010010;
        public static final int com_facebook_logout_text = 0x7f010011;
        public static final int com_facebook_tooltip_mode = 0x7f010012;
        public static final int com_facebook_is_cropped = 0x7f010014;
        public static final int com_facebook_preset_size = 0x7f010013;
    };
}
