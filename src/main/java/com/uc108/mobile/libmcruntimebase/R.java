package com.uc108.mobile.libmcruntimebase;

public final class R {

    public static final class id {
        public static final int start = 2131296256;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
    }

    public static final class string {
        public static final int CT108_HttpPackage = 2131165184;
        public static final int HLS_PAY_CARD_FAILED = 2131165185;
        public static final int action_settings = 2131165186;
        public static final int app_name = 2131165187;
        public static final int cocos2dx_ok = 2131165190;
        public static final int hello_world = 2131165314;
        public static final int mcruntime_base_cancel = 2131165316;
        public static final int mcruntime_base_decompress_message = 2131165317;
        public static final int mcruntime_base_decompress_title = 2131165318;
        public static final int tcychannel_default = 2131165376;
        public static final int tcyrecommender_default = 2131165377;
        public static final int tcyupdatetype_default = 2131165378;
        public static final int umengchannel_default = 2131165379;

        public string() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;

        public dimen() {
        }
    }
}
