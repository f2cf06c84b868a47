/*
 * Builds and shows the account-centre panel. It reads the current user from the UserData singleton
 * and fills in the name, masked phone and sex. It colours and labels the phone row by its bind and
 * mobile-logon state, and routes row taps to other user dialogs. Each tap handler first closes
 * this panel through close, then asks DialogHelper to open the next dialog by its string key,
 * passing a map whose DialogString entry is DIALOG_USER_CENTER. The constructor runs init, so the
 * views exist before show wraps them in a dialog.
 */
package com.ct108.usersdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.listener.OnAndroidBackKeyClickedListener;
import com.ct108.usersdk.logic.UserInfoHelper;
import com.ct108.usersdk.tools.DialogHelper;
import com.ct108.usersdk.tools.InjectHandlerEvent;
import com.ct108.usersdk.tools.Utility;

import java.util.HashMap;

public class AccountManagerDialog extends BaseDialog implements View.OnClickListener {

	private TextView usernameTextView;
	private TextView mobileTextView;
	private TextView sexTextView;
	
	private String username;
	private String mobile;
	private String sex;

	/**
	 * Field initializers run after the BaseDialog constructor returns and before init, so these
	 * string lookups are ready before any text is set.
	 */
	private final String MOBILE_UNBINDED = findStringByName("ct108_java_unbinded");
	private final String SEX_MALE = findStringByName("ct108_java_male");
	private final String SEX_FEMALE = findStringByName("ct108_java_female");
	
	private Dialog accountManagerDialog;
	private LinearLayout accountManagerLinearLayout;
	
	public AccountManagerDialog(Context context, String dialogString) {
		super(context, dialogString);
		init();

	}

	/**
	 * Later label steps override earlier ones, so their order matters: a bound phone with mobile
	 * logon off first gets the masked number, then has the not-enabled suffix appended below.
	 */
	private void init() {

		initView();

		// 获取用户信息
		mobile = UserData.getHidePhone(UserData.getInstance().getMobile());
		// A null or empty masked number falls back to the unbound label.
		if(mobile == null || mobile.equals("")){
			mobile = MOBILE_UNBINDED;
		}
		username = UserData.getInstance().getUserName();
		// Any sex value other than the male constant is shown as female.
		if(UserData.getInstance().getSex() == UserInfoHelper.SEX_MALE){
			sex = SEX_MALE;
		}else{
			sex = SEX_FEMALE;
		}
		
		// 设置文字
		usernameTextView.setText(username);
		mobileTextView.setText(mobile);
		sexTextView.setText(sex);
		
		// setClickable(false) runs after initView registered the click listener, so it overrides
		// the clickable flag that registration turned on, and taps on the row stop.
		if(!Utility.isNameCanBeModify(username)){  //不能修改用户名时，隐藏用户名右向箭头，设置不可点击
			findViewByName(accountManagerLinearLayout, "usernameLinearLayout").setClickable(false);
			findViewByName(accountManagerLinearLayout, "usernameRightImageView").setVisibility(View.INVISIBLE);
		}
		
		// 手机颜色变化
		if(UserData.getInstance().isBindMobile() && UserData.getInstance().isOpenMobileLogon()){
			int color = context.getResources().getColor(
					PackageUtils.getIdByName(context, "color", "ct108_text_color"));
			mobileTextView.setTextColor(color);
		}else{
			int color = context.getResources().getColor(
					PackageUtils.getIdByName(context, "color", "ct108_error_hint"));
			mobileTextView.setTextColor(color);
		}
		
		// 绑定与禁用手机登录提言文字
		if(!UserData.getInstance().isBindMobile() && !UserData.getInstance().isOpenMobileLogon()){
			mobileTextView.setText(MOBILE_UNBINDED);
		}
		if(UserData.getInstance().isBindMobile() && !UserData.getInstance().isOpenMobileLogon()){
			mobileTextView.setText(mobile + "(未开启登录)");
		}
	}

	private void initView() {
		
		
		// Every row and text view is looked up inside this one layout, which show later wraps in a
		// dialog, so initView must run before show.
		accountManagerLinearLayout = findLayoutByName("ct108_usercenter_frame");

		setOnClickListener(accountManagerLinearLayout, "backImageButton", this);
		setOnClickListener(accountManagerLinearLayout, "usernameLinearLayout", this);
		setOnClickListener(accountManagerLinearLayout, "passwordLinearLayout", this);
		setOnClickListener(accountManagerLinearLayout, "sexLinearLayout", this);
		setOnClickListener(accountManagerLinearLayout, "mobileLinearLayout", this);
		setOnClickListener(accountManagerLinearLayout, "switchAccountButton", this);
		
		usernameTextView = (TextView) findViewByName(accountManagerLinearLayout, "usernameTextView");
		sexTextView = (TextView) findViewByName(accountManagerLinearLayout, "sexTextView");
		mobileTextView = (TextView) findViewByName(accountManagerLinearLayout, "mobileTextView");

	}

