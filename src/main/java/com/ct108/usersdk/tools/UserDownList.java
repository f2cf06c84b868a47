/*
 * Drives the drop-down of saved account names under a login username field. onInit finds the arrow
 * button and hides it when too few stored accounts exist. A click on the arrow builds a fresh list
 * and popup from UserContext, and the adapter reports back through onSelected, onDeleteitem and
 * onCompletedSelect. The screen position recorded at first layout lets a click detect a raised
 * keyboard and hide it first. onInit must run after construction because it creates userCtx and
 * attaches the click listener; set the callback before onInit to receive OnInitDownList.
 */
package com.ct108.usersdk.tools;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ct108.sdk.Ct108UserUtils;
import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.usercenter.MemberInfo;
import com.ct108.sdk.usercenter.UserContext;
import com.ct108.usersdk.listener.OnUserDownListAdapterListener;
import com.ct108.usersdk.listener.OnUserDownListListener;

import java.util.ArrayList;

public class UserDownList implements View.OnClickListener, OnUserDownListAdapterListener{
	
	private ImageButton up;
	private Context context;
	private View view;
	private int id_loginuser_up;
	private int id_username_edit; 
	private PopupWindow popupWindow; //弹出窗
	private int ori = Configuration.ORIENTATION_PORTRAIT;//设备方向，默认竖屏
	/**
	 * Screen position of the view after its first layout; isOpen compares the current y with
	 * initLocation[1].
	 */
	private int[] initLocation = new int[2];
	/**
	 * Name left out of the list; onSelected and setDefaultNames overwrite it.
	 */
	private String lastUserName;
	private boolean isfirst = true;
	/**
	 * Built by refreshDown; null when the stored account count is below the threshold, which the
	 * adapter treats as zero rows.
	 */
	private ArrayList<String> names; //显示的用户名们
	private UserContext userCtx;
	private UserDownListAdapter arrayAdapter;
	private OnUserDownListListener callback; // UserDownList监听
	private int drawableid,updrawableid;
	public static final int TYPE_DEFAULT_MEMBERS = 0;
	public static final int TYPE_PHONE_MEMBERS = 1;
	private int currentType = TYPE_DEFAULT_MEMBERS;
	
	//监听
	public void setUserDownListCallback(OnUserDownListListener cb){
		this.callback = cb;
	}
	
