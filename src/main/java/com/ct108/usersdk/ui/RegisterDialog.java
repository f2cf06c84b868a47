/*
 * Builds the registration window, which offers phone registration and user-name registration as
 * two pages of a pager with a tab strip above them. init gathers the frame's views and lets each
 * tab view build its own page. It then reads the preferred registration type to order the tabs and
 * pages and to select the first page. The two stored page indices tie tab clicks, page swipes and
 * hint-dialog actions to the same two switch methods. show wraps the frame in an alert dialog,
 * onDestroy dismisses it, and other user dialogs are opened by name through DialogHelper.
 */
package com.ct108.usersdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct108.plugin.AppProtocol;
import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.user.MCallBack;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.listener.OnAndroidBackKeyClickedListener;
import com.ct108.usersdk.listener.OnHintDialogListener;
import com.ct108.usersdk.listener.OnSendSmsCodeListener;
import com.ct108.usersdk.logic.Register;
import com.ct108.usersdk.tools.CtViewPager;
import com.ct108.usersdk.tools.DialogHelper;
import com.ct108.usersdk.tools.InjectHandlerEvent;
import com.ct108.usersdk.tools.MyPagerAdapter;
import com.ct108.usersdk.tools.Unitchange;
import com.ct108.usersdk.tools.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: RegisterDialog
 * @Description: 注册窗口类
 */
