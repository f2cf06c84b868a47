package com.uc108.mobile.ct108sdk.protocol;

public final class R {

	public static final class string {
		public static final int tcyrecommender_default = 2131165377;
		public static final int CT108_HttpPackage = 2131165184;
		public static final int HLS_PAY_CARD_FAILED = 2131165185;
	}
}
