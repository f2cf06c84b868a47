/*
 * Declares the operations a game makes on its friend plug-in. These cover setup (developer info,
 * debug mode, init parameters), logging in to the friend service, friend and portrait queries,
 * handling invitation results, showing the chat and friend-list dialogs, looking up unread
 * messages and remark names, recording and playing voice, and shutting the SDK down. Several
 * portrait queries and invitation results carry a session string alongside their data. The
 * interface fixes no call order, and it has no state of its own.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

/**
 * What the game calls on its friend plug-in.
 */
public interface InterfaceTcyFriend {
    void configDeveloperInfo(Hashtable<String, String> cpInfo);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();

    void initTcysdkinGame(Hashtable<String, String> paramMap);

    void loginFriend(int nUserID, String strUserName, int nGameID, String strAccessToken, int nSex);

    /**
     * Same as the five-argument login, with an added flag passed as isNeedFloatingWindows.
     */
    void loginFriend(int nUserID, String strUserName, int nGameID, String strAccessToken, int nSex, boolean isNeedFloatingWindows);

    void showChatDialogMain();

    void addFriend(int nUserID, String strFriendSource);

    boolean isFriend(int nUserID);

    void getSelfPortraitInfo(String strSession);

    void getPortraitInfoByUserIDs(int[] nUserIDs, String strSession);

    Object getPositionInfo();

    void onInviteFriendBack(String session, int nErrorCode, String strMsg, int nRoomID, int nTableNO, int nUserID, String strHostName, String strExtraInfo, int nRoomType);

    void onAgreeToBeInvitedBack(String session, int errorcode, String msg);

    void onReceiveInvitationBack(String session, int errorcode, String msg);

    double getDistance(double Latitude1, double Longitude1, double Latitude2, double Longitude2);

    void showFriendListDialog();

    void setUserName(String username);

    void setUserSex(int usersex);

    String getRemarkName(int userid);

    void destoryFriendSDK();

    String getAllUnreadMsgInfo();

    /**
     * speak and speakDone come in a pair, and speakDone returns a String. Nothing here says what
     * that string holds or what the produce flag changes.
     */
    void speak();

    String speakDone(boolean produce);

    boolean playVoice(String filePath);

    void stopPlayVoice();
}
