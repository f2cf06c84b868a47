/*
 * Subclasses pass a layout name. The constructor inflates it, finds the error hint and wires back
 * and shutdown_button to this object, whose onClick dispatches by annotation. show creates the
 * dialog and sends the back key to onBack. onCompleted ends a request by going back on success or
 * showing the message. close dismisses the dialog and tells DialogHelper, and a dismissal by any
 * route also tells it.
 */
package com.ct108.usersdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ct108.usersdk.listener.OnAndroidBackKeyClickedListener;
import com.ct108.usersdk.tools.DialogHelper;
import com.ct108.usersdk.tools.InjectHandlerEvent;
import com.ct108.usersdk.tools.Utility;

/**
 * Base of the account centre's change screens: a form with back and close buttons and an error
 * hint; back returns to the screen that opened it.
 */
public abstract class ModifyDialog extends BaseDialog implements View.OnClickListener {

	private Dialog dialog;
	protected View mainLayout;
	private TextView errorHintTv;

	public ModifyDialog(Context context, String dialogString, String layoutName) {
		super(context, dialogString);
		mainLayout = findLayoutByName(layoutName);
		errorHintTv = (TextView) findViewByName(mainLayout, "errorHintTv");
		View back = setOnClickListener(mainLayout, "back", this);
		if (!needBackButton()) {
			// INVISIBLE rather than GONE keeps the button's space when there is no screen to
			// return to.
			back.setVisibility(View.INVISIBLE);
		}
		setOnClickListener(mainLayout, "shutdown_button", this);
	}

	public void show() {
		dialog = Utility.createAlertDialog(context, mainLayout);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// A dismissal by any route, not only close, reports the closed dialog to
				// DialogHelper.
				DialogHelper.closeUserDialog(context);
			}
		});
		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
			@Override
			public boolean onBackKeyClicked() {
				onBack();
				return true;
			}
		});
	}

	protected String textOf(String editTextName) {
		// The name must be an EditText in mainLayout, or the lookup or cast throws.
		return ((EditText) findViewByName(mainLayout, editTextName)).getText().toString();
	}

	protected void showErrorHint(String msg) {
		errorHintTv.setText(msg);
	}

	/** Ends the request: back where the screen came from, or the server's message shown. */
	protected void onCompleted(boolean succeed, String msg) {
		hideLoading();
		if (succeed) {
			onBack();
		} else {
			showErrorHint(msg);
		}
	}

	@InjectHandlerEvent(name = "back")
	protected void onBack() {
		// close comes first so this dialog is gone before the opener shows again; with no opener,
		// back only closes.
		close();
		if (dialogString != null) {
			DialogHelper.showUserDialog(dialogString);
		}
	}

	@InjectHandlerEvent(name = "shutdown_button")
	public void close() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field makes a second close skip the dismiss but still notify
			// DialogHelper.
			dialog = null;
		}
		DialogHelper.closeUserDialog(context);
	}

	@Override
	public void onClick(View v) {
		onExecuteClick(this, v.getId());
	}
}
