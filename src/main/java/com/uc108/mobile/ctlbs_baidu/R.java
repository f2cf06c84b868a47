package com.uc108.mobile.ctlbs_baidu;

public final class R {

	public static final class attr {
	}
	public static final class drawable {
	}
	public static final class id {
		public static final int time = 2131296572;
		public static final int title = 2131296429;
		public static final int text = 2131296365;
		public static final int image = 2131296551;
	}
	public static final class dimen {
	}
	public static final class string {
	}
	public static final class color {
	}
	public static final class layout {
	}
	public static final class style {
	}
	public static final class styleable {
	}
	public static final class anim {
	}
	public static final class integer {
	}
	public static final class bool {
	}
}
