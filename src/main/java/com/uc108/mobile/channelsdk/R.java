package com.uc108.mobile.channelsdk;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f070003;
    }
    public static final class layout {
    }
    public static final class integer {
    }
    public static final class id {
        public static final int image = 0x7f090127;
        public static final int text = 0x7f09006d;
        public static final int time = 0x7f09013c;
        public static final int title = 0x7f0900ad;
    }
    public static final class drawable {
    }
    public static final class dimen {
    }
    public static final class color {
    }
    public static final class bool {
    }
    public static final class attr {
    }
    public static final class anim {
    }
    public static final class style {
    }
    public static final class styleable {
    }
}
