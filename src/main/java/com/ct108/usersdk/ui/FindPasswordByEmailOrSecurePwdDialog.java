/*
 * Lets a user reset the account password with an emailed verification code or with a secure
 * password, and choose between them when both are bound. init looks up the views, and initData
 * picks the default method from UserData. isChooseEmail then decides which input layout is visible
 * and which saver runs when the modify button is pressed. A popup below the type row offers the
 * other method, and touching it flips isChooseEmail. Sending the code and saving run through
 * helper objects that report back through the listener callbacks at the end, which toggle loading,
 * hints and the code button.
 */
package com.ct108.usersdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.listener.OnAndroidBackKeyClickedListener;
import com.ct108.usersdk.listener.OnCountdownListener;
import com.ct108.usersdk.listener.OnSendEmailVerifyCodeListener;
import com.ct108.usersdk.listener.OnSetPasswordListener;
import com.ct108.usersdk.logic.EmailVerifyCodeSender;
import com.ct108.usersdk.logic.PasswordByEmail;
import com.ct108.usersdk.logic.PasswordBySecurePwd;
import com.ct108.usersdk.tools.DialogHelper;
import com.ct108.usersdk.tools.InjectHandlerEvent;
import com.ct108.usersdk.tools.Utility;

public class FindPasswordByEmailOrSecurePwdDialog extends BaseDialog implements View.OnClickListener,OnSendEmailVerifyCodeListener, OnCountdownListener {

	private Dialog dialog;
	private View mainLayout;
	private TextView typeOneTextView;
	private EditText securePwdEt;
	private TextView errorHintTv;
	private TextView getVerifyCodeTv;
	private EditText verifyCodeEt;
	private EditText newPasswordEt;
	private ImageButton upButton;
	private View typeLayout;
	private View emailLayout;
	private View guardPassWordLayout;
	private ImageView securePasswordShowIv;
	private ImageView newPasswordShowIv;
	private View backImageButton;

	/**
	 * Starts false and is set by initData; after that only the popup touch handler changes it.
	 */
	private boolean isChooseEmail = false;
	/**
	 * Index 0 is the label shown in the type row; index 1 is the alternative the popup offers when
	 * both methods are bound.
	 */
	private String[] findPassWordType = { "保护密码", "**@**.com" };

	public FindPasswordByEmailOrSecurePwdDialog(Context context, String dialogString) {
		super(context, dialogString);
		init();
	}

