/*
 * Bridges the game's plugin layer to the friend and chat SDKs. The game calls the
 * InterfaceTcyFriend methods; most of them check isSupportFriendSDK and post the SDK call to the
 * main thread through PluginWrapper. Results come back asynchronously through SDK callbacks, which
 * are turned into result codes and payload objects and passed to TcyFriendWrapper or
 * FriendWrapper. Construction registers the plugin lifecycle listener, then on the main thread
 * initialises the SDK, registers the SDK status listener and creates the voice recorder. The
 * static sInstance, set by the constructor and cleared on plugin destroy, lets the static sdk*
 * entry points and the portrait callbacks reach the live plugin.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkListener;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.listener.OnMusicPlayListener;
import com.ct108.tcysdk.sns.SnsBase;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.tools.VoiceHelper;
import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.model.ChatFileMessageBody;
import com.beldaro.chat.model.ChatImageMessageBody;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatMessageBody;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.chat.model.ChatVoiceMessageBody;
import com.beldaro.chat.util.CtSnsVoiceRecorder;
import com.uc108.mobile.lbs.PositionData;
import com.uc108.mobile.library.mcagent.BusinessUtils;
import com.uc108.mobile.runtime.AppActivity;

import java.util.HashMap;
import java.util.Hashtable;

import org.cocos2dx.plugin.struct.PositionInfo;

public class TcyFriendSDK implements InterfaceTcyFriend {
    /**
     * Set to the most recently constructed instance and cleared in the plugin onDestroy. While it
     * is null, the static sdk* methods do nothing and the portrait callbacks report a null plugin.
     */
    private static TcyFriendSDK sInstance = null;
    /**
     * Written only by setDebugMode. The debug flag passed to the SDK init comes from
     * isTcyFriendSDKDebugMode instead.
     */
    private static boolean isDebug = false;
    protected static String TAG = "TcyFriendSDK";
    private Context mContext = null;
    /**
     * Stays null until the constructor's main-thread runnable runs, so speak, speakDone and
     * sendVoiceMessage depend on that runnable having run first.
     */
    private CtSnsVoiceRecorder mVoiceRecorder = null;

    /**
     * Base added to the game ID to form the SDK app ID in loginFriend. For example, nGameID 5
     * gives appid 1880005.
     */
    private static int sAppIDPre = 1880000;

    public TcyFriendSDK(Context context) {
        mContext = context;
        sInstance = this;

        // Registered before the SDK is initialised, so lifecycle events such as onActivityResult
        // reach this plugin from construction on. The listener is removed again at the end of its
        // own onDestroy.
        PluginWrapper.addListener(mPluginListener);

        PluginWrapper.runOnMainThread(new Runnable()
        {
            @Override
            public void run() {
                // SDK init, listener registration and recorder creation are posted to the main
                // thread rather than run in the constructor. The constructor therefore returns
                // before any of them has happened.
                Tcysdk.getInstance().init(mContext, isTcyFriendSDKDebugMode(), null);
                // Without this registration, SDK status changes would never reach
                // mTcyFriendListener and would not be forwarded to the game.
                TcysdkListenerWrapper.getInstance().addListener(mTcyFriendListener);

                // The Handler is created inside the main-thread runnable, so it binds to that
                // thread's looper.
                mVoiceRecorder = CtSnsVoiceRecorder.getInstance(new Handler());
                mVoiceRecorder.setContext(mContext);
            }
        });
    }

    /**
     * Checked again on every call rather than cached, so support can change between calls.
     */
    private static boolean isSupportFriendSDK() {
        return BusinessUtils.nativeIsSupportTcyFriendSDK();
    }

    private static boolean isTcyFriendSDKDebugMode() {
        return BusinessUtils.isGameDebugMode();
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {

    }

    @Override
    public void setDebugMode(boolean debug) {
        isDebug = debug;
    }

    @Override
    public String getSDKVersion() {
        return "0.1.0";
    }

    @Override
    public String getPluginVersion() {
        return "0.1.0";
    }

    /**
     * Ties the SDK to the host activity's lifecycle as delivered by PluginWrapper. Only onDestroy
     * and onActivityResult do any work.
     */
    private PluginListener mPluginListener = new PluginListener() {
        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onDestroy() {
            // Teardown order matters. The SDK listener is removed before the SDK is destroyed, so
            // no status callback arrives mid-teardown. sInstance is then cleared so the static
            // sdk* entry points stop forwarding, and this plugin listener unregisters itself last.
            FriendWrapper.getInstance().onDestroy();
            TcysdkListenerWrapper.getInstance().removeListener(mTcyFriendListener);
            Tcysdk.getInstance().onDestroy(mContext);
            mTcyFriendListener = null;
            sInstance = null;
            PluginWrapper.removeListener(TcyFriendSDK.this.mPluginListener);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Forwards to the SDK and returns false, reporting the result as not consumed by this
            // plugin.
            TcyFriendSDK.onActivityResult(requestCode, resultCode, data);
            return false;
        }
    };

    // Maps SDK status codes to the result codes reported to the game
    private TcysdkListener mTcyFriendListener = new TcysdkListener() {
        @Override
        public void onCallback(int status, String msg, Hashtable<String, Object> hashtable) {
            // Each handled SDK status is re-reported with its own game code: 1 becomes 8, 2
            // becomes 9, 6 becomes 13, 9 becomes 16 and 16 becomes 23. Any other status is
            // ignored. The message and hashtable are passed on only for status 6.
            switch (status) {
                case 1: {
                    TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 8, "");
                    break;
                }

                case 2: {
                    TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 9, "");
                    break;
                }

                case 6: {
                    TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 13, "");
                    // After the status 6 report, the incoming message is parsed and forwarded as
                    // well. The instanceof check also skips a missing or null "NewMessage" entry.
                    Object newmsg = hashtable.get("NewMessage");
                    if (newmsg instanceof ChatMessage) {
                        onChatMessage((ChatMessage) newmsg);
                    }
                    break;
                }

                case 9: {
                    TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 16, "");
                    break;
                }

                case 16: {
                    TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 23, "");
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void initTcysdkinGame(final Hashtable<String, String> paramMap) {
        if (isSupportFriendSDK()) {
            // paramMap is read later on the main thread, not when this method is called.
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> data = new HashMap<String, Object>();
                    data.put("RecommendInfoPath", paramMap.get("RecommendInfoPath"));
                    // The game's "TcySDKConfig" value is passed under the SDK key
                    // "configTcysdkinGame", while "RecommendInfoPath" keeps the same key.
                    data.put("configTcysdkinGame", paramMap.get("TcySDKConfig"));
                    Tcysdk.getInstance().initTcysdkinGame(data);
                }
            });
        }
    }

    @Override
    public void loginFriend(int nUserID, String strUserName, int nGameID, String strAccessToken, int nSex) {
        // The five-argument form always asks for the floating friend prompt by passing true.
        loginFriend(nUserID, strUserName, nGameID, strAccessToken, nSex, true);
    }

    /**
     * 登录交友SDK  判断是否需要显示好友提示框
     *
     * @param nUserID          : 玩家ID
     * @param strUserName      : 玩家昵称
     * @param nGameID          : 游戏ID
     * @param strAccessToken   : 访问网络的身份验证码
     * @param nSex             : 性别
     * @param isNeedFloatingWindows : 是否需要显示好友提示框
     */
    @Override
    public void loginFriend(final int nUserID, final String strUserName, final int nGameID,
                            final String strAccessToken, final int nSex, final boolean isNeedFloatingWindows) {
        if (isSupportFriendSDK()) {
            Log.d(TAG, "loginFriend");
            // Computed on the calling thread and captured as a final value for the posted
            // runnable.
            final int appid = (sAppIDPre + nGameID);

            PluginWrapper.runOnMainThread(new Runnable()
            {
                @Override
                public void run() {
                    Tcysdk.getInstance().login(mContext, nUserID, strUserName, appid, strAccessToken, nSex, null, isNeedFloatingWindows);
                }
            });
        }
    }

    /**
     * 显示聊天主面板
     */
    @Override
    public void showChatDialogMain() {
        // Unlike the other UI calls, this one posts without checking isSupportFriendSDK.
        PluginWrapper.runOnMainThread(new Runnable()
        {
            @Override
            public void run() {
                Tcysdk.getInstance().showChatDialogMain();
            }
        });
    }

    /**
     * 添加好友
     */
    @Override
    public void addFriend(final int nUserID, final String strFriendSource) {
        if (isSupportFriendSDK()) {
            PluginWrapper.runOnMainThread(new Runnable()
            {
                @Override
                public void run() {
                    Tcysdk.getInstance().addFriend(nUserID, strFriendSource);
                }
            });
        }
    }

    /**
     * 查询是否是好友
     */
    @Override
    public boolean isFriend(int nUserID) {
        if (isSupportFriendSDK()) {
            // Runs synchronously on the caller's thread and returns the SDK answer directly, or
            // false when the SDK is not supported.
            return Tcysdk.getInstance().isFriend(nUserID);
        } else {
            return false;
        }
    }

    /**
     * 获取自己的头像信息
     */
    @Override
    public void getSelfPortraitInfo(final String strSession) {
        if (isSupportFriendSDK()) {
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Tcysdk.getInstance().getPortraitInfo(new MCallBack() {

                        @Override
                        public void onCompleted(int result, String msg, HashMap<String, Object> data) {

                            // Converts the SDK result to the game code: 0 becomes 0, -1 becomes 1,
                            // -2 becomes 2 and -3 becomes 3. Any other result keeps the initial 1.
                            // For example, a network failure (-2) is reported as code 2.
                            int code = 1;
                            switch (result) {
                                case 0: //成功
                                    code = 0;
                                    break;
                                case -1: //错误
                                    code = 1;
                                    break;
                                case -2: //网络错误
                                    code = 2;
                                    break;
                                case -3: //数据终端错误
                                    code = 3;
                                    break;
                                default:
                                    break;
                            }

                            PortraitData curPortraitData = null;
                            // The game always receives a PortraitData object. It keeps the
                            // PortraitData defaults unless the SDK supplied "UserPortraitInfo", in
                            // which case its six fields are copied in.
                            PortraitData portraitData = new PortraitData();
                            int pendingauditshow = 0;
                            if (data != null) {
                                curPortraitData = (PortraitData) data.get("UserPortraitInfo");
                                if (curPortraitData != null) {
                                    portraitData.userid = curPortraitData.userid;
                                    portraitData.portraitkey = curPortraitData.portraitkey;
                                    portraitData.status = curPortraitData.status;
                                    portraitData.updatetimestamp = curPortraitData.updatetimestamp;
                                    portraitData.fromappid = curPortraitData.fromappid;
                                    portraitData.portraiturl = curPortraitData.portraiturl;
                                }

                                // PendingAuditShow stays 0 when data is null or the key is absent.
                                Integer showInteger = (Integer) data.get("PendingAuditShow");
                                if (showInteger != null) {
                                    pendingauditshow = showInteger.intValue();
                                }
                            }


                            // Reports through sInstance rather than this, so if the plugin was
                            // destroyed before the SDK answered, the wrapper receives null.
                            TcyFriendWrapper.onGetSelfPortraitResult(sInstance, strSession, code, msg, pendingauditshow, portraitData);
                        }
                    });
                }
            });
        }
    }

    /**
     * 获取指定用户的头像信息
     */
    @Override
    public void getPortraitInfoByUserIDs(final int[] nUserIDs, final String strSession) {
        if (isSupportFriendSDK()) {
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Tcysdk.getInstance().getPortraitInfoByUserID(nUserIDs, new MCallBack() {

                        @Override
                        public void onCompleted(int result, String msg, HashMap<String, Object> data) {
                            // Uses a separate code range from the self-portrait call: 0 becomes 4,
                            // -1 becomes 5, -2 becomes 6, -3 becomes 7, and any other result keeps
                            // 5.
                            int code = 5;
                            switch (result) {
                                case 0: //成功
                                    code = 4;
                                    break;
                                case -1: //错误
                                    code = 5;
                                    break;
                                case -2: //网络错误
                                    code = 6;
                                    break;
                                case -3: //数据终端错误
                                    code = 7;
                                    break;
                                default:
                                    break;
                            }

                            // Starts as an empty SparseArray and is replaced by the map's
                            // "UserPortraitInfos" entry whenever data is non-null.
                            SparseArray<PortraitData> portraitdataArray = new SparseArray<PortraitData>();
                            int pendingauditshow = 0;
                            if (data != null) {
                                portraitdataArray = (SparseArray<PortraitData>) data.get("UserPortraitInfos");
                                Integer showInteger = (Integer) data.get("PendingAuditShow");
                                if (showInteger != null) {
                                    pendingauditshow = showInteger.intValue();
                                }
                            }
                            // The requested nUserIDs array is passed back with the results, so the
                            // receiver can pair IDs with entries in the sparse array.
                            TcyFriendWrapper.onGetfPortraitByIDsResult(sInstance, strSession, code, msg, pendingauditshow, nUserIDs, portraitdataArray);
                        }
                    });
                }
            });
        }
    }

    /**
     * 获取位置信息
     */
    @Override
    public Object getPositionInfo() {
        // Returns null when the SDK is unsupported or has no position. Otherwise it returns a new
        // PositionInfo whose eight fields are copied one for one from PositionData.
        Object retObj = null;
        if (isSupportFriendSDK()) {
            PositionData positionData = Tcysdk.getInstance().getPositionInfo();
            if (positionData != null) {
                Log.d(TAG, "positionData: Latitude=" + positionData.Latitude + ", Longitude=" + positionData.Longitude
                        + ", ProvinceName=" + positionData.ProvinceName + ", CityName=" + positionData.CityName
                        + ", townShip=" + positionData.Township
                        + ", DistrictName=" + positionData.DistrictName
                        + ", Street=" + positionData.Street
                        + ", Building=" + positionData.Building);

                PositionInfo positionInfo = new PositionInfo();
                positionInfo.latitude = positionData.Latitude;
                positionInfo.longitude = positionData.Longitude;
                positionInfo.provinceName = positionData.ProvinceName;
                positionInfo.cityName = positionData.CityName;
                positionInfo.townShip = positionData.Township;
                positionInfo.districtName = positionData.DistrictName;
                positionInfo.streetName = positionData.Street;
                positionInfo.buidingName = positionData.Building;
                retObj = positionInfo;
            }

        }

        return retObj;
    }

    /**
     * 邀请朋友回调
     *
     * @param session  :	当前请求的session,与请求时的session一致
     * @param nErrorCode : 0 :成功，- 1 错误，-2 网络错误，-3 主动拒绝 ，-4 超时，-5 当前参数错误,-6  当前版本不支持
     * @param strMsg：提示描述信息
     * @param nRoomID : 邀请朋友的房间号
     * @param nTableNO : 邀请朋友的桌号
     * @param nUserID : 被邀请者ID
     * @param strHostName : 被邀请者的昵称
     * @param strExtraInfo : 被邀请者发来的额外信息
     * @param nRoomType : 被邀请者的房间类型
     */
    @Override
    public void onInviteFriendBack(final String session, final int nErrorCode, final String strMsg, final int nRoomID, final int nTableNO, final int nUserID, final String strHostName, final String strExtraInfo, final int nRoomType) {
        if (isSupportFriendSDK()) {
            Log.d(TAG, "onInviteFriendBack:session=" + session + ",errorcode=" + nErrorCode + ",msg=" + strMsg + ",roomid=" + nRoomID + ",tableno=" + nTableNO + ",userid=" + nUserID + ",hostname=" + strHostName + ",extrainfo=" + strExtraInfo + ",roomtype=" + nRoomType);

            // PlayerInfo is filled on the calling thread and captured as final. Only the
            // FriendWrapper delivery is posted to the main thread, with the session passed
            // alongside it.
            final PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.errorcode = nErrorCode;
            playerInfo.msg = strMsg;
            playerInfo.roomid = nRoomID;
            playerInfo.tableno = nTableNO;
            playerInfo.userid = nUserID;
            playerInfo.hostname = strHostName;
            playerInfo.extrainfo = strExtraInfo;
            playerInfo.roomtype = nRoomType;

            PluginWrapper.runOnMainThread(new Runnable()
            {
                @Override
                public void run() {
                    FriendWrapper.getInstance().onInviteFriendBack(session, playerInfo);
                }
            });
        }
    }

    /**
     * 同意被邀请的结果回调
     *
     * @param session :	当前请求的session,与请求时的session一致
     * @param errorcode : 0 :成功，- 1 错误，-2 网络错误，-3 主动拒绝
     * @param msg: 提示描述信息
     */
    @Override
    public void onAgreeToBeInvitedBack(final String session, final int errorcode, final String msg) {
        if (isSupportFriendSDK()) {
            Log.d(TAG, "onAgreeToBeInvitedBack:session=" + session + ",errorcode=" + errorcode + ",msg=" + msg);

            // Like the other invitation callbacks, this only logs and forwards to FriendWrapper on
            // the main thread when the SDK is supported.
            PluginWrapper.runOnMainThread(new Runnable()
            {
                @Override
                public void run() {
                    FriendWrapper.getInstance().onAgreeToBeInvitedBack(session, errorcode, msg);
                }
            });
        }
    }

    /**
     * 接受邀请的后的结果回调
     *
     * @param session : 当前请求的session,与请求时的session一致
     * @param errorcode : 0 :成功，- 1 错误，-2 网络错误，-3 主动拒绝，-4 超时，-5 当前参数错误,-6  当前版本不支持,-7用户不在线
     * @param msg : 提示描述信息
     */
    @Override
    public void onReceiveInvitationBack(final String session, final int errorcode, final String msg) {
        if (isSupportFriendSDK()) {
            Log.d(TAG, "onReceiveInvitationBack=" + session + ",errorcode=" + errorcode + ",msg=" + msg);

            PluginWrapper.runOnMainThread(new Runnable()
            {
                @Override
                public void run() {
                    FriendWrapper.getInstance().onReceiveInvitationBack(session, errorcode, msg);
                }
            });
        }
    }

    /**
     * 计算距离
     */
    @Override
    public double getDistance(double Latitude1, double Longitude1, double Latitude2, double Longitude2) {
        // Returns 0 when the SDK is unsupported, which the caller cannot tell apart from two
        // identical points.
        double ret = 0d;

        if (isSupportFriendSDK()) {
            ret = Tools.GetDistance(Latitude1, Longitude1, Latitude2, Longitude2);
        }
        return ret;
    }

    /**
     * 显示交友SDK对话框
     */
    @Override
    public void showFriendListDialog() {
        if (isSupportFriendSDK()) {
            PluginWrapper.runOnMainThread(new Runnable()
            {
                @Override
                public void run() {
                    Tcysdk.getInstance().showFriendListDialog();
                }
            });
        }

    }

    /**
     * 设置玩家昵称
     */
    @Override
    public void setUserName(final String username) {
        if (isSupportFriendSDK()) {
            PluginWrapper.runOnMainThread(new Runnable()
            {
                @Override
                public void run() {
                    Tcysdk.getInstance().setUserName(username);
                }
            });
        }
    }

    /**
     * 设置玩家性别
     */
    @Override
    public void setUserSex(final int usersex) {
        if (isSupportFriendSDK()) {
            PluginWrapper.runOnMainThread(new Runnable()
            {
                @Override
                public void run() {
                    Tcysdk.getInstance().setUserSex(usersex);
                }
            });
        }
    }

    /**
     * Calls onFriendDataFill once per entry of the SDK's global friend list, in list order, with
     * this class name and the caller's pvlist. An empty list produces no calls.
     */
    public void getFriendList(long pvlist) {
        for (FriendData item : GlobalData.getInstance().friendlist) {
            TcyFriendWrapper.onFriendDataFill(this.getClass().getName(), item, pvlist);
        }
    }

    /**
     * Linear search matching the string userid against each FriendId. The first match is mapped
     * into pvlist through AppActivity.onObjectMapping and returned. With no match, nothing is
     * mapped and null is returned.
     */
    public Object getFriendInfoById(String userid, long pvlist) {
        Object retObj = null;
        for (FriendData item : GlobalData.getInstance().friendlist) {
            if (userid.equals(item.FriendId)) {
                AppActivity.onObjectMapping(item, pvlist);
                retObj = item;
                break;
            }
        }

        return retObj;
    }

    @Override
    public String getRemarkName(int userid) {
        String getResult = "";
        if (isSupportFriendSDK()) {
            String remarkname = Tcysdk.getInstance().getRemark(userid);
            // A null remark from the SDK, or an unsupported SDK, both become "", so callers never
            // get null.
            getResult = remarkname == null ? "" : remarkname;
        }

        return getResult;
    }

    public static void onResume(Context context) {
        Tcysdk.getInstance().onResume(context);
    }


    public static void onDestroy(Context context) {
        Tcysdk.getInstance().onDestroy(context);
    }


    public static void onActivityResult(int requestCode,
                                        int resultCode, Intent data) {
        Tcysdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void sdkInviteFriend(String session, int userid) {
        // Each static sdk* entry point forwards only while a live instance exists and the SDK is
        // supported. Otherwise the request is dropped silently.
        if (sInstance != null && isSupportFriendSDK()) {
            TcyFriendWrapper.sdkInviteFriend(sInstance, session, userid);
        }
    }

    public static void sdkAgreeToBeInvited(String session, PlayerInfo playerInfo) {
        if (sInstance != null && isSupportFriendSDK()) {
            TcyFriendWrapper.sdkAgreeToBeInvited(sInstance, session, playerInfo);
        }
    }

    public static void sdkReceiveInvitation(String session, PlayerInfo playerInfo) {
        if (sInstance != null && isSupportFriendSDK()) {
            TcyFriendWrapper.sdkReceiveInvitation(sInstance, session, playerInfo);
        }
    }

    /**
     * 释放交友SDK资源
     */
    @Override
    public void destoryFriendSDK() {
        // Destroys only the SDK. Unlike the plugin onDestroy path, it leaves both listeners
        // registered and sInstance set.
        if (mContext != null) {
            PluginWrapper.runOnMainThread(new Runnable()
            {
                @Override
                public void run() {
                    Tcysdk.getInstance().onDestroy(mContext);
                }
            });
        }
    }

    /**
     * 获取所有未读信息
     */
    @Override
    public String getAllUnreadMsgInfo() {
        // Called synchronously, with no support check.
        return Tcysdk.getInstance().getAllUnreadMsgInfo();
    }

    /**
     * 加入聊天室
     */
    public void joinChatRoom(String roomid, final long ValueMap) {
        // The join time is read once, when the callback is built before the join request. It is
        // then echoed in the anonymous object's time field with every callback for this room.
        ChatCallBack cb = requireChatCallBack(ValueMap, roomid, new Object() {
            long time = com.beldaro.tools.Tools.getJoinChatRoomTime();
        });

        SnsBase.getInstance().joinChatRoom(roomid, cb);
    }

    /**
     * 离开聊天室
     */
    public void leaveChatRoom(String roomid) {
        SnsBase.getInstance().leaveChatRoom(roomid);
    }

    /**
     * 发送文本消息
     *
     * @param sendto   发送对象
     * @param chattype 单聊或群聊
     */
    public void sendTextMessage(String msg, String sendto, String chattype, final long ValueMap) {
        try {
            // ChatType.valueOf needs the exact enum constant name. An unknown name throws
            // IllegalArgumentException, which is logged, and nothing is sent.
            ChatType type = ChatType.valueOf(chattype);
            final String message = msg;
            ChatCallBack cb = requireChatCallBack(ValueMap, sendto, new Object() {
                // The message text is echoed back with every callback, so the game can tell which
                // send a result belongs to.
                String text = message;
            });

            SnsBase.getInstance().sendTextMessage(msg, sendto, type, cb);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "Invalid ChatType:" + chattype);
        }
    }

    /**
     * 发送图片消息
     *
     * @param sendto    范例 "global_123456" 所有
     *                  "global_group_1234567_4" 执达
     *                  "global_group_1234567" 家族
     *                  "global_123456"  好友
     *                  "101220_1" 对战好友
     */
    public void sendImageMessage(final String picpath, String sendto, String chattype, final long ValueMap) {
        try {
            ChatType type = ChatType.valueOf(chattype);
            ChatCallBack cb = requireChatCallBack(ValueMap, sendto, new Object() {
                // The picture path is echoed back with every callback, together with the ValueMap
                // and target.
                String path = picpath;
            });

            SnsBase.getInstance().sendImageMessage(picpath, sendto, type, cb);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "Invalid ChatType:" + chattype);
        }
    }

    /**
     * 发送语言消息
     */
    public void sendVoiceMessage(String sendto, String chattype, final long ValueMap) {
        try {
            ChatType type = ChatType.valueOf(chattype);

            ChatCallBack cb = requireChatCallBack(ValueMap, sendto, new Object() {
                // Path and length are read from the recorder when the callback is built, so they
                // describe the recording left by the last speakDone(true).
                String filePath = mVoiceRecorder.getVoiceFilePath();
                long length = mVoiceRecorder.getVoiceLength();
            });

            SnsBase.getInstance().sendVoiceMessage(mVoiceRecorder, sendto, type, cb);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "Invalid ChatType:" + chattype);
        }
    }

    @Override
    public void speak() {
        Log.d(TAG, "speak()");
        // Needs mVoiceRecorder to exist, which happens only once the constructor's main-thread
        // runnable has run.
        mVoiceRecorder.startRecording();
    }

    @Override
    public String speakDone(boolean produce) {
        String filePath = "";
        // When produce is true, recording stops and its file path is returned. When it is false,
        // the recording is discarded and "" is returned, so an empty result means nothing was
        // kept.
        if (produce) {
            mVoiceRecorder.stopRecording();
            filePath = mVoiceRecorder.getVoiceFilePath();
        } else {
            mVoiceRecorder.discardRecording();
        }

        return filePath;
    }

    @Override
    public boolean playVoice(String filePath) {
        VoiceHelper helper = VoiceHelper.getInstance();
        // Only one voice plays at a time. A second request while one is playing is refused with
        // false, not queued.
        if (helper.isPlaying()) {
            return false;
        } else {
            final String classname = getClass().getName();
            helper.playVoice(filePath, new OnMusicPlayListener() {

                @Override
                public void onMusicPlayStart() {
                    // Start and finish are both reported with this class name and the file path,
                    // tagged "onStart" and "onStop".
                    TcyFriendWrapper.onVoicePlay(classname, filePath, "onStart");
                }

                @Override
                public void onMusicPlayDone() {
                    TcyFriendWrapper.onVoicePlay(classname, filePath, "onStop");
                }
            });
            return true;
        }
    }

    @Override
    public void stopPlayVoice() {
        VoiceHelper helper = VoiceHelper.getInstance();
        helper.stopPlayVoice();
    }

    /**
     * 解析ChatMessage
     *
     * @param msg 接收到的消息
     */
    private void onChatMessage(ChatMessage msg) {
        // The message type's enum name is sent as a string together with the sender, the recipient
        // and the content object built by getContent.
        TcyFriendWrapper.onChatMessage(getClass().getName(), msg.getFrom(), msg.getTo(), msg.getType().toString(), getContent(msg));
    }

    /**
     * 解析消息内容
     *
     * @param msg 接收到的消息
     */
    private Object getContent(ChatMessage msg) {

        Object content = null;

        final ChatMessageBody messageBody = msg.getMessageBody();
        // Builds a type-specific anonymous object holding the message time plus that type's body
        // fields. Each cast relies on the body matching the message type. A type other than TXT,
        // IMAGE, FILE or VOICE leaves content null.
        switch (msg.getType()) {
            case TXT: {
                final ChatTextMessageBody body = (ChatTextMessageBody) messageBody;
                content = new Object() {
                    String message = body.getMessage();
                    long   time    = msg.getMsgTime();
                };
                break;
            }
            case IMAGE: {
                final ChatImageMessageBody body = (ChatImageMessageBody) messageBody;
                content = new Object() {
                    String localUrl  = body.getLocalUrl();
                    String remoteUrl = body.getRemoteUrl();
                    int    width     = body.getWidth();
                    int    height    = body.getHeight();
                    long   time      = msg.getMsgTime();
                };
                break;
            }
            case FILE: {
                final ChatFileMessageBody body = (ChatFileMessageBody) messageBody;
                content = new Object() {
                    String localUrl  = body.getLocalUrl();
                    String remoteUrl = body.getRemoteUrl();
                    long   time      = msg.getMsgTime();
                };
                break;
            }

            case VOICE: {
                final ChatVoiceMessageBody body = (ChatVoiceMessageBody) messageBody;
                content = new Object() {
                    String localUrl  = body.getLocalUrl();
                    String remoteUrl = body.getRemoteUrl();
                    int    length    = body.getLength();
                    long   time      = msg.getMsgTime();
                };
                break;
            }
        }

        return content;
    }

    /**
     * Builds a callback that reports every outcome to TcyFriendWrapper with this class name and
     * the caller's ValueMap and target, so results can be matched to their request. Success
     * carries the original userdata, while progress and error carry a new object holding the
     * progress and status, or the code and error.
     */
    ChatCallBack requireChatCallBack(final long ValueMap, final String sendto, final Object userdata) {
        final String classname = getClass().getName();
        return new ChatCallBack() {

            @Override
            public void onSuccess() {
                TcyFriendWrapper.onChatCallBack(classname, ValueMap, sendto, "onSuccess", userdata);
            }

            @Override
            public void onProgress(int progress, String status) {
                // Copied into final locals so the anonymous object can capture them. Field
                // initialisers that referred to progress would resolve to the object's own field,
                // not the parameter.
                final int p = progress;
                final String s = status;
                TcyFriendWrapper.onChatCallBack(classname, ValueMap, sendto, "onProgress", new Object() {
                    int     progress = p;
                    String  status   = s;
                });
            }

            @Override
            public void onError(int code, String error) {
                final int c = code;
                final String err = error;
                TcyFriendWrapper.onChatCallBack(classname, ValueMap, sendto, "onError", new Object() {
                    int    code  = c;
                    String error = err;
                });
            }
        };
    }
}
