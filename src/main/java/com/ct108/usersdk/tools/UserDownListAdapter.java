/*
 * Supplies the rows for the UserDownList popup, one per name in the given list. Each row has a
 * text view that selects the account and an icon that deletes it, and both report through the
 * OnUserDownListAdapterListener set with setDownMenuCallbackA.
 */
package com.ct108.usersdk.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ct108.sdk.common.PackageUtils;
import com.ct108.sdk.usercenter.UserContext;
import com.ct108.usersdk.listener.OnUserDownListAdapterListener;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.ArrayList;

public class UserDownListAdapter extends BaseAdapter {
	private ArrayList<String> array; // 绑定到Listview上的data
	private Context context; // 上下文
	private int position = -1; // UserDownListAdapter位置

	/**
	 * Row kind; the three-argument constructor leaves it at 0, the default-members type, so the
	 * delete icons stay visible.
	 */
	int type;
	
	private OnUserDownListAdapterListener callback; // UserDownListAdapter监听

	public void setDownMenuCallbackA(OnUserDownListAdapterListener cb) {
		this.callback = cb;
	}

	public UserDownListAdapter(Context context, View view,
			UserDownList userdownlist, ArrayList<String> array,int type) {
		this.context = context;
		this.array = array;
		this.type = type;
	}

	public UserDownListAdapter(Context context, View view,
			ArrayList<String> array) {
		this.context = context;
		this.array = array;
	}

	@Override
	public int getCount() {
		// A null list, which UserDownList passes when too few accounts are stored, counts as zero
		// rows.
		return array == null ? 0 :array.size();
	}

	@Override
	public Object getItem(int pos) {
		return array.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		position = pos;
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					PackageUtils.getIdByName(this.context, "layout", "ct108_login_username_adapter"),
					parent, false);
			holder = new viewHolder();
			holder.tv = (TextView) convertView.findViewById(
					PackageUtils.getIdByName(this.context, "id", "login_username_text"));
			holder.img = (ImageView) convertView.findViewById(
					PackageUtils.getIdByName(this.context, "id", "delete_item"));
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		holder.tv.setText(array.get(position));
		// Phone-member rows keep the icon's layout slot but hide the icon.
		if(type == UserDownList.TYPE_PHONE_MEMBERS){
			holder.img.setVisibility(View.INVISIBLE);
		}
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					// 删除动作交给调用者进行
					callback.onDeleteitem(position);
					callback.onCompletedSelect();
				}
			}
		});

		holder.tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( callback != null ){
					String userName = array.get(position);
					UserInfo user = null;
					
					// Names shaped like phone numbers are looked up by phone first; a miss, or any
					// other name, falls back to lookup by name. If neither lookup finds a user,
					// nothing is selected but the popup is still closed.
					if(Utility.isValidPhonenumber(userName))
						user = UserContext.getUserByPhoneNum(userName);
					if(user==null){
						user = UserContext.getUserByName(userName);
					}
					
					if(user!=null)callback.onSelected(userName, user.getPassword());
					callback.onCompletedSelect();
				}
			}
		});
		
		return convertView;
	}

	static class viewHolder {
		private TextView tv;
		private ImageView img;
	}
}
