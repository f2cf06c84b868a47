package com.ct108.tcysdk.dialog.base;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A user row of the SDK's lists; the subclasses fill it for a friend, a found user or a request.
 */
public abstract class UserItem extends DialogBase {
	protected RelativeLayout layout;
	protected ImageView head;
	protected TextView name;
	protected TextView state;
	protected TextView invitetext;
	protected TextView source;
	protected TextView statetext;
	protected Button send;

	/**
	 * Each item inflates its own row. Subclasses fill these views after this constructor returns.
	 */
	public UserItem() {
		layout = (RelativeLayout) findLayoutByName("tcy_friend_item");
		head = (ImageView) findViewByName(layout, "head");
		name = (TextView) findViewByName(layout, "name");
		state = (TextView) findViewByName(layout, "state");
		invitetext = (TextView) findViewByName(layout, "invitetext");
		source = (TextView) findViewByName(layout, "source");
		statetext = (TextView) findViewByName(layout, "statetext");
		send = (Button) findViewByName(layout, "send");
	}

	public RelativeLayout getLayout() {
		return layout;
	}
}
