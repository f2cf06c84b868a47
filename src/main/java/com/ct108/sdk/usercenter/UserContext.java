/*
 * Gives the login screens MemberInfo copies of the accounts kept by Ct108UserUtils. Every call
 * reads the stored list afresh, so nothing is cached here and the size methods build the whole
 * list just to count it. The static lookups return the stored UserInfo itself and take the first
 * match in stored order.
 */
package com.ct108.sdk.usercenter;

import android.content.Context;

import com.ct108.sdk.Ct108UserUtils;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.ArrayList;

/**
 * The remembered accounts as the login screens use them.
 */
public class UserContext {

	/**
	 * The context is not kept, and the instance holds no state.
	 */
	public UserContext(Context context) {
	}

	private static MemberInfo member(UserInfo user, boolean byPhone) {
		MemberInfo member = new MemberInfo();
		member.setUserId(user.getUserId());
		// With byPhone set, the phone number becomes the shown name, so phone lists show numbers
		// while other lists show account names.
		member.setName(byPhone ? user.getPhoneNum() : user.getName());
		member.setPassword(user.getPassword());
		member.setPhoneNum(user.getPhoneNum());
		member.setRemember(user.isRemember());
		return member;
	}

	public MemberInfo getCurrentuser() {
		UserInfo last = Ct108UserUtils.getLastUserInfo();
		// When no account is remembered, the result is null rather than an empty member.
		return last == null ? null : member(last, false);
	}

	public MemberInfo getUserUtilsCurrentuser() {
		return getCurrentuser();
	}

	public ArrayList<MemberInfo> getMembers() {
		ArrayList<MemberInfo> members = new ArrayList<MemberInfo>();
		for (UserInfo user : Ct108UserUtils.getUsers()) {
			members.add(member(user, false));
		}
		return members;
	}

	public int getMemberSize() {
		return getMembers().size();
	}

	/** The accounts with a phone, named by the phone number. */
	public ArrayList<MemberInfo> getPhoneMembers() {
		ArrayList<MemberInfo> members = new ArrayList<MemberInfo>();
		for (UserInfo user : Ct108UserUtils.getUsers()) {
			// Accounts with a null or empty phone number are left out, so this count can be
			// smaller than getMemberSize.
			if (user.getPhoneNum() != null && !user.getPhoneNum().isEmpty()) {
				members.add(member(user, true));
			}
		}
		return members;
	}

	public int getPhoneMemberSize() {
		return getPhoneMembers().size();
	}

	public void removeMember(String name) {
		Ct108UserUtils.removeUser(name);
	}

	public static UserInfo getUserByUserID(int userId) {
		for (UserInfo user : Ct108UserUtils.getUsers()) {
			if (user.getUserId() == userId) {
				return user;
			}
		}
		return null;
	}

	public static UserInfo getUserByName(String name) {
		for (UserInfo user : Ct108UserUtils.getUsers()) {
			if (name.equals(user.getName())) {
				return user;
			}
		}
		return null;
	}

	public static UserInfo getUserByPhoneNum(String phone) {
		for (UserInfo user : Ct108UserUtils.getUsers()) {
			if (phone.equals(user.getPhoneNum())) {
				return user;
			}
		}
		return null;
	}
}