	@SuppressLint("NewApi")
	@TargetApi(11)
	public UserDownList(Context context,View view,String lastUserName,int type){
		this.context  = context;
		this.view = view;
		// Registered in the constructor, so the first layout pass captures the position that
		// isOpen uses as its baseline.
		this.view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				if(isfirst){
					//只在第一次布局变化时记录初始位置
					view.getLocationOnScreen(initLocation);
					isfirst = false;
				}
			}
		});
		this.lastUserName = lastUserName;
		this.currentType = type;
	}

	public UserDownList(Context context,View view,String lastUserName){
		this(context,view,lastUserName,TYPE_DEFAULT_MEMBERS);
	}
	
	@SuppressLint("NewApi")
	public void onInit(){
		userCtx = new UserContext(context);

		id_loginuser_up = PackageUtils.getIdByName(context,"id", "login_username_up");
		id_username_edit = PackageUtils.getIdByName(context,"id", "username_edit");
		
		up = (ImageButton)view.findViewById(id_loginuser_up);
		//获取设备方向
		Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
		ori = mConfiguration.orientation; //获取屏幕方向

		drawableid = PackageUtils.getIdByName(context,"drawable", "ct108_arrow");
		updrawableid = PackageUtils.getIdByName(context,"drawable", "ct108_arrow_selected_down");
		
		up.setOnClickListener(this);
		
		// Hides the arrow when blnCanShowDownList fails, for example with only one stored default
		// account.
		if(!blnCanShowDownList()){
			//设置不能弹出下拉菜单
			setNoDownList();
		}
		if(callback!=null)callback.OnInitDownList(); // 通知下拉菜单初始化完成
	}
	
	//不可弹出下拉菜单
	private void setNoDownList(){
		up.setVisibility(View.GONE);
	}

	private boolean blnCanShowDownList(){
		if(currentType == TYPE_DEFAULT_MEMBERS){
			// Fewer than two stored members hides the list for the default type; the phone type
			// instead counts the names left after filtering out lastUserName.
			if(userCtx.getMemberSize()<2)return false;
		}else if(currentType == TYPE_PHONE_MEMBERS){
			int size = removeUsernameWhichOnText(userCtx.getPhoneMembers(),lastUserName).size();
			if(size<1)return false;
		}
		return true;
	}
	
	@Override
	public void onClick(View v) {
		int []location = new int[2]; //定义一个整型数组，用来存储控件的位置
		view.getLocationOnScreen(location); //取出控件的位置，location[0]为X坐标，location[1]为Y坐标

		if(id_loginuser_up == v.getId()){
			// 不能弹窗时点击无效
			if(!blnCanShowDownList())return;
			
			// A y above the baseline means the layout was pushed up, which is taken as an open
			// keyboard. The keyboard is hidden and the popup is built 300 ms later, so its size
			// and anchor are computed after the layout settles.
			if(isOpen(location[1])){
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	            //强制隐藏键盘
	            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	            
	            //隐藏键盘后延迟弹出下拉列表
	            Handler h = new Handler();
	            h.postDelayed(new Runnable(){
					@Override
					public void run() {
						doOnClick();
					}
	            },300);

			}else{
				doOnClick();
			}
		}
	}
	
	private void doOnClick(){
		// Rebuilds the list and a new popupWindow on every click, so deletions and a changed
		// lastUserName show up.
		downShowUsername(); //向下拉取用户名
		//每次点击都判断弹出窗口状态，若显示则隐藏，隐藏则显示
		if(!popupWindow.isShowing()){		
			popupWindow.showAsDropDown(view.findViewById(id_username_edit));
			// The arrow switches to the selected drawable while the popup is open; the dismiss
			// listener restores it.
			up.setBackgroundResource(updrawableid);
		}else{
			popupWindow.dismiss();						
			up.setBackgroundResource(drawableid);
		}		
	}
	
	public PopupWindow getPopupWindow(){
		return this.popupWindow;
	}

	//移除最后登录用户名及重复用户名
	private ArrayList<String> removeUsernameWhichOnText(ArrayList<MemberInfo> members, String lastUserName) {
		int len = members.size();
		ArrayList<String> result = new ArrayList<String>();
		// Walks from the end, so later members come first. equalsIgnoreCase drops lastUserName,
		// but contains removes duplicates case-sensitively. Example: names a, B, b, a with
		// lastUserName "A" give [b, B]. A null lastUserName drops nothing.
		for(int i=len-1;i>=0;i--){
			String name = members.get(i).getName();
			if(name.equalsIgnoreCase(lastUserName)||result.contains(name)) continue;
			result.add(name);
		}
		return result;
	}
	
	//刷新下拉列表
	private void refreshDown() {
		if(currentType == TYPE_PHONE_MEMBERS){
			setPhoneNames();
		}else{
			setDefaultNames();
		}
	}

	private void setPhoneNames(){

		if(userCtx.getPhoneMemberSize()>=1){
			names = this.removeUsernameWhichOnText(userCtx.getPhoneMembers(), lastUserName);
		}else{
			names = null;
		}
		
	}
	
	private void setDefaultNames() {
		
		if(userCtx.getMemberSize()>=2){
			// With no known last user, the stored last login's phone number is taken if
			// Utility.isValidPhonenumber accepts it, otherwise its name. The field keeps this
			// value for later calls.
			if(lastUserName==null||lastUserName.equals("")){
				//不需要把自己加入到userlist中了
				if(Utility.isValidPhonenumber(Ct108UserUtils.getUserUtilsLastUserInfo().getPhoneNum())){
					this.lastUserName= Ct108UserUtils.getUserUtilsLastUserInfo().getPhoneNum();
				}else{
					this.lastUserName = Ct108UserUtils.getUserUtilsLastUserInfo().getName();
				}
			}
			names = this.removeUsernameWhichOnText(userCtx.getMembers(), lastUserName);
		}else{
			names = null;
		}
		
	}

	/**
	 * Screen y grows downward, so a smaller y than at first layout means the view moved up.
	 */
	private boolean isOpen(int y){
		//当前位置高于初始位置时，说明键盘已弹出
		if(y<initLocation[1])return true;
		else return false;
	}
	
	@SuppressLint("InlinedApi")
	private void downShowUsername(){
		ListView listView = new ListView(context); //用listview来显示列表的源数据
		
		//更新下拉菜单内容
		refreshDown();
		
		arrayAdapter = new UserDownListAdapter(context,view,this, names,currentType); 
		arrayAdapter.setDownMenuCallbackA(this);
		listView.setAdapter(arrayAdapter);		
		LinearLayout ll = (LinearLayout)(view.findViewById(id_username_edit));
		//下拉菜单的高度按Item数目*每个Item的高度计算，超过上限时只显示部分Item
		int atheight = 0;
		// Tall views (over 200 dp) show up to four and a half rows and short ones up to two and a
		// quarter, so a partial row hints at scrolling. Example: 50 px rows and 6 names give
		// 4*50+25 = 225 px, while 3 names give 150 px. No names give height 0.
		if(Unitchange.px2dip(context, view.getHeight())>200){
			if(arrayAdapter.getCount()>4){
				atheight = ll.getHeight()*4+ll.getHeight()/2;
			}else{
				atheight = arrayAdapter.getCount() * ll.getHeight();
			}
			
		}else{
			if(arrayAdapter.getCount()>2){
				atheight = ll.getHeight()*2+ll.getHeight()/4;
			}else{
				atheight = arrayAdapter.getCount() * ll.getHeight();
			}
		}
		
		// The popup width matches the edit row, and the focusable flag lets the popup receive key
		// events.
		popupWindow = new PopupWindow(listView,ll.getWidth(),atheight,true);
		popupWindow.setFocusable(true); //设置焦点使popupWindow能够监听返回键
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				PackageUtils.getIdByName(context, "color", "ct108_white")));
		
		//popupWindow关闭时恢复箭头图标
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {			
			@Override
			public void onDismiss() {
				up.setBackgroundResource(drawableid);
			}
		});
	}



	/**
	 * Storing the chosen name makes the next rebuild leave it out of the list.
	 */
	@Override
	public void onSelected(String userName, String password) {
		/* 记录最后使用的用户名 */
		lastUserName = userName;

		//更新editviews
		if( callback != null ){
			callback.OnSelectedItem(userName,password);
		}
		
	}

	@Override
	public void onDeleteitem(int position) {
		// position indexes names as last built, matching the adapter's rows; a null list or an
		// out-of-range index is ignored. names is not rebuilt here; the adapter calls
		// onCompletedSelect next, which closes the popup and rechecks visibility.
		if(names!=null&&names.size()>position){
			String userName = names.get(position);
			userCtx.removeMember(userName);
			// Hides the arrow once no members of the current type remain.
			if(currentType == TYPE_PHONE_MEMBERS&&userCtx.getPhoneMemberSize()==0){
				setNoDownList();
			}
			if(currentType == TYPE_DEFAULT_MEMBERS&&userCtx.getMemberSize()==0){
				setNoDownList();
			}
		}
	}

	@Override
	public void onCompletedSelect() {
		if(popupWindow != null){
			popupWindow.dismiss();
		}
		// Rechecks after a selection or deletion, since either can leave too few names to list.
		if(!blnCanShowDownList()){
			setNoDownList();
		}
	}

	public UserContext getUserCtx(){
		return userCtx;
	}
}
