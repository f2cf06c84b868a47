/*
 * Runs one-key registration and, on success, either shows the generated account in a dialog or
 * logs straight in. showOneKeyRegister starts a Register with this object as its callback.
 * onRegisterSucceed checks the showonekeyregisterdialog feature, and onRegisterFailed opens the
 * normal register dialog instead. In the account dialog each exit logs in through UserData before
 * close, unless the modify flow has already started login, which isload records.
 */
package com.ct108.usersdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.user.MCallBack;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.listener.OnAndroidBackKeyClickedListener;
import com.ct108.usersdk.logic.Register;
import com.ct108.usersdk.tools.Ct108Toast;
import com.ct108.usersdk.tools.DialogHelper;
import com.ct108.usersdk.tools.ScreenShot;
import com.ct108.usersdk.tools.Utility;

import java.util.HashMap;

/**
 * @ClassName: RegisterOnekeyDialog
 * @Description: 一键注册对话框
 */
public class RegisterOnekeyDialog extends BaseDialog implements View.OnClickListener, Register.RegisterCompleted {
	/**
	 * Set true when the modify button starts login and back to false when that login fails; while
	 * it is true, the other buttons and the back key do not start a second login.
	 */
	private boolean isload = false;
	private Dialog oneKeyRegisterDialog;
	private LinearLayout layout;


	public RegisterOnekeyDialog(Context ctx) {
		this(ctx, false);
	}

	/**
	 * With the flag set, the context is cast to Activity and its content view is replaced, so the
	 * flag needs an Activity context.
	 */
	public RegisterOnekeyDialog(Context ctx, boolean isNeedToShowHealthyAdvice) {
		super(ctx, null);
		if (isNeedToShowHealthyAdvice) {
			initRegisterActivity();
		}
	}

	/**
	 * Picks the landscape or portrait login layout from the current orientation.
	 */
	private void initRegisterActivity() {
		Activity activity = (Activity) context;
		int resId;
		boolean isLandScape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (isLandScape) {
			resId = PackageUtils.getIdByName(context, "layout", "ct108_login_activity_h");
		} else {
			resId = PackageUtils.getIdByName(context, "layout", "ct108_login_activity_v");
		}
		activity.setContentView(resId);
	}

