/*
 * Renders an image message in a chat row and opens the full image when the "chatimage" view is
 * clicked. For a received message it re-runs itself every 500 ms while the thumbnail download is
 * pending or in progress, then hides the sendnow view and shows the thumbnail. The thumbnail comes
 * from CtImageCache by path when present; otherwise it is decoded on a background task at 100 by
 * 100 and then put into the cache. The message, chatimage and sendnow members come from ChatItem.
 */
package com.ct108.tcysdk.dialog.base;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.dialog.DialogBigImage;
import com.ct108.tcysdk.tools.CtImageCache;
import com.ct108.tcysdk.tools.InjectHandlerEvent;
import com.ct108.tcysdk.tools.LogTcy;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.ctchatenum.CTDownloadStatus;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.util.ImageUtils;

import java.io.File;

public class ChatImageItem extends ChatItem {
	
	ChatImageMessageBody imgBody;
	
	public ChatImageItem(ChatMessage message,
			FriendData chatfrienddata, long lasttimestamp,
			DialogBase dialogBase, BeldaRoConversation conversation) {
		super(message, chatfrienddata, lasttimestamp, dialogBase,conversation);
	}
	
	@InjectHandlerEvent(name = "chatimage")
	private void onImageClicked() { 
		// The body is read again at click time, and its local URL, remote URL and secret are
		// passed to the big-image dialog.
		ChatImageMessageBody body = (ChatImageMessageBody) message
				.getMessageBody();
		DialogBigImage dialogBigImage = new DialogBigImage(
				body.getLocalUrl(), body.getRemoteUrl(), body.getSecret());
		dialogBigImage.show();
	}

	@Override
	protected void initChildItem() {
		imgBody = (ChatImageMessageBody) message.getMessageBody();
		String msgContent = imgBody.getLocalUrl();

		if (message.getDirect() == Direct.RECEIVE) {
			// No retry limit: each retry re-reads the status and schedules another 500 ms wait
			// while it stays PENDING or DOWNLOADING.
			if (imgBody.thumbnailDownloadStatus() == CTDownloadStatus.DOWNLOADING
					|| imgBody.thumbnailDownloadStatus() == CTDownloadStatus.PENDING) {
				LogTcy.LogD("ChatImageMessageBody.CTDownloadStatus.DOWNLOADING");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						initChildItem();
					}
				}, 500);
			} else {
				sendnow.setVisibility(View.GONE);
				String thumbnail = imgBody.thumbnailLocalPath();
				// If the downloaded thumbnail file is missing, a path derived from the local URL
				// is tried instead.
				if (!new File(thumbnail).exists()) {
					thumbnail = ImageUtils.getThumbnailImagePath(imgBody.getLocalUrl());
				}
				showImageView(thumbnail, chatimage, imgBody.getLocalUrl());
			}
		} else {
			// Sent messages derive the thumbnail path from the local URL and pass that same URL as
			// the full-size fallback.
			String thumbPath = ImageUtils.getThumbnailImagePath(imgBody.getLocalUrl());
			showImageView(thumbPath, chatimage, msgContent);
		}
	}

	private boolean showImageView(final String thumbnailPath, final ImageView iv_thumbnailImage,
			final String localFullSizePath) {
		Bitmap bitmapThumb = CtImageCache.getInstance().get(thumbnailPath);
		if (bitmapThumb != null) {
			iv_thumbnailImage.setImageBitmap(bitmapThumb);
			return true;
		} else {
			new AsyncTask<Object, Void, Bitmap>() {
				@Override
				protected Bitmap doInBackground(Object... params) {
					// Sources are tried in order: the given thumbnail path, then the body's
					// thumbnail path, then, for sent messages only, the full-size file; the result
					// is null when none exists.
					if (new File(thumbnailPath).exists()) {
						return ImageUtils.decodeScaleImage(thumbnailPath, 100, 100);
					} else if (new File(imgBody.thumbnailLocalPath()).exists()) {
						return ImageUtils.decodeScaleImage(imgBody.thumbnailLocalPath(), 100,
								100);
					} else if (message.getDirect() == Direct.SEND && localFullSizePath != null
							&& new File(localFullSizePath).exists()) {
						return ImageUtils.decodeScaleImage(localFullSizePath, 100, 100);
					} else {
						return null;
					}
				}

				@Override
				protected void onPostExecute(Bitmap bitmap) {
					if (bitmap != null) {
						iv_thumbnailImage.setImageBitmap(bitmap);
						// The cache key is always thumbnailPath, even when the bitmap was decoded
						// from a fallback file.
						CtImageCache.getInstance().put(thumbnailPath, bitmap);
					} else {
						// With no bitmap and a message in FAIL status, the thumbnail download is
						// started on a new thread; this code does not update the view afterwards.
						if (message.getStatus() == com.beldaro.chat.ctchatenum.Status.FAIL) {
							new Thread(new Runnable() {
								public void run() {
									BeldaRoManager.getInstance().downloadThumbnail(message);
								}
							}).start();
						}
					}
				}
			}.execute();
		}
		// Returns true on both paths, even while the background decode is still running.
		return true;
	}

	@Override
	protected void onUpdateView() {
		refreshChatDialog();
	}
}
