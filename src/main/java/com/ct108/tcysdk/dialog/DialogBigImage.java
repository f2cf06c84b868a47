/*
 * Shows a picture full size in a dialog, using a local file when it exists and downloading it
 * otherwise. show() opens the dialog and runs showImage on the single-thread executor; showImage
 * takes a cached bitmap, loads the file with CtLoadLocalBigImgTask, or asks BeldaRoManager to
 * download to the local path. The download callback then decodes that same file, scales it to the
 * screen and posts it to the image view on the UI thread. Tapping the image dismisses the dialog.
 */
package com.ct108.tcysdk.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.dialog.base.DialogBase;
import com.ct108.tcysdk.tools.CtImageCache;
import com.ct108.tcysdk.tools.CtLoadLocalBigImgTask;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.SingleThreadExecutor;
import com.ct108.tcysdk.tools.Tools;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.callback.ChatCallBack;

import java.io.File;
import java.io.FileInputStream;

public class DialogBigImage extends DialogBase implements View.OnClickListener {

	/**
	 * Local path that is both checked for an existing file and used as the download target.
	 */
	String localurl;
	private String remoteurl;
	private String secret;
	ImageView image;
	/**
	 * Download result handler; only success changes the view, progress and error are just logged.
	 */
	private ChatCallBack callBack = new ChatCallBack(){

		@Override
		public void onSuccess() {
			LogTcy.LogI("下载大图片成功");
			// The file is read from localurl because the download wrote there; a decode or cast
			// failure is only printed.
			try (FileInputStream fis = new FileInputStream(localurl)) {
				final Bitmap bitmap = Tools.zoomImageToScreenSize((Activity) context, BitmapFactory.decodeStream(fis));
				Tcysdk.getInstance().runOnUiThread(new Runnable(){
					public void run(){
						image.setImageBitmap(bitmap);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}

		@Override
		public void onProgress(int progress, String status) {
			LogTcy.LogI("下载大图片中");
			
		}

		@Override
		public void onError(int error, String errormsg) {
			LogTcy.LogI("下载大图片失败");
		}
		
	};
	
	
	public DialogBigImage(String localurl, String remoteurl, String Secret){
		this.localurl = localurl;
		this.remoteurl = remoteurl;
		this.secret = Secret;
		initView();
	}
	
	private void initView(){
		mainView = (LinearLayout)findLayoutByName("tcy_image_dialog");
		image = (ImageView)findViewByName(mainView, "image");
		setOnClickListener(mainView, "image", this);
	}
	
	public void show(){
		dialog = Tools.createAlertDialog(context, mainView);
		dialog.show();
		// Image lookup and file access run off the UI thread; every bitmap update goes back
		// through runOnUiThread or the load task.
		SingleThreadExecutor.getInstance().execute(new Runnable(){
	    	 public void run(){
	    		 showImage();
	    	 }
	     });
		
	}
	
	@InjectHandlerEvent(name="image")
	private void onExitClicked(){
		this.dialog.dismiss();
	}
	
	final void showImage() {
		File file = new File(localurl);
		if (file.exists()) {
			LogTcy.LogD("showbigimage file exists. directly show it");
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			Uri uri = Uri.fromFile(file);
			Bitmap bitmap = null;
			// The cache is keyed by the file's path, so a path loaded earlier skips decoding.
			bitmap = CtImageCache.getInstance().get(uri.getPath());
			if (bitmap == null) {
				// Not cached: the task loads the file into the view, with 640 and 960 as its size
				// arguments.
				CtLoadLocalBigImgTask task = new CtLoadLocalBigImgTask(context, uri.getPath(), image, 640, 960);
				// Above API level 10 the task runs on the shared thread pool instead of the
				// default executor, so it can run alongside other tasks.
				if (Build.VERSION.SDK_INT > 10) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					task.execute();
				}
			} else {
				final Bitmap cached = bitmap;
				Tcysdk.getInstance().runOnUiThread(new Runnable() {
					public void run() {
						image.setImageBitmap(cached);
					}
				});
			}
		} else {
			try {
				BeldaRoManager.getInstance().downLoadFile(remoteurl, localurl, secret,callBack);
			} catch (Exception e) {
				// If starting the download throws, the dialog is closed instead of staying empty.
				super.onClose();
			}
		}
	}

	@Override
	public void onClick(View v) {
		this.onExecuteClick(this, v.getId());		
	}
	
	@Override												
	public boolean equals(Object obj) { 					
		// Any two instances compare equal regardless of the image paths.
		return (obj instanceof DialogBigImage);	
	}														


}