	/**
	 * Builds and shows the account dialog; it is called only from onRegisterSucceed, after loading
	 * has been hidden.
	 */
	private void InitUI(final String userName, final String password) {
		LayoutInflater inflater = LayoutInflater.from(context);
		layout = (LinearLayout) inflater.inflate(PackageUtils.getIdByName(context, "layout", "ct108_register_onekey"), null);
		View imageView = layout.findViewById(PackageUtils.getIdByName(context, "id", "alter_now"));
		imageView.setOnClickListener(this);
		imageView = layout.findViewById(PackageUtils.getIdByName(context, "id", "playgame_now"));
		imageView.setOnClickListener(this);
		imageView = layout.findViewById(PackageUtils.getIdByName(context, "id", "shutdown_dialog"));
		imageView.setOnClickListener(this);
		oneKeyRegisterDialog = Utility.createAlertDialog(context, layout);
		
		TextView nameText = (TextView) layout.findViewById(PackageUtils.getIdByName(context, "id", "one_key_name"));
		nameText.setText(userName);

		TextView pwdTextView = (TextView) layout.findViewById(PackageUtils.getIdByName(context, "id", "one_key_password"));
		pwdTextView.setText(password);

		// Once the dialog is shown, it is captured by ScreenShot together with the user name,
		// matching the toast that says the details were saved to the album.
		oneKeyRegisterDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface dialog) {
				ScreenShot.doScreenShotAndSave((Activity)context, oneKeyRegisterDialog, userName);
			}
		});

		// The back key logs in unless login is already running, and returns false so the key is
		// not consumed here.
		oneKeyRegisterDialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
			public boolean onBackKeyClicked() {
				if (!isload) {
					UserData.onLogin(context, new MCallBack() {

						public void onCompleted(int stateCode, String desp, HashMap<String, Object> params) {
							close();
						}
					});
				}
				return false;
			}
		});
		oneKeyRegisterDialog.show();
	}

	/**
	 * 显示一键注册对单框
	 */
	public void showOneKeyRegister() {
		// Loading stays on until onRegisterSucceed or onRegisterFailed hides it.
		showLoading();
		Register register = new Register(context);
		register.setRegisterCompleted(this);
		register.chooseRegister();
	}

	public void onClick(View v) {
		int viewId = v.getId();
		// On each click, ids are looked up by resource name and compared with the clicked id.
		if (PackageUtils.getIdByName(context, "id", "alter_now") == viewId) {//修改用户名和密码
			isload = true;
			showLoading();

			//登录，完成时回调
			UserData.onLogin(context, new MCallBack() {
				
				public void onCompleted(int stateCode, String desp, HashMap<String, Object> params) {
					// Only state code 0 leads on to the modify dialog; any other code shows a
					// toast and leaves this dialog open, with its buttons logging in again.
					if (stateCode == 0) {
						HashMap<String, Object> hs = new HashMap<String,Object>();
						hs.put("DialogString", "DIALOG_USER_REGISTER_ONEKEY");
						DialogHelper.showUserDialog("DIALOG_MODIFY_USERNAME_AND_PASSWORD",hs);
						close();
					}else{
						hideLoading();
						isload = false;
						Ct108Toast.makeText(context, "用户名已被修改，登录失败", Toast.LENGTH_SHORT).show();
					}


				}
			});
		} else if (PackageUtils.getIdByName(context, "id", "playgame_now") == viewId
				|| PackageUtils.getIdByName(context, "id", "shutdown_dialog") == viewId) {//取消修改窗口并且登录(关闭对话框)
			// Both play-now and close log in first, unless the modify flow already has, and close
			// once login completes, whatever its state code.
			if (!isload) {
				showLoading();
				UserData.onLogin(context, new MCallBack() {
					
					public void onCompleted(int stateCode, String desp, HashMap<String, Object> params) {
						close();
					}
				});
			} else {
				close();
			}
		}
	}

	/**
	 * The null check lets close run again after the dialog is gone; DialogHelper.closeUserDialog
	 * still runs.
	 */
	public void close() {
		if (oneKeyRegisterDialog != null) {
			oneKeyRegisterDialog.dismiss();
			oneKeyRegisterDialog = null;
		}
		DialogHelper.closeUserDialog(context);
	}

	/**
	 * 一键注册成功后的回调
	 */
    public void onRegisterSucceed(String userName, String password) {
		hideLoading();
		// With the feature on, the account is shown and captured; otherwise login starts at once
		// and the user dialog closes when it completes.
		if(ConfigReader.getInstance().isSupport("showonekeyregisterdialog")) {
			InitUI(userName, password);
			Ct108Toast.makeText(context, "用户名密码已截图保存到相册", Toast.LENGTH_LONG).show();
		} else {
			Ct108Toast.makeText(context, "恭喜您，注册成功", Toast.LENGTH_LONG).show();
			UserData.onLogin(context, new MCallBack() {
				public void onCompleted(int stateCode, String desp, HashMap<String, Object> params) {
					DialogHelper.closeUserDialog(context);
				}
			});
		}

	}

	/**
	 * 一键注册失败后的回调
	 */
	public void onRegisterFailed(String msg) {
		// After the failure toast, the normal register dialog opens in place of this one.
		hideLoading();
		Ct108Toast.makeText(context, "注册失败:" + msg, Toast.LENGTH_LONG).show();
		DialogHelper.closeUserDialog(context);
		DialogHelper.showUserDialog("DIALOG_USER_REGISTER_NORMAL");
	}

	/**
	 * This class has no teardown of its own; close handles the dialog.
	 */
	@Override
	public void onDestroy() {

	}
}
