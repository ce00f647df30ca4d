package ej.easyjoy.nnnotewidget;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        // notification
        public static int nn_widget_recorder_notification_pause_image = 2131230849;
        public static int nn_widget_recorder_notification_play_circle_image = 2131230850;
        public static int nn_widget_recorder_notification_play_circle_unable_image = 2131230851;
        public static int nn_widget_recorder_notification_play_image = 2131230852;
        public static int nn_widget_recorder_notification_play_last_image = 2131230853;
        public static int nn_widget_recorder_notification_play_next_image = 2131230854;

        // button
        public static int nn_widget_click_button_bg = 2131230845;

        // divider
        public static int nn_widget_desktop_divider_bg = 2131230846;

        // weight bg
        public static int nn_widget_desktop_weight_bg = 2131230847;
        public static int nn_widget_desktop_weight_recorder_bg = 2131230848;

        // seek bar bg
        public static int nn_widget_seek_bar_bg_white = 2131230855;
        public static int nn_widget_seek_bar_progress_drawable_white = 2131230856;

        // click bg
        public static int nn_widget_click_background_list_item = 2131230844;
    }

    public static final class layout {
        private layout() {}
        public static int nn_widget_note = 2131492903;
        public static int nn_widget_player_notification = 2131492904;

        public static int nn_widget_row_checker = 2131492905;
        public static int nn_widget_row_recorder = 2131492908;
        public static int nn_widget_row_picture = 2131492907;
        public static int nn_widget_row_text = 2131492909;
        public static int nn_widget_row_loading = 2131492906;
    }

    public static final class id {
        private id() {}

        public static int title_group = 2131296509;
        public static int app_icon_view = 2131296325;
        public static int add_note = 2131296316;
        public static int check_view = 2131296340;
        public static int root_view = 2131296441;

        public static int title_view = 2131296511;
        public static int play_button = 2131296422;
        public static int stop_button = 2131296481;
        public static int speed_button = 2131296470;

        public static int play_change_state_button = 2131296424;
        public static int play_progressBar = 2131296427;
        public static int play_button_group = 2131296423;
        public static int play_time_view = 2131296429;
        public static int total_time_view = 2131296517;
        public static int play_left_button = 2131296426;
        public static int play_right_button = 2131296428;
        public static int play_circle_button = 2131296425;

        // image
        public static int image_view = 2131296385;

        public static int message_view = 2131296409;
        public static int date_view = 2131296353;

        public static int content_view = 2131296347;
    }

    public static final class mipmap {
        private mipmap() {}
        // check
        public static int nn_widget_checker_checked_icon = 2131623938;
        public static int nn_widget_checker_uncheck_icon = 2131623939;

        public static int nn_widget_record_pause_icon = 2131623940;
        public static int nn_widget_record_play_icon = 2131623941;
        public static int nn_widget_record_stop_icon = 2131623942;
    }

    public static final class color {
        private color() {}
        public static int nn_widget_notification_main_text_dark_color = 2131099959;
        public static int nn_widget_notification_main_text_dark_color_1 = 2131099960;
        public static int nn_widget_notification_main_text_light_color = 2131099961;
        public static int nn_widget_bg_color = 2131099956;
        public static int nn_widget_divider_color = 2131099957;
        public static int nn_widget_recorder_bg_color = 2131099962;
        public static int nn_widget_recorder_seek_progress_color = 2131099964;
        public static int nn_widget_recorder_seek_bg_color = 2131099963;
        public static int nn_widget_gray = 2131099958;
        public static int nn_widget_white = 2131099965;
    }

    public static final class dimen {
        private dimen() {}
        public static int nn_widget_padding_5 = 2131165332;
        public static int nn_widget_padding_10 = 2131165329;
        public static int nn_widget_padding_40 = 2131165331;
        public static int nn_widget_padding_3 = 2131165330;
        public static int nn_widget_list_item_radius = 2131165328;
    }
}
