package com.ct108.tcysdk.data.struct;

/**
 * A user's portrait. The game reads the instance fields by name, so they are exactly these.
 */
public class PortraitData {
	/** PendingAuditShow: portraits still in audit are shown, or hidden. Status 0 is in audit. */
	public static final int PENDINGAUDITSHOW = 1;
	public static final int PENDINGAUDITHIDE = 0;

	/**
	 * Status values once audit ends. 0, in audit, is the third value.
	 */
	public static final int STATUS_AUDINGSUCCEED = 1;
	public static final int STATUS_AUDINGFAILED = 2;

	public int userid;
	public String portraitkey;
	public int status;
	public long updatetimestamp;
	public int fromappid;
	public String portraiturl;
}
