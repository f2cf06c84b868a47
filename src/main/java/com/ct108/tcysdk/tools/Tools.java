/*
 * Static helpers shared across the SDK: resource lookup by name, dialog creation, unit and
 * distance conversions, bitmap scaling, and screen checks. It also sorts friend lists and chat
 * conversations and filters conversations down to friends. Several helpers resolve ids at runtime
 * through getIdByName, which reads the app's generated R classes by reflection and yields 0 when a
 * name is missing. The ordering helpers feed Collections.sort. In comparator, online state is
 * compared first, then names that start with a special character, then a per-character spelling
 * comparison in wordComparator. The class extends ViewOperator, but its shown members are all
 * static.
 */
package com.ct108.tcysdk.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.sns.SnsBase;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.ctchatenum.ConversationType;
import com.beldaro.chat.model.ChatMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class Tools extends ViewOperator{
	
	/**
	 * HIGH, EQ and LOW are the negative, zero and positive results returned by the comparators
	 * below.
	 */
	private static final int HIGH = -1;          //小于
	private static final int EQ = 0;              //等于
	private static final int LOW = 1;             //大与
	
	
	/**
	 * Returns the index of the first element equal to obj, or -1 if none matches; elements must be
	 * non-null because equals is called on each one.
	 */
	public static int getIndexfromArray(Object[] arr,Object obj){
		
		for(int i=0;i<arr.length;i++){
			if(arr[i].equals(obj)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * 根据类型名和字段名动态获取资源文件的值, Class名如R.id下的class名,Field名如R.id.status中的status
	 */
	@SuppressWarnings({ "rawtypes" })
	public static int getIdByName(Context context, String className, String fieldName) {
		// Stays 0 when the R class or field cannot be found, since every exception is caught and
		// printed.
		int id = 0;
		try {
			// Nested R classes are compiled as "R$name", e.g. "com.example.R$drawable" for
			// R.drawable.
			Class clazz = Class.forName(context.getPackageName() + ".R$" + className);
			if (clazz == null) {
				return 0;
			}
			Field field = clazz.getField(fieldName);
			id = field.getInt(clazz);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	public static Dialog createAlertDialog(Context context, View dialogView) {
		return createAlertDialog(context, dialogView, false);
	}

	/**
	 * A non-centred dialog fills the whole window with no decor padding and mirrors the top
	 * context's fullscreen flag. A centred dialog keeps its theme size and cannot be cancelled
	 * with Back. Both ignore touches outside the dialog.
	 */
	public static Dialog createAlertDialog(Context context, View dialogView, boolean isCenter) {

		int theme = getIdByName(context, "style", "TcysdkDialogTheme");
		Dialog dialog = new Dialog(context, theme);

		if (!isCenter) {
			Window window = dialog.getWindow();
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.width = ViewGroup.LayoutParams.FILL_PARENT;
			wl.height = ViewGroup.LayoutParams.FILL_PARENT;
			window.setAttributes(wl);
			if (Tools.getIsFullScreen(Tcysdk.getInstance().getTopContext())) {
				window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		} else {
			dialog.setCancelable(false);
		}
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}


	/**
	 * Convert Dp to Pixel
	 * 
	 * @param dp
	 * @return
	 */
	public static int dip2px(Context context, float dp){
		// Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 7dp at
		// density 1.5 gives 10.5 + 0.5 = 11px.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dp * scale + 0.5f);
	}

	/**
	 * Convert Pixel to Dp
	 * 
	 * @param px
	 * @return
	 */
	public static int px2dip(Context context, float px){
		float scale = context.getResources().getDisplayMetrics().density;
		return (int)(px/scale + 0.5f);
	}
		
	   private static final double EARTH_RADIUS = 6378137.0;
	   private static double rad(double d)
	   {
	      return d * Math.PI / 180.0;
	   }
	   /**
	    * Haversine great-circle distance in metres between two latitude/longitude points given in
	    * degrees, using an equatorial radius of 6378137 m.
	    */
	   public static double GetDistance(double lat1, double lng1, double lat2, double lng2)
	   {
	      double radLat1 = rad(lat1);
	      double radLat2 = rad(lat2);
	      double a = radLat1 - radLat2;
	      double b = rad(lng1) - rad(lng2);
	      double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +
	       Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));
	      s = s * EARTH_RADIUS;
	      // Rounds to four decimal places, e.g. 1234.56789 m becomes 1234.5679.
	      s = Math.round(s * 10000) / 10000.0;
	      return s;
	   }
	   
	  public static boolean getIsFullScreen(Context context) {

		// A null context counts as fullscreen; otherwise the context must be an Activity, because
		// it is cast to read its window flags.
		boolean fullscreen = context == null;
		if (!fullscreen) {
			fullscreen = (((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		return fullscreen;
	}
	  
		/**
		 * 比较是否在线相同的好友的汉字，字典排序
		 */
		private static int wordComparator(String str1,String str2){
			int strLen;
			int flagShort=1;
			String tmp1,tmp2;
			int Flagtmp;
			if(str1.length()<str2.length()){
				strLen=str1.length();
				flagShort=-1;
			}else if(str1.length()>str2.length()){
				strLen=str2.length();
				flagShort=1;
			}else{
				strLen=str2.length();
				flagShort=0;
			}
			int i;
			for( i=0;i<strLen;i++){
				tmp2 = str2.substring(i, i+1);
				tmp1 = str1.substring(i,i+1);
				if( TestString.isNumeric(tmp1) && TestString.isNumeric(tmp2)) {
					if(Integer.parseInt(tmp1)!=Integer.parseInt(tmp2)) {
						return Integer.parseInt(tmp1)-Integer.parseInt(tmp2);
					}
				}else {
					if(tmp1.charAt(0)>tmp2.charAt(0)){
						return LOW;
					}else if(tmp1.charAt(0)<tmp2.charAt(0)){
						return HIGH;
					}
				}
				
			}
				
			if (i==strLen){
				Flagtmp=flagShort;
			}else {
				Flagtmp=EQ;
			}
			
			
			return Flagtmp;
		}
		
	/**
	 * 是否以中文或者字母开头
	 */
	private static boolean isFirstWordSpecial(String tmp){
		
		String FirstStr = tmp.substring(0,1); 
		if(  !TestString.isChinese(FirstStr) && !(TestString.isWord(FirstStr))){	
			return true;
		}
		return false;
	}
	
	/**
	 * 比较好友的备注根据首字母大小排序，备注为空按好友姓名
	 */
	@SuppressLint("DefaultLocale")
	public static int comparator(FriendData friend,FriendData friend2){
		// a and b are the display names, either the remark or, when it is empty, the friend name;
		// A and B are their lowercased spellings from GetFirstWord.
		String a,b,A,B;
		int flag;
		
		if(isStringEmpty(friend.Remark)){
			a=friend.FriendName;
		}else{
			a=friend.Remark;
		}
		if(isStringEmpty(friend2.Remark)){
			b=friend2.FriendName;
		}else{
			b=friend2.Remark;
		}
		
		A = GetFirstWord.getSpell(a,false);
		B = GetFirstWord.getSpell(b,false);
		A = A.toLowerCase();
		B = B.toLowerCase();
		
		//排在前面的值应该稿的那个
		if(friend.State-friend2.State!=0){
			// The higher State sorts first, e.g. State 1 vs 0 gives 0 - 1 = -1, placing friend
			// ahead.
			flag = friend2.State-friend.State;
		}else{
			// The special-start check uses the raw display names, not the spellings; names that do
			// not start with a Chinese character or letter go after those that do.
			if(isFirstWordSpecial(a) && !isFirstWordSpecial(b)){
				flag = LOW;
			}else if(isFirstWordSpecial(b) && !isFirstWordSpecial(a)){
				flag = HIGH;
			}else{
			  flag  = wordComparator(A,B);
			}
		}
		
		return flag;
	}
	
	/**
	 * 对好友列表从备注首望字母大小，a-z从小到大排列
	 */
	public static void sortFriendList(ArrayList<FriendData> list){
		if(list!=null){
			Comparator<FriendData> comp = new Comparator<FriendData>() {
				public int compare(FriendData o1, FriendData o2) {
					return comparator(o1,o2);
				}
	        };
	        // Any exception thrown while sorting is printed and swallowed, and the list is left as
	        // the sort left it.
	        try{
	        	Collections.sort(list, comp);
	        }catch (Exception e) {
	        	e.printStackTrace();
			}
		}
	}
	
	public static boolean isStringEmpty(String str){
		boolean flag = false;
		// The literal text "null" also counts as empty, which covers values that arrive as the
		// string "null".
		if(str==null ||str.equals("") || str.equals("null")){
			flag = true;
		}
		return flag;
	}
	
	public static boolean isExistsSdcard(){
		
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		
		
	
	}
	
	/**
	 * 把大图变小
	 * @param bitmap
	 * @return
	 */
	public static Bitmap zoomImageToSmallSize(Bitmap bitmap) {
	    float x = bitmap.getWidth();
	    float y = bitmap.getHeight();
	    // Uses the larger of the two 160/side ratios, so the shorter side becomes 160px. For
	    // example, 320x640 gives 0.5 and 0.25, so the scale is 0.5 and the result is 160x320.
	    // Images smaller than 160px are enlarged.
	    float fiXs= 160/x;
	    float fiXy = 160/y;
	    float ficXy=1;
	    if(fiXs>fiXy){
			ficXy = fiXs;
		}else{
			ficXy = fiXy;
		}
	    Matrix matrix = new Matrix();  
	    matrix.postScale(ficXy,ficXy); 
	   
	    int wid = (int) x;
	    int hig = (int) y;
	    
	    return Bitmap.createBitmap(bitmap, 0 , 0 , wid,hig,matrix,true);
	}
	
	/**
	 * 把小图变大
	 * @param bitmap
	 * @return
	 */
	public static Bitmap zoomImageToScreenSize(Activity activity,Bitmap bitmap) {
	    float x = bitmap.getWidth();
	    float y = bitmap.getHeight();
	    
	    DisplayMetrics dm = new DisplayMetrics();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int screenWidth = dm.widthPixels;
	    int screenHeight = dm.heightPixels;
	    
	    
	    // Picking the larger ratio scales the image until it covers the screen in both directions;
	    // one side may then exceed the screen.
	    float fiXs= (float)screenWidth/x;
	    float fiXy = (float)screenHeight/y;
	    float ficXy=1;
	    if(fiXs>fiXy){
			ficXy = fiXs;
		}else{
			ficXy = fiXy;
		}
	    Matrix matrix = new Matrix();  
	    matrix.postScale(ficXy,ficXy); 
	   
	    int wid = (int) x;
	    int hig = (int) y;
	    Bitmap resizeBmp=null;
	    
	    try{
	    	 // Returns null if scaling throws.
	    	 resizeBmp = Bitmap.createBitmap(bitmap, 0 , 0 , wid,hig,matrix,true);    
	    }catch (Exception e) {
	    	e.printStackTrace();
		}
	    
	    return resizeBmp;
	}
	

	
	/**
	 * Sorts in place, newest last message first. Each conversation must hold at least one message,
	 * because the comparator reads the last one.
	 */
	public static void sortConversationByLastChatTime(List<BeldaRoConversation> dataList) {
		
		if(dataList!=null)
		{
			Collections.sort(dataList, new Comparator<BeldaRoConversation>() {
	
				@Override
				public int compare(BeldaRoConversation lhs, BeldaRoConversation rhs) {
					return compareConversation(lhs,rhs);
				}
				private int compareConversation(BeldaRoConversation c1, BeldaRoConversation c2) {
					
					ChatMessage lastChatMessage1 = c1.getMessages().get(c1.getMessages().size()-1);
					ChatMessage lastChatMessage2 = c2.getMessages().get(c2.getMessages().size()-1);
					
					return (lastChatMessage1.getMsgTime()==lastChatMessage2.getMsgTime()?0:(lastChatMessage1.getMsgTime()>lastChatMessage2.getMsgTime()?-1:1));
				}
			});
		}
	
	}
	public static boolean isLandScape(){
		boolean isLandScape = false;
		Context context = Tcysdk.getInstance().getTopContext();

		// A null top context is also treated as landscape.
		if(context!=null
				&&context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			isLandScape = true;
		}else if(context==null) {
			//横屏 为true
			isLandScape = true;
		}
		return isLandScape;
	}
	
	  //长度截取
	public static String subStringText(String str){
		// Cut length is 30 characters in landscape and 10 in portrait, e.g. a 12-character name in
		// portrait becomes its first 10 characters plus "...".
		int max;
		String strNew;
		if(Tools.isLandScape())
			max = 30;
		else
			max = 10;
		if(str.length()>max){
			strNew = str.substring(0,max)+"...";
		}else{
			strNew = str;
		}
		return strNew;
	}
	
	public static List<BeldaRoConversation> deleteIsNotFriendConversation(List<BeldaRoConversation> beldaRoConversations){
		return deleteIsNotFriendConversation(beldaRoConversations, 1);
	}

	/**
	 * Filters the given list in place and returns that same list. showAdminConversation == 0 keeps
	 * the admin conversation; any other value, including the default of 1, removes it. Chat rooms,
	 * conversations whose name is not a friend's numeric user ID, and any that throw while being
	 * checked are removed as well.
	 */
	public static List<BeldaRoConversation> deleteIsNotFriendConversation(List<BeldaRoConversation> beldaRoConversations, int showAdminConversation)
	{	
		List<BeldaRoConversation> resultList = null;
		
		if(beldaRoConversations==null)
			return null;
		else
			resultList = beldaRoConversations;
		
		// Removals are collected here and applied after the loop, so indices stay valid while
		// iterating.
		List<BeldaRoConversation> removeList = new ArrayList<BeldaRoConversation>();
		if(removeList==null)
			return null;
		
		for(int i=0;i<beldaRoConversations.size();i++){
			try{
				
				if(TypeAnalysisHelper.isAdminConversation(beldaRoConversations.get(i)) && showAdminConversation==0)
					continue;
				
				if(TypeAnalysisHelper.isAdminConversation(beldaRoConversations.get(i))){
					removeList.add(beldaRoConversations.get(i));
					continue;
				}
				
				if(beldaRoConversations.get(i).getType() == ConversationType.ChatRoom)
				{
					removeList.add(beldaRoConversations.get(i));
					continue;
				}
				
				// Conversation names are expected to be numeric user IDs; a non-numeric name
				// throws NumberFormatException, and the catch removes that conversation.
				int userID = Integer.parseInt(beldaRoConversations.get(i).getConversationName());
				if(!Tcysdk.getInstance().isFriend(userID)){
					removeList.add(beldaRoConversations.get(i));
				}
				
			}catch (Exception e) {
				removeList.add(beldaRoConversations.get(i));
				LogTcy.LogE("deleteIsNotFriendConversation", e);
			}
			
			// 删除空消息
			if(beldaRoConversations.get(i).getMsgCount()<=0){
				beldaRoConversations.get(i).deleteConversation();
			}
		}
		
		for(int j=0;j<removeList.size();j++){
			// remove(Object) drops the first element equal to each collected conversation.
			resultList.remove(removeList.get(j));
		}
		
		return resultList;
	}
	
	public static boolean hasNewMessage() {
		boolean hasNewMessage = false;
		List<BeldaRoConversation> conversations = SnsBase.getInstance().getAllConversation();
		// Uses the default filter, so the admin conversation never counts toward new messages.
		conversations = Tools.deleteIsNotFriendConversation(conversations);
		if (conversations != null) {
			for (int i = 0; i < conversations.size(); i++) {
				BeldaRoConversation conversation = conversations.get(i);
				if (conversation.getUnreadMsgCount() > 0) {
					hasNewMessage = true;
					break;
				}
			}
		}
		
		return hasNewMessage;
	}
	
	public static String getPackageName(){
		String packageName = null;
		// Returns null when the SDK has no context or reading the name throws.
		Context context = Tcysdk.getInstance().getContext();
		if (context != null)
			try {
				packageName = context.getPackageName();
			} catch (Exception e) {
				e.printStackTrace();
			}
		return packageName;
	}
	
	/**
	 * Returns "" when the field is missing, is JSON null, or cannot be read as a string.
	 */
	public static String getStringFromJason(JSONObject json, String field){
		String result="";

		if(!json.has(field)){
			return "";
		}

		if(json.isNull(field)){
			return "";
		}
		
		try {
			result = json.getString(field);
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return result;
	}
	
	public static boolean isImage(String PortraitUrl) {
        // Compares the suffix from the last '.' case-insensitively, e.g. "pic.Jpg" gives ".JPG"
        // and returns true. A URL with no '.' makes substring(-1) throw
        // StringIndexOutOfBoundsException.
        String end = PortraitUrl.substring(PortraitUrl.lastIndexOf(".")).toUpperCase();
        return (end.equals(".PNG")
                || end.equals(".JPG") 
                || end.equals(".JPEG") 
                || end.equals(".BMP") 
                || end.equals(".GIF") 
                || end.equals(".WMF"));
    }
	
	public static boolean isListEmpty(List<?> list) {
		return (list == null || list.size() <= 0);
	}
	
}
