/*
 * The constructor inflates the layout once and routes both button clicks through onExecuteClick to
 * the annotated onLeft and onRight. show builds a new alert dialog on each call, tells the
 * listener it is about to show, then shows it. Each button and the back key dismiss the dialog
 * before telling the listener. The text setters act on the layout, so they work before or after
 * show.
 */
package com.ct108.usersdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct108.usersdk.listener.OnAndroidBackKeyClickedListener;
import com.ct108.usersdk.listener.OnHintDialogListener;
import com.ct108.usersdk.tools.InjectHandlerEvent;
import com.ct108.usersdk.tools.Utility;

/**
 * A hint with a left and a right button, each told to the listener.
 */
public class HintDialog extends BaseDialog implements View.OnClickListener {
	private final OnHintDialogListener listener;
	private final LinearLayout layout;
	private Dialog dialog;

	public HintDialog(Context context, OnHintDialogListener listener) {
		super(context, null);
		this.listener = listener;
		layout = findLayoutByName("ct108_hint_dialog");
		setOnClickListener(layout, "leftButton", this);
		setOnClickListener(layout, "rightButton", this);
	}

	public void setContent(String content) {
		((TextView) findViewByName(layout, "hintContent")).setText(content);
	}

	public void setLeftButtonString(String text) {
		((TextView) findViewByName(layout, "leftButton")).setText(text);
	}

	public void setRightButtonString(String text) {
		((TextView) findViewByName(layout, "rightButton")).setText(text);
	}

	public void show() {
		dialog = Utility.createAlertDialog(context, layout);
		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
			@Override
			public boolean onBackKeyClicked() {
				dialog.dismiss();
				// Back reports its own callback, separate from either button's.
				listener.hintDialogBackButtonClicked();
				return true;
			}
		});
		listener.hintDialogToShow();
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		onExecuteClick(this, v.getId());
	}

	@InjectHandlerEvent(name = "leftButton")
	private void onLeft() {
		dialog.dismiss();
		listener.hintDialogLeftButtonClicked();
	}

	@InjectHandlerEvent(name = "rightButton")
	private void onRight() {
		dialog.dismiss();
		listener.hintDialogRightButtonClicked();
	}
}
