/*
 * Shows a panel offering customer-service help for recovering a password, with views for a
 * website, a support action, back and close. Every click first closes the panel and then
 * dispatches by view id, so each handler runs after the dialog is gone and opens whatever comes
 * next.
 */
package com.ct108.usersdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.ct108.usersdk.listener.OnAndroidBackKeyClickedListener;
import com.ct108.usersdk.tools.DialogHelper;
import com.ct108.usersdk.tools.InjectHandlerEvent;
import com.ct108.usersdk.tools.Utility;

public class FindPasswordByCustomerService extends BaseDialog implements View.OnClickListener {

	private Dialog dialog;
	private ImageButton back;
	private View view;
	
	public FindPasswordByCustomerService(Context context, String dialogString) {
		super(context, dialogString);
		init();
	}
	
	private void init() {
		view  = findLayoutByName("ct108_findpassword_bycustomerservice");
		// The back button is kept so it can be hidden when needBackButton is false.
		back   = (ImageButton) setOnClickListener(view, "back", this);
		setOnClickListener(view,"shutdown_dialog",this);
		setOnClickListener(view,"website",this);
		setOnClickListener(view,"customerservice",this);

		//不需要back按钮时隐藏
		if(!needBackButton())
		{
			back.setVisibility(View.INVISIBLE);
		}
	}
	
	public void show() {
		
		dialog = Utility.createAlertDialog(context, view);
		dialog.show();
		
		// Any dismissal reports the close to DialogHelper, in addition to the call that close
		// makes itself.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				DialogHelper.closeUserDialog(context);	
				
			}
		});
		
		// The back key closes the panel, opens the username-input dialog and returns true to
		// consume the event.
		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

			@Override
			public boolean onBackKeyClicked() {
				close();
				DialogHelper.showUserDialog("DIALOG_INPUT_USERNAME");
				return true;
			}
		});
	}
	
	public void close() {
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}

		DialogHelper.closeUserDialog(context);
	}
	
	@InjectHandlerEvent(name = "back")
	private void onback() {
		
		// Without a dialogString nothing is reopened, so the panel just stays closed.
		if(dialogString != null)
		{
			DialogHelper.showUserDialog(dialogString);
		}
	}
	
	@InjectHandlerEvent(name = "website")
	private void onclickwebsite() {
		
		// The switch-account dialog is opened first, then a view intent for the support page is
		// started from the stored context.
		DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT");
		Uri uri = Uri.parse("http://support.example");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(it);
	}
	
	@InjectHandlerEvent(name = "customerservice")
	private void onclickcustomerservice()
	{
		DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT");
		// The support request goes to the SDK action callback with code 11 and no data.
		Ct108UserSdk.onActionCallback(11, 0, null);
	}

	@Override
	public void onClick(View v) {
		
		// Closing before dispatch means that shutdown_dialog, which has no handler here, just
		// closes the panel.
		close();
		onExecuteClick(this, v.getId());
	}
	
}
