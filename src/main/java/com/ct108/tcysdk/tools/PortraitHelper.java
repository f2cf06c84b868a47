/*
 * Displays a user's head image in an ImageView: a default drawable chosen by sex is set as
 * background, the view is dimmed when the user is offline, and CtImageLoader loads the real
 * portrait when the URL and audit status allow it. showMyPortrait feeds in the logged-in user's
 * id, sex and portrait URL, treated as approved and online.
 */
package com.ct108.tcysdk.tools;

import android.annotation.SuppressLint;
import android.os.Build;
import android.widget.ImageView;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.uc108.ctimageloader.CtImageLoader;

public class PortraitHelper {
	
	/**
	 * Image size passed to CtImageLoader for every portrait.
	 */
	private static String DEFAULTSIZE = "100-100";
	
	
	public static void showMyPortrait(ImageView imageView){

		showPortrait(imageView,GlobalData.getInstance().getUserBasicInfo().getUserID()+"", 
				GlobalData.getInstance().getUserBasicInfo().getSex(), 
				GlobalData.getInstance().getMyPortraitData()==null?null:GlobalData.getInstance().getMyPortraitData().portraiturl,
						PortraitData.STATUS_AUDINGSUCCEED,
						FriendData.STATE_ONLINE);

	}
	
	@SuppressLint("NewApi") public static void showPortrait(ImageView imageView,String userId,int sex,String portraitUrl,int status,int onlineStatus){
		// The drawable name is built from sex, e.g. sex 1 looks up tcy_head_1.
		int image = Tools.getIdByName(Tcysdk.getInstance().getTopContext(),
				"drawable",  "tcy_head_"+sex);
		imageView.setBackgroundDrawable(Tcysdk.getInstance().getTopContext().getResources().getDrawable(image));

		// setAlpha(float) exists only from Honeycomb on; offline users are shown at half opacity,
		// and others are reset to full opacity because views may be reused.
		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)&&(onlineStatus==FriendData.STATE_OFFLINE)) {
			imageView.setAlpha((float)0.5);
		}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    imageView.setAlpha((float) 1);
		}
		
		// No load for a null, empty or literal "null" URL or a portrait whose audit failed; the
		// default drawable stays.
		if((portraitUrl!=null)&&(!portraitUrl.equals(""))&&(!portraitUrl.equals("null"))&&(status!=PortraitData.STATUS_AUDINGFAILED)){
			// When GlobalData hides pending portraits, only approved ones are loaded.
			if((GlobalData.getInstance().PendingAuditShow==PortraitData.PENDINGAUDITHIDE)&&(status!=PortraitData.STATUS_AUDINGSUCCEED)){
			}else{
				CtImageLoader.getInstance().loadImage(userId,portraitUrl, DEFAULTSIZE, imageView);
			}
		}

	}

}
