/*
 * Static helpers for the login UI, none of which keep state. They build dialogs themed with a
 * style looked up by name, check an activity window's fullscreen flag, and apply rules to user
 * names, passwords, phone numbers and name prefixes.
 */
package com.ct108.usersdk.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ct108.sdk.common.PackageUtils;

public class Utility {
	
	public static ContextThemeWrapper getContextThemeWrapper(Context context){
		int styleId = PackageUtils.getIdByName(context,"style","Ct108DialogTheme");
		return new ContextThemeWrapper(context,styleId);
	}
	
	public static Dialog createAlertDialog(Context context,View view){
		return createAlertDialog(context,view,false);
	}
	
    public static Dialog createAlertDialog(Context context,View view,boolean isloadingdialog) {
    	
    	// The style is resolved by resource name at run time, as in getContextThemeWrapper.
    	int styleId = PackageUtils.getIdByName(context,"style","Ct108DialogTheme");
    	Dialog dialog=new Dialog(context,styleId);
    
    	Window win=dialog.getWindow();
    	win.getDecorView().setPadding(0,0, 0, 0);//设定显示效果
    	int styleAnimationId = 0;
    	win.setWindowAnimations(styleAnimationId);
    	//Window对象的属性值
    	WindowManager.LayoutParams lp=win.getAttributes();
    	lp.width=WindowManager.LayoutParams.WRAP_CONTENT;
    	lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
    	win.setAttributes(lp);
    	// From KitKat on, the dialog window also gets the fullscreen flag, which hides the status
    	// bar.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
    		win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	}
    	dialog.setContentView(view);
    	dialog.setCanceledOnTouchOutside(false);
    	return dialog;
    }
    
    public static boolean getIsFullScreen(Context context){
    	if(context!=null){
    		// The context must be an Activity or the cast throws; a null context is reported as
    		// fullscreen.
    		Activity activity =(Activity) context;
        	int val = activity.getWindow().getAttributes().flags;
        	// Masks out the one flag bit, since other window flags share the same int.
        	return (val & WindowManager.LayoutParams.FLAG_FULLSCREEN)==WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }else
        	return true;
    }
    
	 /**
	   * 判断用户名是否合法
	   *
	   * param name 写入用户名
	   * return 判断结果
	   */
	public static boolean isValidName(String name) { 
	  	boolean result = false;
	  	if(name != null){
	     	// Length comes from getTextLength, where ideographs count two. For example, two
	     	// letters plus one ideograph measure 4 and pass.
	     	int length = getTextLength(name);
	     	result = (length>=4&&length<=16);
	  	}
	  	return result;
	}
	 
	public static int getTextLength(String value){
		int valueLength = 0;
		String chinese = "[\u4e00-\u9fa5]";
		// Each char is tested on its own: characters matched by the pattern add 2 and all others
		// add 1. A null value throws, so callers check for null first.
		for (int i = 0; i < value.length(); i++) {
			String temp = value.substring(i, i + 1);
            if (temp.matches(chinese)) {
                valueLength += 2;
            } else {
            	valueLength += 1;
            }   
		}
		return valueLength;
	}

	public static  boolean isNameCanBeModify(String name){
	  	boolean result = false;
	  	if(name != null){
	     	for(int i = 0; i < name.length(); i++){
	        	char c = name.charAt(i);
	         	// A name containing '~' or '@' returns true.
	         	if(c == '~' || c == '@'){
	            	result = true;
	            	break;
	        	}
	     	}
	 	}
	  	return result;
	}
	 
	 /**
	   * 判断密码是否合法，规则：6-16位，数字和字母的组合。
	   *
	   * @param password
	   * @return true or false
	   */
	public static  boolean isValidPassword(String password){
		boolean result = false;
		if(password != null){
	    	   	int length = password.length();
	     	if(length >= 6 && length <= 16){
	        	result = true;
	         	for(int i = 0; i < length; i++){
	             	int temp = password.charAt(i);
	             	// ASCII codes 48-57, 97-122 and 65-90 are digits, lower-case and upper-case
	             	// letters; any other char fails the password.
	             	if(temp >= 48 && temp <= 57 || temp >= 97 && temp <= 122 || temp >= 65 && temp <= 90){
	                 	continue;
	             	}else{
	                 	result = false;
	                 	break;
	             	}
	         	}
	     	}
		}
	   	return result;
	}
	
	/*
	 * 简单判断手机格式
	 */
	public static boolean isValidPhonenumber(String phonenum){
		boolean result = false;
		if(phonenum!=null){
			int length = phonenum.length();
			// UserDownList and its adapter use this to decide whether a stored name is a phone
			// number; only the length of 11 and the two-character prefix are tested.
			if(length == 11){
				String prefix = phonenum.substring(0,2);
				if(prefix.equals("13")||prefix.equals("15")||prefix.equals("18")||prefix.equals("14")||prefix.equals("17")){
					result = true;
				}
			}
		}
		return result;
	}
	/*
	 * 判断字串是否全是数字
	 */
	public static boolean isPureNumber(String userName){
		boolean result = false;
		
		if(userName != null){
			// Scans from the last char. An empty string skips the loop and returns true, while
			// null returns false.
			for(int i = userName.length();--i>=0;){
				int chr = userName.charAt(i);
				if(chr<48||chr>57)return result;
			}
			result = true;
		}
		return result;
	}

	
	public static String getNameType(String name) {
		String nameType = "";
		// Null names and names under three characters get an empty label. The two-letter prefix is
		// compared case-sensitively, so "wx1" falls through to the last label.
		if (name != null && name.length() >= 3) {
			String namePrefix = name.substring(0, 2);
			if(namePrefix.equals("WX"))
				nameType = "微信";
			else if(namePrefix.equals("QQ"))
				nameType = "QQ";
			else
				nameType = "第三方";
		}
		return nameType;
	}
}