	public void show() {

		// Each show wraps the layout built in init in a new dialog.
		dialog = Utility.createAlertDialog(context, mainLayout);
		dialog.show();

		// Every dismissal reports the close to DialogHelper.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				DialogHelper.closeUserDialog(context);
			}
		});

		// The back key goes through onback, so it also reopens the previous dialog, and returns
		// true to consume the event.
		dialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {

			@Override
			public boolean onBackKeyClicked() {
				onback();
				return true;
			}
		});
	}

	private void init() {
		mainLayout = findLayoutByName("ct108_findpassword_byemailorsecurepwd");
		typeOneTextView = (TextView) findViewByName(mainLayout, "typeTv");
		errorHintTv = (TextView) findViewByName(mainLayout, "errorHintTv");
		getVerifyCodeTv = (TextView) findViewByName(mainLayout, "getVerifyCodeTv");

		getVerifyCodeTv.setOnClickListener(this);
		emailLayout = findViewByName(mainLayout, "emailLayout");
		guardPassWordLayout = findViewByName(mainLayout, "guardPassWordLayout");
		typeLayout = findViewByName(mainLayout, "typeLayout");
		upButton = (ImageButton) findViewByName(mainLayout, "upImageButton");
		upButton.setOnClickListener(this);
		securePwdEt = (EditText) findViewByName(mainLayout, "securePwdEt");
		newPasswordEt = (EditText) findViewByName(mainLayout, "newPasswordEt");
		verifyCodeEt = (EditText) findViewByName(mainLayout, "verifyCodeEt");
		// The back view is kept so it can be hidden when needBackButton is false.
		backImageButton = setOnClickListener(mainLayout, "back", this);
		// 不需要back按钮时隐藏
		if (!needBackButton()) {
			backImageButton.setVisibility(View.INVISIBLE);
		}

		setOnClickListener(mainLayout, "shutdown_button", this);
		setOnClickListener(mainLayout, "modifyButton", this);
		securePasswordShowIv = (ImageView) setOnClickListener(mainLayout,
				"securePasswordShowIv", this);
		newPasswordShowIv = (ImageView) setOnClickListener(mainLayout, "newPasswordShowIv", this);

		// This must run after the views above are found, since it sets their visibility and text.
		initData();
	}

	private void initData() {

		// 设置邮箱和保护密码的默认选择
		if (UserData.getInstance().getIsBindEmail()
				&& UserData.getInstance().getHasSecurePassWord()) {

			findPassWordType[1] = "邮箱" + UserData.getInstance().getHideMailAddress();
			isChooseEmail = false;

		} else {

			// Example: email only gives the email label with the masked address, shows the email
			// layout and sets isChooseEmail true, while neither bound falls to the secure
			// password; either way the popup button is hidden.
			if (UserData.getInstance().getIsBindEmail()) {
				guardPassWordLayout.setVisibility(View.GONE);
				emailLayout.setVisibility(View.VISIBLE);
				findPassWordType[0] = "邮箱" + UserData.getInstance().getHideMailAddress();
				isChooseEmail = true;
			} else {
				guardPassWordLayout.setVisibility(View.VISIBLE);
				emailLayout.setVisibility(View.GONE);
				findPassWordType[0] = "保护密码";
				isChooseEmail = false;
			}
			upButton.setVisibility(View.GONE);
		}

		typeOneTextView.setText(findPassWordType[0]);
	}
	
	/**
	 * 隐藏或显示编辑框的密码
	 * 
	 * @param editText
	 * @param imageView
	 */
	private void hideOrShowPassword(EditText editText, ImageView imageView) {
		// The toggle swaps a masked password for a visible one and back, and keeps the cursor at
		// the end.
		if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			int drawableid = PackageUtils.getIdByName(context, "drawable", "ct108_password_show");
			imageView.setBackgroundDrawable(context.getResources().getDrawable(drawableid));
			editText.setSelection(editText.length());
		} else {
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			int drawableid = PackageUtils.getIdByName(context, "drawable", "ct108_password_hide");
			imageView.setBackgroundDrawable(context.getResources().getDrawable(drawableid));
			editText.setSelection(editText.length());
		}
	}

	@InjectHandlerEvent(name = "securePasswordShowIv")
	private void onSecurePasswordShowIvClicked() {
	
		hideOrShowPassword(securePwdEt, securePasswordShowIv);
		
	}

	@InjectHandlerEvent(name = "newPasswordShowIv")
	private void onNewPasswordShowIvClicked() {

		hideOrShowPassword(newPasswordEt, newPasswordShowIv);
	}

	@InjectHandlerEvent(name = "getVerifyCodeTv")
	private void onGetVerifyCode() {

		// Clears any old hint before a new request.
		showErrorHint("");
		// A new sender is made on each tap; this dialog goes to its constructor and is set as its
		// send listener, and loading stays up until onSendEmailVerifyCodeCompleted runs.
		EmailVerifyCodeSender emailVerifyCodeSender = new EmailVerifyCodeSender(this);
		emailVerifyCodeSender.setOnSendSmsCodeListener(this);
		showLoading();
		emailVerifyCodeSender.sendEmailVerifyCode(UserData.getInstance().getUserId());
	}

	@InjectHandlerEvent(name = "modifyButton")
	private void onModify() {

		if (isChooseEmail) {
			// 邮箱修改
			goModifyPasswordByEmail();
		} else {
			// 保护密码修改
			goModifyPasswordBySecurePwd();
		}
	}

	/**
	 * 重置密码通过邮箱验证码
	 */
	private void goModifyPasswordByEmail() {

		String verifyCode = verifyCodeEt.getText().toString();
		String newPassword = newPasswordEt.getText().toString();
		// Only empty input is rejected here; any other rejection comes back as a message through
		// onSetPasswordListener.
		if (verifyCode.equals("")) {
			showErrorHint("验证码不符合规范");
		} else if (newPassword.equals("")) {
			showErrorHint("新密码不符合规范");
		} else {

			// The save uses the current user's name from UserData, not an input value.
			PasswordByEmail passwordByEmail = new PasswordByEmail(context, UserData.getInstance()
					.getUserName(), newPassword);
			passwordByEmail.setVerifyCode(verifyCode);
			passwordByEmail.setOnSetPasswordListener(onSetPasswordListener);
			passwordByEmail.Save();
		}

	}

	/**
	 * 重置密码通过保护密码
	 */
	private void goModifyPasswordBySecurePwd() {

		String securePassword = securePwdEt.getText().toString();
		String newPassword = newPasswordEt.getText().toString();
		if (securePassword.equals("")) {
			showErrorHint("保护密码不符合规范");
		} else if (newPassword.equals("")) {
			showErrorHint("新密码不符合规范");
		} else {
			// The old hint is cleared before the save starts.
			showErrorHint("");
			PasswordBySecurePwd passwordBySecurePwd = new PasswordBySecurePwd(context, UserData
					.getInstance().getUserName(), newPassword);
			passwordBySecurePwd.setSecurePwd(securePassword);
			passwordBySecurePwd.setOnSetPasswordListener(onSetPasswordListener);
			passwordBySecurePwd.Save();
		}
	}

	private void showErrorHint(String msg) {
		errorHintTv.setText(msg);
	}

	@InjectHandlerEvent(name = "back")
	private void onback() {
		close();
		// After closing, the dialog named by dialogString is reopened if there is one; a
		// successful save also comes through here.
		if(dialogString != null)
		{
			DialogHelper.showUserDialog(dialogString);
		}
	}
	
	@InjectHandlerEvent(name = "shutdown_button")
	public void close() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		DialogHelper.closeUserDialog(context);
	}
	
	@Override
	public void onClick(View v) {
		onExecuteClick(this, v.getId());
	}

	@InjectHandlerEvent(name = "upImageButton")
	private void showPopupWindow() {

		// The popup layout is inflated anew on each tap and sized to the type row's width and
		// height, then dropped just below that row.
		View emailOrGuardLayout = findLayoutByName("ct108_emailorguard_popupwindow");
		final TextView typeTwoTextView = (TextView) findViewByName(emailOrGuardLayout, "findPasswordType");

		// Example with both bound: isChooseEmail false gives findPassWordType[1], the email label;
		// once that is chosen the flag is true, and the next popup offers index 0, the secure
		// password.
		typeTwoTextView.setText(getPopupString());
		final PopupWindow popupWindow = new PopupWindow(emailOrGuardLayout, typeLayout.getWidth(),
				typeLayout.getHeight(), true);

		popupWindow.setTouchable(true);
		// A touch inside the popup takes the offered option: it swaps the label, flips
		// isChooseEmail and shows the matching input layout. Returning false lets the touch go on.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// a touch outside the popup only closes it
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getX() < 0 || event.getY() < 0
						|| event.getX() >= v.getWidth() || event.getY() >= v.getHeight()) {
					return false;
				}
				String typeTwo = typeTwoTextView.getText().toString();
				typeOneTextView.setText(typeTwo);
				popupWindow.dismiss();
				isChooseEmail = !isChooseEmail;
				if (isChooseEmail) {
					emailLayout.setVisibility(View.VISIBLE);
					guardPassWordLayout.setVisibility(View.GONE);
				} else {
					emailLayout.setVisibility(View.GONE);
					guardPassWordLayout.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				PackageUtils.getIdByName(context, "color", "ct108_white")));

		popupWindow.showAsDropDown(typeLayout);
	}

	/**
	 * With both methods bound, this gives the label of the method not currently chosen.
	 */
	private String getPopupString() {
		return isChooseEmail == true ? findPassWordType[0] : findPassWordType[1];
	}
	

	/**
	 * onRequestStartSavePwd shows loading; on completion loading is hidden, then success closes
	 * and goes back through onback while failure shows the returned message.
	 */
	private OnSetPasswordListener onSetPasswordListener = new OnSetPasswordListener() {

		@Override
		public void onSavePwdCompleted(boolean successed, String msg) {
			hideLoading();
			if (successed) {
				onback();
			} else {
				showErrorHint(msg);
			}
		}

		@Override
		public void onRequestStartSavePwd() {
			showLoading();
		}
	};

	@Override
	public void onCount(int Seconds, String msg) {
		getVerifyCodeTv.setText(msg);
		getVerifyCodeTv.setClickable(false);
	}

	@Override
	public void onCountDownFinished() {
		getVerifyCodeTv.setClickable(true);
	}

	@Override
	public void onSendEmailVerifyCodeCompleted(boolean successed, String msg, int statuscode) {
		hideLoading();
		if (!successed) {
			showErrorHint(msg);
		}
	}
}
