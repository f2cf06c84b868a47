/*
 * Shows a dialog that accepts a friend by the sequence number copied from a share: the constructor
 * parses the number and builds the layout, show() opens the dialog and overwrites the clipboard
 * with an empty string, and taps are passed to onExecuteClick, whose handlers are tagged with the
 * same view names registered in init. The confirm button either just closes or hands off to
 * DialogAddFriendFromSearch. Callers can turn the dialog into an "already a friend" notice with
 * FriendisSure, which changes what the confirm button does.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.tools.ClipBoard;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.Tools;

/**
 * 添加序号对应的好友,接收好友信息的界面
 *
 */
public class DialogAddCopyFriend extends DialogBase implements View.OnClickListener, OnActionListener{
	/**添加分享好友的按钮*/
	private Button btnsure;
	/**详细说明1*/
	private TextView tvdetail1;
	/**详细说明2*/
	private TextView tvdetail2;
	/**监听器*/
	private OnActionListener listener;
	/**头像*/
	private ImageView img;
	/**被分享好友名字*/
	private TextView friendName;
	/**序号*/
	private TextView friendid; 
	/**
	 * Numeric form of the sequence number, passed on as the receiver id when the add-friend dialog
	 * is opened.
	 */
	private int ID;
	/**
	 * 构造函数
	 *
	 * @param id 好友序号
	 */
	public DialogAddCopyFriend(String id) {
		// The id must be a decimal integer string, e.g. "10086" gives 10086; anything else makes
		// parseInt throw before the layout is built.
		ID=Integer.parseInt(id);
		init(id);
	}
	/**
	 * 初始化界面
	 *
	 * @param id 好友序号
	 *
	 */
	private void init(String id){
		mainView = (LinearLayout)findLayoutByName("tcy_add_copyfriend_dialog");
		friendid = (TextView)findViewByName(mainView,"tv_friendid");
		friendid.setText("序号:"+id);
		friendName = (TextView)findViewByName(mainView, "tv_friendname");
		tvdetail1 = (TextView)findViewByName(mainView, "tv_detail1");
		tvdetail2= (TextView)findViewByName(mainView, "tv_detail2");
		btnsure=(Button)findViewByName(mainView,"btn_add_friend");
		img=(ImageView)findViewByName(mainView,"head");
		setOnClickListener(mainView,"btn_close",this);
		setOnClickListener(mainView,"btn_add_friend",this);
		setOnClickListener(mainView,"cancel",this);
	}
	/**
	 * 展示
	 *
	 */
	public void show(){
		// The clipboard is overwritten after showing, so the copied sequence number is not picked
		// up again.
		dialog = Tools.createAlertDialog(context, mainView);
		dialog.show();
		// 清空剪贴板
		ClipBoard.CopyMessagetoClipboard(context, "");
	}
	/**
	 * 监听方法
	 *
	 */
	@Override
	public void onClick(View v) {
		onExecuteClick(this, v.getId());
	}
	/**
	 * 关闭窗口
	 *
	 */
	@Override
	@InjectHandlerEvent(name="btn_close")
	public void onClose(){
		if (dialog != null){
			dialog.dismiss();
			dialog = null;
		}
	}
	/**
	 * 取消
	 *
	 */
	@InjectHandlerEvent(name="cancel")
	public void onCancel(){
		this.onClose();
	}
	/**发送请求，添加好友**/
	@InjectHandlerEvent(name = "btn_add_friend")
	public void onAddfriend(){
		// The button reads "确认" only after FriendisSure ran, so an existing friend just closes the
		// dialog; otherwise the request dialog opens with this id and a fixed source text.
		if(btnsure.getText().toString().equals("确认")){
			this.onClose();
		}else{
			this.onClose(false);
		    DialogAddFriendFromSearch dialog = new DialogAddFriendFromSearch(ID, "通过序号分享添加","DIALOG_ADDCOPYFRIEND");
		    dialog.show(false);
		}
	}
	
	@Override
	public void onActionCompleted(boolean isSucceed, String errorString) {
		// On success the dialog closes and the listener gets the fixed text
		// "succeedfromsharefrienddialog" instead of an error string; on failure it stays open and
		// a toast shows the error, with null or "" replaced by "未知错误".
		if(isSucceed){
			this.onClose();
			if (this.listener != null)
		        this.listener.onActionCompleted(isSucceed, "succeedfromsharefrienddialog");
		}else{
			if(errorString==null || errorString.equals(""))
				errorString = "未知错误";
			Toast.makeText(context, errorString, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 获得头像控件
	 *
	 */
	public ImageView getImg() {
		return img;
	}
	/**
	 * 设置好友的名字
	 *
	 */
	public void setFriendName(String name) {
		this.friendName.setText(name);
	}
    /**
	 * 显示已是好友的提示
	 *@param name 好友名字
	 */
	public void FriendisSure(String name) {
		// Setting the button to "确认" here is what switches onAddfriend to the close-only branch.
		this.tvdetail1.setText(name+" 已经是您的好友了！");
		this.tvdetail2.setText("无需重复添加");
		this.btnsure.setText("确认");
	}
	
}
