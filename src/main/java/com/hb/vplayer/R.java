package com.hb.vplayer;

/**
 * 定义资源文件ID， 方便使用
 * then just set attribute like this: app:commonlogo="@drawable/test"
 */
public final class R {

    private R() {}

    public static final class attr {
        private attr() {
        }

        public static final int commonlogo = 2130903133;
    }



    public static final class styleable {
        private styleable() {}

        public static final int ListEmptyView_android_text = 0;
        public static final int ListEmptyView_commonlogo = 1;
        public static final int[] ListEmptyView = {
                android.R.attr.text, R.attr.commonlogo
        };

    }

    public static final class color {
        private color(){}
        public static final int black = 2131034156;
    }

    public static final class drawable {
        private drawable() {}

        public static final int arrow = 2131165267;

        /* VideoPlayerWidget */
        public static final int icon_play = 2131165365;
        public static final int icon_stop = 2131165366;
        public static final int audio_background = 2131165268;

        /* QuestionBaseView */
        public static final int questionview_default = 2131165557;

        public static final int point_normal = 2131165486;
        public static final int point_selected = 2131165487;

    }

    public static final class id {
        private id() {}

        public static final int head_arrowImageView = 2131230884;
        public static final int head_progressBar = 2131230888;
        public static final int head_progressBar_Old = 2131230889;
        public static final int head_tipsTextView = 2131230890;
        public static final int head_lastUpdatedTextView = 2131230886;
        public static final int head_contentLayout = 2131230885;
        public static final int head_layout_image = 2131230887;
        public static final int footer_progressBar = 2131230879;
        public static final int footer_tipsTextView = 2131230880;
        
        /*首页课程封面图*/
        public static final int img_course_bg = 2131230900;

        /* VideoPlayerWidget */
        public static final int play_btn = 2131231025;
        public static final int surface = 2131231085;

        /* AudioNotification */
        public static final int title_one_name = 2131231094;
        public static final int title_two_name = 2131231096;
    }

    public static final class layout {
        private layout() {}

        public static final int list_footer = 2131361884;
        public static final int list_header = 2131361885;
        public static final int dm_player_layout = 2131361869;

        /* AudioNotification */
        public static final int audio_notification = 2131361830;
        public static final int audio_notification_big = 2131361831;
        public static final int layout_audio = 2131361881;
    }


    public static final class string {

        private string(){}

        public static final int get_address = 2131558539;

        public static final int error_play = 2131558517;
        public static final int execution_play = 2131558529;
        public static final int finish_play = 2131558536;
        public static final int ijkplayer_dummy = 2131558547;
        public static final int init_play = 2131558549;
        public static final int load_play = 2131558558;
        public static final int move_play = 2131558574;
        public static final int pause_play = 2131558605;
        public static final int start_play = 2131558677;
        public static final int stop_play = 2131558679;

    }
}