	/**
	 * A new dialog is created on each call; the back key closes it and returns false, leaving the
	 * key event unconsumed.
	 */
	public void show() {

		accountManagerDialog = Utility.createAlertDialog(context, accountManagerLinearLayout);
		accountManagerDialog.show();
		accountManagerDialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
			
			@Override
			public boolean onBackKeyClicked() {
				close();
				return false;
			}
		});
	}

	/**
	 * The null check lets close run when no dialog is open; closeUserDialog is called either way.
	 */
	private void close() {
		
		if (accountManagerDialog != null) {
			accountManagerDialog.dismiss();
			accountManagerDialog = null;
		}
		
		DialogHelper.closeUserDialog(context);
	}

	@InjectHandlerEvent(name = "backImageButton")
	private void onBack() {
		close();

	}

	// 切换账号
	@InjectHandlerEvent(name = "switchAccountButton")
	private void onSwitchAccount() {
		close();
		DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT", getDialogHashMap());
	}

	// 修改用户名
	@InjectHandlerEvent(name = "usernameLinearLayout")
	private void onModifyName() {
		close();
		DialogHelper.showUserDialog("DIALOG_USER_MODIFYNAME", getDialogHashMap());
	}

	// 修改性别
	@InjectHandlerEvent(name = "sexLinearLayout")
	private void onModifySex() {
		close();
		DialogHelper.showUserDialog("DIALOG_USER_MODIFYSEX", getDialogHashMap());
	}

	// 修改密码
	@InjectHandlerEvent(name = "passwordLinearLayout")
	private void onModifyPassword() {
		// Example: no phone, no email, no secure password and not a mobile-registered user of the
		// third-party type leads to the customer-service dialog; a bound email or a secure
		// password without a phone leads to the email or secure-password dialog.
		close();
		if (UserData.getInstance().isBindMobile())
		{
			DialogHelper.showUserDialog("DIALOG_USER_MODIFYPWDBYPHONE", getDialogHashMap());
		}
		else if(!UserData.getInstance().getIsBindEmail() && !UserData.getInstance().getHasSecurePassWord())
		{
			//若手机没绑定，判断是否是手机注册账号，是则修改密码
			if (UserData.getInstance().isCurrentMobileRegUser())
			{
				DialogHelper.showUserDialog("DIALOG_USER_MODIFYPWDBYHARDINFO", getDialogHashMap());
			}
			else
			{
				//第三方用户通过客服找回密码
        		if(UserData.getInstance().getUserType() == UserData.USER_TYPE_THIRD)
        		{
        			DialogHelper.showUserDialog("DIALOG_FIND_PASSWORD_BY_CUSTOMERSERVICE", getDialogHashMap());
        		}
        		else
        		{
        			DialogHelper.showUserDialog("DIALOG_USER_MODIFYPWDBYPASSWORD", getDialogHashMap());
        		}
			}
		}
		else {
			DialogHelper.showUserDialog("DIALOG_FIND_PASSWORD_BY_EMAILORSECUREPWD", getDialogHashMap());
		}
	}

	// 绑定手机
	@InjectHandlerEvent(name = "mobileLinearLayout")
	private void onBindPhone() {
		close();
		// A bound phone opens a status dialog that depends on mobile logon; an unbound phone opens
		// the mobile-login setup dialog.
		if (UserData.getInstance().isBindMobile()) {
			if(UserData.getInstance().isOpenMobileLogon()){
				DialogHelper.showUserDialog("DIALOG_USER_MOBILEBINDED", getDialogHashMap());
			}else{
				DialogHelper.showUserDialog("DIALOG_USER_MOBILEBINDED_AND_UNOPEN", getDialogHashMap());
			}
		} else {
			DialogHelper.showUserDialog("OPEN_MOBILE_LOGIN", getDialogHashMap());
		}
		
	}
	
	/**
	 * A new map is built for each call, so no two handlers share one.
	 */
	private HashMap<String, Object> getDialogHashMap(){
		
		HashMap<String, Object> dialogHashMap = new HashMap<String, Object>();
        dialogHashMap.put("DialogString", "DIALOG_USER_CENTER");
        return dialogHashMap;
	}
	
	@Override
	public void onClick(View v) {
		// The view id goes to onExecuteClick; the handlers above carry InjectHandlerEvent names
		// that match the views registered in initView.
		onExecuteClick(this, v.getId());
		
	}
	
}
