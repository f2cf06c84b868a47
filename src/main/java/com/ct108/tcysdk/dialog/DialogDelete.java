/*
 * Asks the user to confirm a delete: the caller supplies the prompt text, typically one of the
 * three constants, and a listener. Tapping "delete" closes the dialog and then notifies the
 * listener; tapping the background only closes it.
 */
package com.ct108.tcysdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.listener.OnDeleteButtonClickedListener;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.Tools;

/**
 * 删除确认界面
 *
 */
public class DialogDelete extends DialogBase implements View.OnClickListener{
	/**提示*/
	private TextView deleteinfo;
	/**监听器*/
	private OnDeleteButtonClickedListener listener;
		
	/**
	 * Prompt texts for deleting a chat, an application and a single message.
	 */
	public static final String DELETE_MESSAGE = "删除该聊天";
	public static final String DELETE_APPLY = "删除该申请";
	public static final String DELETE_CHATMESSAGE = "删除该消息";
	/**
	 * 构造函数
	 *
	 * @param listener 监听器
	 * @param text 删除的内容
	 */
	public DialogDelete(OnDeleteButtonClickedListener listener, String text){
		this.listener = listener;
		init(text);
	}
	/**
	 * 初始化元素
	 *
	 * @param text 文本
	 */
	private void init(String text){
		// The layout must contain the views "deleteinfo", "delete" and "background", or the casts
		// and listener setup here fail.
		mainView = findLayoutByName("tcy_remove");	
		deleteinfo = (TextView)findViewByName(mainView,"deleteinfo");
		deleteinfo.setText(text);
		setOnClickListener(mainView,"delete",this);
		setOnClickListener(mainView,"background",this);
	}
	
	/**
	 * 监听方法
	 *
	 */
	@Override
	public void onClick(View v){
		this.onExecuteClick(this, v.getId());
	}
	/**
	 * 关闭窗口
	 *
	 */
	@InjectHandlerEvent(name="background")
	@Override
	public void onClose(){
		// Clearing dialog after dismissing makes a second close a no-op.
		if (this.dialog != null){
			this.dialog.dismiss();
			this.dialog = null;
		}
	}

	/**
	 * 删除
	 *
	 */
	@InjectHandlerEvent(name="delete")
	public void onDelete(){
		// The dialog is closed first, so the listener runs with it already gone; a null listener
		// just means nothing else happens.
		this.onClose();
		if (this.listener != null){
			this.listener.onDeleteButtonClicked();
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
	
}
