/*
 * Confirms and carries out removal of a friend: init shows the friend's remark or name and
 * portrait, the delete handler sends the request through ActionDeleteFriend with a loading
 * indicator, and onActionCompleted hides the indicator, reports the outcome and forwards it to the
 * caller's listener. On success the dialog closes and the main dialog is shown again.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.action.ActionDeleteFriend;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.PortraitHelper;
import com.ct108.tcysdk.tools.Tools;

/**
 * 删除好友界面
 *
 */
public class DialogDeleteFriend extends DialogBase implements View.OnClickListener, OnActionListener{
	/**好友数据*/ 
	private FriendData data;
	private TextView name;
	private TextView suredelete;
	/**头像*/
	private ImageView head;
	/**监听器*/
	private OnActionListener listener;
	/**
	 * 构造函数
	 *
	 * @param data 好友数据
	 * @param listener 监听器
	 */
	public DialogDeleteFriend(FriendData data, OnActionListener listener){
		this.data=data;
		this.listener = listener;
		init();
	}
	/**
	 * 初始化界面
	 *
	 */
	private void init(){
		mainView = (LinearLayout)findLayoutByName("tcy_delete_friend_dialog");	
		setOnClickListener(mainView,"cancel",this);
		setOnClickListener(mainView,"delete",this);
		
		setOnClickListener(mainView,"btn_close", this);
	
		name=(TextView)findViewByName(mainView,"name");
		suredelete=(TextView)findViewByName(mainView,"suredelete");
		
		String friendName;
		// A non-empty remark wins over the account name, e.g. remark "老王" is shown instead of the
		// friend's name.
		if (data.Remark != null && !data.Remark.equals("")){
			friendName = data.Remark;
		}else{
			friendName = data.FriendName;
		}
		name.setText(friendName);
		suredelete.setText("您确定要删除" + friendName+"么？");
		// 显示头像
		this.head = (ImageView)findViewByName(mainView,"head");
		// Portrait display depends on id, sex, URL, portrait status and online state, all taken
		// from the friend data.
		PortraitHelper.showPortrait(head, data.FriendId, data.Sex, data.PortraitUrl, data.PortraitStatus, data.State);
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
	 * 取消
	 *
	 */
	@InjectHandlerEvent(name="cancel")
	private void onCancel(){
		onClose();
	}
	/**
	 * 删除好友
	 *
	 */
	@InjectHandlerEvent(name="delete")
	private void onDelete(){
		ActionDeleteFriend adf = new ActionDeleteFriend(this);
		// FriendId is held as a string and must parse as an int, or parseInt throws before any
		// request is sent.
		adf.deleteFriend(Integer.parseInt(data.FriendId));
		showLoading();
	}
	
	
	/**
	 * 关闭窗口
	 *
	 */
	@Override
	@InjectHandlerEvent(name="btn_close")
	public void onClose(){
		if (this.dialog != null){
			this.dialog.dismiss();
			this.dialog = null;
		}
	}
	/**
	 * 展示
	 *
	 */
	public void show(){
		dialog = Tools.createAlertDialog(context, mainView);
		dialog.show();
		
	}
	/**
	 * 返回结果处理
	 *
	 */
	@Override
	public void onActionCompleted(boolean isSucceed, String errorString) {
		hideLoading();
		if (isSucceed){
			Toast.makeText(context, "删除好友成功", Toast.LENGTH_SHORT).show();
			this.onClose();
			// After a successful delete the flow returns to a new main dialog built with argument
			// 0.
			new DialogMain(0).show(true);
		}else{
			if(errorString==null || errorString.equals(""))
				errorString =  "未知错误"; 
			Toast.makeText(context, errorString, Toast.LENGTH_LONG).show();
		}
		// The listener is told about both outcomes, on failure with the already substituted
		// message.
		if (listener != null) {
			listener.onActionCompleted(isSucceed, errorString);
		}
	}

}