public class RegisterDialog extends BaseDialog implements
		View.OnClickListener, Register.RegisterCompleted, OnSendSmsCodeListener {
	/**
	 * Alert dialog created in show, then dismissed and set to null in onDestroy; it is null before
	 * show runs and after onDestroy.
	 */
	private Dialog personalityRegisterDialog;
	private LinearLayout registerByUsernameLinearLayout;// 注册账号窗口中的账号注册
	private RegisterByUsernameTabView registerByUsernameTabView;
	private LinearLayout registerByPhoneLinearLayout;// 注册账号窗口中的手机注册
	private RegisterByPhoneTabView registerByPhoneTabView;
	private ImageView registerByPhoneLineImageView, registerByUsernameLineImageView;
	private LinearLayout linearLayout;
	private TextView registerByUsernameTextView;
	private TextView registerByPhoneTextView;
	private TextView titleTextView;//标题
	private RelativeLayout registerTabRelativeLayout;
	private LinearLayout registerByPhoneTabLayout;
	private LinearLayout registerByUsernameTabLayout;
	/**
	 * Pager page indices of the two tabs, set in setFirstType; one is FIRST_SHOW_TYPE and the
	 * other SECOND_SHOW_TYPE, and listViews is filled in the same order so each index matches its
	 * page.
	 */
	private int registerByPhoneTab, registerByUsernameTab;//手机注册和普通注册的Tab页

	//-------------------------Viewpager------------
	private CtViewPager contentViewPager;
    private List<View> listViews; // Tab页面列表
	/**
	 * Sizes are kept in dp and converted with Unitchange.dip2px where they are used, as for the
	 * tab width and margins in setFirstType.
	 */
	private final int DEFAULT_PARAMS = 0; // 默认间距为0
	private final int TAB_WIDTH = 90; // Tab的宽度
	private final int FIRST_SHOW_TYPE = 0; // Tab根据优先顺序排列的初始类型
	private final int SECOND_SHOW_TYPE = 1; // Tab根据优先顺序排列的次要类型

	/**
	 * dialogString is kept by the base class and picks the dialog that onBack returns to; when it
	 * is null, the switch-account dialog is used.
	 */
	public RegisterDialog(Context context,String dialogString) {
		super(context,dialogString);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// Order matters: initView must run first because the later steps use linearLayout and the
		// tab layouts, and both page views must exist before setFirstType puts them into the
		// pager.
		initView();
		initRegisterByPhoneLayout();
		initRegisterByUsernameLayout();
		setFirstType();
		// When launched from the TCY app the tab strip and indicator lines are hidden and paging
		// is locked, so only the page chosen by setFirstType shows; this runs after setFirstType
		// because contentViewPager is only assigned there.
		if(ConfigReader.getInstance().isFromTCYAPP()){
			titleTextView.setVisibility(View.VISIBLE);
			registerTabRelativeLayout.setVisibility(View.GONE);
			registerByPhoneLineImageView.setVisibility(View.GONE);
			registerByUsernameLineImageView.setVisibility(View.GONE);
			//Viewpager不可滑动
			contentViewPager.setCanScroll(false);
		}
	}

	/**
	 * 设置首选注册方式
	 */
	private void setFirstType() {
		// Both tabs get the same width; the second tab's left margin is the tab width plus the
		// zero gap, converted the same way, so it starts where the first tab ends.
		int tabWidth = Unitchange.dip2px(context, TAB_WIDTH);

		RelativeLayout.LayoutParams firstTabParams = new RelativeLayout.LayoutParams(tabWidth,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		firstTabParams.setMargins(Unitchange.dip2px(context, DEFAULT_PARAMS),
				Unitchange.dip2px(context, DEFAULT_PARAMS),
				Unitchange.dip2px(context, DEFAULT_PARAMS),
				Unitchange.dip2px(context, DEFAULT_PARAMS));

		RelativeLayout.LayoutParams secondTabParams = new RelativeLayout.LayoutParams(tabWidth,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		secondTabParams.setMargins(
				Unitchange.dip2px(context, TAB_WIDTH + DEFAULT_PARAMS),
				Unitchange.dip2px(context, DEFAULT_PARAMS),
				Unitchange.dip2px(context, DEFAULT_PARAMS),
				Unitchange.dip2px(context, DEFAULT_PARAMS));

		// Only the exact value "mobile" puts phone registration first; any other value puts
		// user-name registration first. The tab indices are set before initViewPager because it
		// reads registerByPhoneTab to order the pages.
		if (AppProtocol.getInstance().getFirstRegisterType().equals("mobile")) {
			registerByPhoneTab = FIRST_SHOW_TYPE;
			registerByUsernameTab = SECOND_SHOW_TYPE;
			registerByPhoneTabLayout.setLayoutParams(firstTabParams);
			registerByUsernameTabLayout.setLayoutParams(secondTabParams);
			initViewPager();//初始化ViewPager
			switchToRegisterByPhone();
		} else {
			registerByPhoneTab = SECOND_SHOW_TYPE;
			registerByUsernameTab = FIRST_SHOW_TYPE;
			registerByPhoneTabLayout.setLayoutParams(secondTabParams);
			registerByUsernameTabLayout.setLayoutParams(firstTabParams);
			initViewPager();//初始化ViewPager
			switchToRegisterByUsername();
		}
	}

	/**
	 * Fills the pager in tab order; with the "mobile" preference, for example, phone is page 0 and
	 * user name is page 1. onPageSelected maps a swiped page back to a tab: a position equal to
	 * registerByPhoneTab selects phone and any other position selects user name, while in TCY mode
	 * the listener does nothing.
	 */
	private void initViewPager() {
		contentViewPager = (CtViewPager) linearLayout.findViewById(PackageUtils.getIdByName(context, "id", "viewPager"));
		listViews = new ArrayList<View>();
		if (registerByPhoneTab == FIRST_SHOW_TYPE) {
			listViews.add(registerByPhoneLinearLayout);
			listViews.add(registerByUsernameLinearLayout);
		} else {
			listViews.add(registerByUsernameLinearLayout);
			listViews.add(registerByPhoneLinearLayout);
		}
        contentViewPager.setAdapter(new MyPagerAdapter(listViews));
	    contentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
	        @Override
	        public void onPageScrollStateChanged(int state) {
	        }

	        @Override
	        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	        }

	        @Override
	        public void onPageSelected(int position) {
				if(!ConfigReader.getInstance().isFromTCYAPP()){
					if (registerByPhoneTab == position) {
						switchToRegisterByPhone();
					} else {
						switchToRegisterByUsername();
					}
				}
	        }
	    });
	}

	/**
	 * Hands the number to the phone tab view, which fills it in and requests the SMS code; the
	 * phone page is not selected here.
	 */
	public void setPhoneNumberAndSendSmsCode(String phoneNumber){
		registerByPhoneTabView.setPhoneNumberAndSendSmsCode(phoneNumber);
	}




	/**
	 * 初始化控件
	 */
	private void initView() {
		// Frame for the whole window; every later lookup searches inside it, and show wraps it in
		// the dialog.
		linearLayout = findLayoutByName("ct108_register_frame");
		
		//根据资源名取控件
		registerByPhoneLineImageView = (ImageView) findViewByName(linearLayout, "registerByPhoneLineImageView");
		registerByUsernameLineImageView = (ImageView) findViewByName(linearLayout, "registerByUsernameLineImageView");
		// These view names match the InjectHandlerEvent names below, because onClick passes on
		// only the clicked view id.
		registerByUsernameTextView = (TextView) setOnClickListener(linearLayout, "registerByUsernameTextView", this);
		registerByPhoneTextView = (TextView) setOnClickListener(linearLayout, "registerByPhoneTextView", this);
		setOnClickListener(linearLayout, "backImageButton", this);
		titleTextView = (TextView)findViewByName(linearLayout, "titleTextView");
		registerTabRelativeLayout = (RelativeLayout) findViewByName(linearLayout, "registerTabRelativeLayout");
		setOnClickListener(linearLayout, "registerOneKey", this);
		registerByPhoneTabLayout =(LinearLayout)findViewByName(linearLayout, "registerByPhoneTabLayout");
		registerByUsernameTabLayout = (LinearLayout)findViewByName(linearLayout, "registerByUsernameTabLayout");
	}

	/**
	 * 初始化手机注册
	 */
	private void initRegisterByPhoneLayout() {
		// Hides the frame while a hint dialog from the phone tab is shown, and shows it again on
		// the back or left button.
		OnHintDialogListener hintDialogListener = new OnHintDialogListener() {
			public void hintDialogToShow() {
				linearLayout.setVisibility(View.INVISIBLE);
			}

			public void hintDialogBackButtonClicked() {
				linearLayout.setVisibility(View.VISIBLE);
			}

			public void hintDialogLeftButtonClicked() {
				linearLayout.setVisibility(View.VISIBLE);
			}

			// The right button leaves registration: this window closes, then the switch-account
			// dialog opens with the typed phone number as user name and DialogString naming the
			// normal register dialog.
			public void hintDialogRightButtonClicked() {
				onDestroy();
				HashMap<String, Object> params = new HashMap<String, Object>();
				String userName = registerByPhoneTabView.getRegisteringPhoneNumber();
				params.put("UserName", userName);
				params.put("DialogString", "DIALOG_USER_REGISTER_NORMAL");
				DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT", params);
			}
		};

		// This dialog is handed to the tab view twice; it implements both
		// Register.RegisterCompleted and OnSendSmsCodeListener.
		registerByPhoneTabView = new RegisterByPhoneTabView(context, this, this, hintDialogListener);
		registerByPhoneLinearLayout = registerByPhoneTabView.getLinearLayout();
	}

	/**
	 * 初始化账号注册
	 */
	private void initRegisterByUsernameLayout() {
		OnHintDialogListener hintDialogListener = new OnHintDialogListener() {
			public void hintDialogToShow() {
				linearLayout.setVisibility(View.INVISIBLE);
			}

			public void hintDialogBackButtonClicked() {
				linearLayout.setVisibility(View.VISIBLE);
			}

			public void hintDialogLeftButtonClicked() {
				linearLayout.setVisibility(View.VISIBLE);
			}

			// The right button moves the typed user name over to phone registration: the frame is
			// shown again, the phone page is selected, and the name is passed on as the phone
			// number for an SMS code.
			public void hintDialogRightButtonClicked() {
				linearLayout.setVisibility(View.VISIBLE);
				switchToRegisterByPhone();
				String mobile = registerByUsernameTabView.getRegisteringUserName();
				registerByPhoneTabView.setPhoneNumberAndSendSmsCode(mobile);
			}
        };

		registerByUsernameTabView = new RegisterByUsernameTabView(context, this, hintDialogListener);
		registerByUsernameLinearLayout = registerByUsernameTabView.getLinearLayout();
	}

	/**
	 * 切换到账号注册
	 */
	private void switchToRegisterByUsername() {
		// Each switch method sets the indicator line, the selected text and the pager page
		// together, so tab clicks, swipes and hint actions leave all three in step.
		registerByUsernameLineImageView.setVisibility(View.VISIBLE);
		registerByPhoneLineImageView.setVisibility(View.INVISIBLE);
		registerByUsernameTextView.setSelected(true);
		registerByPhoneTextView.setSelected(false);
		contentViewPager.setCurrentItem(registerByUsernameTab);
	}

	/**
	 * 切换到短信注册
	 */
	public void switchToRegisterByPhone() {
		registerByPhoneLineImageView.setVisibility(View.VISIBLE);
		registerByUsernameLineImageView.setVisibility(View.INVISIBLE);
		registerByUsernameTextView.setSelected(false);
		registerByPhoneTextView.setSelected(true);
		contentViewPager.setCurrentItem(registerByPhoneTab);
	}

	/**
	 * 显示对话框
	 */
	public void show() {
		// A new alert dialog is created around the same frame on each call.
		personalityRegisterDialog = Utility.createAlertDialog(context, linearLayout);
		personalityRegisterDialog.show();
		// Any dismissal, including the one in onDestroy, also closes the user dialog through
		// DialogHelper.
		personalityRegisterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				DialogHelper.closeUserDialog(context);
			}
		});
		// The back key acts like the back button, and returning true consumes the key.
		personalityRegisterDialog.setOnKeyListener(new OnAndroidBackKeyClickedListener() {
			public boolean onBackKeyClicked() {
				onBack();
				return true;
			}
		});
	}

	@InjectHandlerEvent(name="registerByUsernameTextView")
	private void onSwitchToPhoneReset(){
		switchToRegisterByUsername();
	}

	@InjectHandlerEvent(name="registerByPhoneTextView")
	private void onSwitchToPhoneFind(){
		switchToRegisterByPhone();
	}

	@InjectHandlerEvent(name="backImageButton")
	private void onBack(){
		// Opens the return dialog first, then closes this one.
		if (dialogString != null) {
			DialogHelper.showUserDialog(dialogString);
		} else {
			DialogHelper.showUserDialog("DIALOG_USER_SWITCHACCOUNT");
		}
		onDestroy();
	}

	/**
	 * Closes this window first, then opens the one-key register dialog.
	 */
	@InjectHandlerEvent(name="registerOneKey")
	private void onOneKeyRegister(){
		onDestroy();
		DialogHelper.showUserDialog("DIALOG_USER_REGISTER_ONEKEY");
	}

	/**
	 * When called again after the dialog is gone, the dismiss is skipped but the user dialog is
	 * still closed.
	 */
	public void onDestroy() {
		if (personalityRegisterDialog != null) {
			personalityRegisterDialog.dismiss();
			personalityRegisterDialog = null;
		}
		DialogHelper.closeUserDialog(context);
	}

	/**
	 * 监听对话框里面的控件事件，交由onExecuteClick去跳转执行
	 */
	public void onClick(View v) {
		// The view id is passed to onExecuteClick, which is expected to call the handler tagged
		// with the matching @InjectHandlerEvent name.
		onExecuteClick(this, v.getId());
	}
	/**
	 * Registration failure leaves the window as it is.
	 */
	@Override
	public void onRegisterFailed(String msg) {
	}
	
	/**
	 * 注册成功后进行登录
	 */
	public void onRegisterSucceed(String userName, String password) {
		// The returned user name and password are not used; login goes through UserData, and the
		// window closes when login completes, whatever its state code.
		showLoading();
		UserData.onLogin(context, new MCallBack() {
			public void onCompleted(int stateCode, String desp, HashMap<String, Object> params) {
					hideLoading();
					onDestroy();				
			}
		});
	}

	@Override
	public void onSendSmsCodeCompleted(boolean isSuccess, String userInfo, int statusCode) {
		// Loading shown by onRequestStartSendSms is hidden both here and in onBeforeSendSms.
		hideLoading();
	}

	public void onRequestStartSendSms() {
		showLoading();
	}

	public void onBeforeSendSms() {
		hideLoading();
	}

	private String getStringByName(String name) {
		return PackageUtils.findStringByName(name);
	}

}
