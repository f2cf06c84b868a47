/*
 * Shows the friend request form for a user found by search or share: init fills the message box
 * with a greeting built from the current user's name, and the send handler posts that text with
 * the source label through ActionAddFriend, which reports back to onActionCompleted. A loading
 * indicator spans the request and is hidden when the result arrives. On success the flow returns
 * either to DialogFindFriend with the stored search results or to the previous dialog through
 * onBack.
 */
package com.ct108.tcysdk.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.action.ActionAddFriend;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.presenter.UserInfoContract;
import com.ct108.tcysdk.presenter.UserInfoPresenter;
import com.ct108.tcysdk.tools.InjectHandlerEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 查找到好友信息后请求加好友
 *
 */
public class DialogAddFriendFromSearch extends DialogBase implements View.OnClickListener ,OnActionListener{
	/**文字输入框*/
	private EditText input;
	/**好友id*/
	private int receviceid;
	/**来源*/
	private String source;
	/**判断是否第一次点击*/
	private boolean isinputfirstclicked = true;
	/**用户信息*/
	private UserInfoContract userPresenter;
		/**存储搜索到的好友信息*/
	private ArrayList<SearchUserData> arrayfriend;
	/**
	 * 构造函数
	 */
	public DialogAddFriendFromSearch(int id,String from,String tag) {
		// The tag is handed to the base dialog; DialogAddCopyFriend passes "DIALOG_ADDCOPYFRIEND".
		super(tag);
		this.receviceid=id;
		this.source=from;
		userPresenter = new UserInfoPresenter();
		init();
	}
	/**
	 * Variant used when the request starts from a search list, so the list can be shown again
	 * after a successful send.
	 */
	public DialogAddFriendFromSearch(int id,String from,String tag,ArrayList<SearchUserData> array){
		this(id,from,tag);
		this.arrayfriend=array;
	}
	/**
	 * 初始化界面
	 *
	 */
	private void init(){
		mainView = (LinearLayout)findLayoutByName("tcy_add_friend");
		setOnClickListener(mainView, "btn_back", this);
		setOnClickListener(mainView, "btn_close", this);
		setOnClickListener(mainView, "send", this);
		input = (EditText)setOnClickListener(mainView,"input",this);
		// Default invite text, e.g. user name "abc" gives "我是abc，加个好友一起游戏吧".
		input.setText("我是"+userPresenter.getUserName()+"，加个好友一起游戏吧");
		
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				//按回车键，则无反应,也不隐藏软键盘
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					
					// Returning true consumes the Enter key, so no line is added and the keyboard
					// stays open.
					return true;
				}
				// Other editor actions fall through to the default handling.
				return false;
			}
		});
		
	}
	/**
	 * 监听方法
	 *
	 */
	@Override
	public void onClick(View v) {
		this.onExecuteClick(this, v.getId());
	}
	/**
	 * 返回
	 *
	 */
	@InjectHandlerEvent(name="btn_back")
	private void onBackButtonClicked(){
		onBack();
	}	
	/**
	 * 关闭
	 *
	 */
	@InjectHandlerEvent(name="btn_close")
	public void onCloseButtonClicked(){
		onClose();
	}
	/**
	 * 发送申请好友请求
	 *
	 */
	@InjectHandlerEvent(name = "send")
	private void onSend(){
		// The request carries the edited invite text under "inviteinfo" and the source label under
		// "Source"; the receiver id is passed separately.
		Map<String, Object> param = new HashMap<String,Object>();
		param.put("inviteinfo", input.getText().toString());
		param.put("Source", source);
		ActionAddFriend aaf = new ActionAddFriend(this);
		aaf.addFriend(receviceid, param);
		showLoading();
	}
 	/**
	 * 初始化输入框
	 *
	 */
	@InjectHandlerEvent(name = "input")
	private void onClickInput(){
		// Only the first tap selects the whole default text so it can be replaced in one go; later
		// taps leave the cursor where the user puts it.
		if (this.isinputfirstclicked){
			input.setSelectAllOnFocus(true);
			input.selectAll();
			isinputfirstclicked = false;
		}
	}	
	/**
	 * 返回结果处理
	 *
	 */
	@Override
	public void onActionCompleted(boolean isSucceed, String code) {
		hideLoading();
		if (isSucceed) {
			Toast.makeText(context,"申请已发送",Toast.LENGTH_SHORT).show();
			// With search results present, the find dialog is rebuilt from them with the receiver
			// id as a string; otherwise the flow steps back.
			if(arrayfriend!=null){
			    DialogFindFriend dialog = new DialogFindFriend(arrayfriend, receviceid+"");
			    dialog.show(true);
			}else{
				onBack();
			}
		}else{
			// A null or empty code becomes "未知错误" so the toast always has text; the dialog stays
			// open for a retry.
			code = (code == null || code.equals("")) ? "未知错误" : code;
			Toast.makeText(context, code, Toast.LENGTH_LONG).show();
		}
	   }
	/* Override to judge if two dialogs are the same */	
	@Override
	public boolean equals(Object obj) {
		// Any two instances compare equal whatever their receiver id or source.
		if(obj instanceof DialogAddFriendFromSearch){
			return true;
		}else{
			return false;
		}
		
	}
	}
