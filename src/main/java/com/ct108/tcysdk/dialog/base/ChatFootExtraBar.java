/*
 * Manages the extra panels below the chat input: an attachment panel with album and camera
 * entries, and an emotion panel of EMOTION_COUNT buttons, with at most one shown at a time. It
 * works inside the DialogChat's own mainView and switches the chat's emotion button between its
 * keyboard and emotion images. Tapping an emotion appends its text code to the chat input. Album
 * and camera start activities for results 101 and 102 on context, which must be an Activity, and
 * the camera's target file stays in cameraFile so getCameraFile can return it later.
 */
package com.ct108.tcysdk.dialog.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ct108.tcysdk.dialog.DialogChat;
import com.ct108.tcysdk.presenter.UserInfoContract;
import com.ct108.tcysdk.presenter.UserInfoPresenter;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.TypeAnalysisHelper;
import com.hyphenate.util.PathUtil;

import java.io.File;

public class ChatFootExtraBar extends DialogBase implements View.OnClickListener{
	
	private LinearLayout mainlayout;
	private LinearLayout footextra;
	private LinearLayout emotionextra;
	
	private boolean isfootextrashowing=false;
	private boolean isemotionextrashowing=false;
	
	private File cameraFile;
	
	
	/**
	 * Must match the layout ids emotion0 to emotion26 and stay no larger than
	 * TypeAnalysisHelper.emotion_String, which is indexed by the same position.
	 */
	private static int EMOTION_COUNT = 27;
	private ImageView emotion[] = new ImageView[EMOTION_COUNT];
	
	private DialogChat dialogChat;
	
	private UserInfoContract userPresenter;
	
	public ChatFootExtraBar(DialogChat diagChat) {
		this.dialogChat = diagChat;
		mainlayout = (LinearLayout) diagChat.mainView;
		userPresenter = new UserInfoPresenter();
		initView();
	}
	
	private void initView(){
		footextra = (LinearLayout) findViewByName(mainlayout, "footextra");
		emotionextra = (LinearLayout) findViewByName(mainlayout, "emotionextra");
		setOnClickListener(mainlayout, "local", this);
		setOnClickListener(mainlayout, "camera", this);
		String name;
		for (int i = 0; i < EMOTION_COUNT; i++) {
			name = "emotion"+i;
			// setOnClickListener returns the view it bound, and it is kept so that onClick can
			// compare ids.
			emotion[i] = (ImageView) setOnClickListener(mainlayout, name, this);
		}
		
	} 
	
	public void showFootExtraView(){
		// Hiding the emotion panel first also resets the chat's emotion button to its emotion
		// image.
		hideEmotionExtraView();
		footextra.setVisibility(View.VISIBLE);
		isfootextrashowing  = true;
	}
	
	public void hideFootExtraView(){
		LogTcy.LogD("hideFootExtraView");
		footextra.setVisibility(View.GONE);
		isfootextrashowing = false;
	}
	
	public void showEmotionExtraView(){
		hideFootExtraView();
		emotionextra.setVisibility(View.VISIBLE);
		isemotionextrashowing = true;
		dialogChat.setBtnEmotionBackgroundKeyboard();
	}
	
	public void hideEmotionExtraView(){
		emotionextra.setVisibility(View.GONE);
		isemotionextrashowing = false;
		dialogChat.setBtnEmotionBackgroundEmotion();
	}
	
	public boolean getIsFootExtraShowing(){
		return isfootextrashowing;
	}
	
	public boolean getIsEmotionExtraShowing(){
		return isemotionextrashowing;
	}
	
	public File getCameraFile(){
		return cameraFile;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
	    // Emotion ids are checked first; any other id falls through to onExecuteClick, which
	    // reaches the "local" and "camera" handlers.
	    for (int i = 0; i < EMOTION_COUNT; i++) {
	      if (id == emotion[i].getId()) {
	        sendEmotionMessage(i);
	        return;
	      }
	    }
	    onExecuteClick(this, id);
	}
	
	private void sendEmotionMessage(int index){
		String emotion = TypeAnalysisHelper.emotion_String[index];
		dialogChat.addInputText(emotion);
	}
	
	@InjectHandlerEvent(name="local")
	private void onGetPicFromAlbum(){
		hideFootExtraView();
		selectPicFromLocal();
	}
	
	@InjectHandlerEvent(name="camera")
	private void onGetPicFromCamera(){
		hideFootExtraView();
		selectPicFromCamera();
	}
	
	/**
	* 从图库获取图片
	*/
	private void selectPicFromLocal() {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		((Activity) context).startActivityForResult(intent, 101);
	}

	/**
	* 照相获取图片
	*/
	private void selectPicFromCamera() {
		// Without external storage it returns early, so cameraFile keeps its previous value, which
		// is null if no photo was taken before.
		if (!Tools.isExistsSdcard()) {
			LogTcy.LogD("SDcard not exist");
			return;
		}
		// The file name is the user name, an underscore, the current millisecond time and ".jpg",
		// for example "bob_1234.jpg".
		cameraFile = new File(PathUtil.getInstance().getImagePath(), userPresenter
				.getUserName() + "_" + System.currentTimeMillis() + ".jpg");
		// Creates the image directory so the camera app has a place to write; the boolean result
		// is not checked.
		cameraFile.getParentFile().mkdirs();
		((Activity) context).startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
				102);
	}
}
