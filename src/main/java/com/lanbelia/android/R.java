package com.lanbelia.android;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070011;
        public static final int activity_vertical_margin=0x7f070012;
        public static final int icome_gv_horspace=0x7f070020;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0200a8;
    }
    public static final class layout {
        public static final int activity_main=0x7f03000e;
    }
    public static final class string {
        public static final int crash_dialog_comment_prompt=0x7f080015;
        public static final int crash_dialog_ok_toast=0x7f080016;
        public static final int crash_dialog_text=0x7f080014;
        public static final int crash_dialog_title=0x7f080013;
        public static final int crash_toast_text=0x7f080012;
        public static final int fw_app_error=0x7f08000f;
        public static final int fw_app_name=0x7f08000e;
        public static final int fw_data_loading_done=0x7f080011;
        public static final int fw_return_data_error=0x7f080010;
    }
    public static final class style {
        public static final int LanbeliaAppBaseTheme=0x7f090033;
        public static final int LanbeliaTheme=0x7f090034;
        public static final int LanbeliaTheme_Dialog=0x7f090035;
        public static final int LanbeliaTheme_Dialog_Loading=0x7f090036;
    }
}
