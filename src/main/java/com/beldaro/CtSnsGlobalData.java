package com.beldaro;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.database.AdminMessageOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * What the chat layer keeps for the logged-in account: the user-defined (system message)
 * conversations and the store of admin messages.
 */
public class CtSnsGlobalData {
	/**
	 * Created lazily by getInstance under the class lock, so there is one per process.
	 */
	private static CtSnsGlobalData instance;

	private final List<BeldaRoConversation> userDefineConversations = new ArrayList<BeldaRoConversation>();
	/**
	 * Null until the first initDB. Every CtSnsGlobalDataOperator call except the conversation ones
	 * dereferences it, so initDB must run first.
	 */
	private AdminMessageOperator adminMessageOperator;

	public static synchronized CtSnsGlobalData getInstance() {
		if (instance == null) {
			instance = new CtSnsGlobalData();
		}
		return instance;
	}

	public List<BeldaRoConversation> getUserDefineConversations() {
		return userDefineConversations;
	}

	public AdminMessageOperator getAdminMessageOperator() {
		return adminMessageOperator;
	}

	/**
	 * Runs after each login: opens the admin message store of the account now logged in and drops
	 * the conversations of the one before.
	 */
	public void initDB() {
		userDefineConversations.clear();
		adminMessageOperator = new AdminMessageOperator(BeldaRoManager.appContext);
	}
}
