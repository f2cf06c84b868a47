/*
 * Updates the signed-in user's name, gender, birthday and area on the server and copies each
 * accepted change into local state. Each update method saves the new value in a field and posts it
 * through UserTask. On result 0, an inner callback writes that saved value into UserData, then
 * tells the method's listener and reports to Ct108UserSdk.onActionCallback with a fixed action
 * code. The callback reads the field rather than the request, so a second update of the same kind
 * sent before the first reply makes the first reply store the later value.
 */
package com.ct108.usersdk.logic;

import com.ct108.sdk.Ct108UserUtils;
import com.ct108.sdk.user.MCallBack;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.ct108.sdk.usercenter.UserContext;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.listener.OnModifySexListener;
import com.ct108.usersdk.listener.OnModifyUsernameListener;
import com.ct108.usersdk.listener.OnUpdateAreaListener;
import com.ct108.usersdk.listener.OnUpdateBirthdayListener;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class UserInfoHelper {

    public static final int SEX_MALE = 0;
    public static final int SEX_FEMALE = 1;

    private OnModifyUsernameListener namelistener;

    private OnModifySexListener sexlistener;
    private OnUpdateBirthdayListener updateBirthdayListener;
    private OnUpdateAreaListener updateAreaListener;

    private String name;
    private int sex;

    private String area;
    private String birthday;
    /**
     * Length the area string must have; any other length is refused locally without a request.
     */
    private static final int AREA_STRING_LENGTH = 6;

    public void updateUsername(String UserName, OnModifyUsernameListener aNamelistener) {
        namelistener = aNamelistener;
        // Read by the name callback when the reply arrives.
        name = UserName;
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("UserID", UserData.getInstance().getUserId());
        postData.put("OldUserName", UserData.getInstance().getUserName());
        postData.put("NewUserName", UserName);
        // callBack also rewrites the stored account record, so a saved login keeps the new name.
        UserTask.updateUserName(postData, new callBack());
    }

    /**
     * 
     * 说明:更新用户性别接口
     * 
     * @param aSex SEX_MALE/SEX_FEMALE
     */
    public void updateUserGender(int aSex, OnModifySexListener aSexlistener) {
        sexlistener = aSexlistener;
        sex = aSex;
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("UserID", UserData.getInstance().getUserId());
        // Sent as given; the javadoc expects SEX_MALE or SEX_FEMALE, but no range check is made
        // here.
        postData.put("Sex", aSex);
        UserTask.updateSex(postData, new sexCallBack());
    }

    public void setOnUpdateBirthdayListener(OnUpdateBirthdayListener listener) {
        updateBirthdayListener = listener;
    }

    public void updateBirthday(String aBirthday) {
        birthday = aBirthday;

        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("UserID", UserData.getInstance().getUserId());
        postData.put("Birthday", aBirthday);
        UserTask.updateBirthday(postData, new BirthdayCallBack());
    }

    public void setOnUpdateAreaListener(OnUpdateAreaListener listener) {
        updateAreaListener = listener;
    }

    public void updateArea(String userArea) {
        // For example "12345" (length 5) never reaches the server: the listener gets StatusCode -3
        // in its data and the SDK receives action 17 with -3.
        if (userArea.length() != AREA_STRING_LENGTH) {
            if (updateAreaListener != null) {
                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("StatusCode", -3);
                updateAreaListener.onUpdateAreaCompleted(false, "请求数据不合法", data);
            }
            Ct108UserSdk.onActionCallback(17, -3, "请求数据不合法");
            return;
        }
        area = userArea;
        Map<String, Object> postData = new HashMap<String, Object>();
        // Only the area is posted; no user id is added to this request.
        postData.put("Area", userArea);
        UserTask.updateArea(postData, new UpdateAreaCallBack());
    }

    private class UpdateAreaCallBack implements MCallBack {

        @Override
        public void onCompleted(int result, String msg, HashMap<String, Object> data) {
            if (result == 0) {
                // Writes the value saved by updateArea, not one read from the reply.
                UserData.getInstance().getUserArea().setUserArea(area);
            }

            if (updateAreaListener != null) {
                // The listener gets the server's data map unchanged, whether the update succeeded
                // or failed.
                updateAreaListener.onUpdateAreaCompleted(result == 0, msg, data);
            }

            Ct108UserSdk.onActionCallback(17, result, msg);
        }

    }

    private class BirthdayCallBack implements MCallBack {
        @Override
        public void onCompleted(int result, String msg, HashMap<String, Object> data) {
            if (result == 0) {
                UserData.getInstance().setBirthday(birthday);
            }

            if (updateBirthdayListener != null) {
                updateBirthdayListener.onUpdateBirthdayCompleted(result == 0, msg, data);
            }
            Ct108UserSdk.onActionCallback(16, result, msg);
        }
    }

    private class sexCallBack implements MCallBack {

        @Override
        public void onCompleted(int result, String msg, HashMap<String, Object> data) {
            boolean issucceed = false;
            if (result == 0) {
                issucceed = true;
                UserData.getInstance().setSex(sex);
            }
            if (sexlistener != null) {

                sexlistener.onModifySexCompleted(issucceed, msg);
            }
            // Reported for every result, success or failure.
            Ct108UserSdk.onActionCallback(2, result, msg);
        }
    }

    private class callBack implements MCallBack {

        @Override
        public void onCompleted(int result, String msg, HashMap<String, Object> data) {
            boolean issucceed = false;
            if (result == 0) {
                issucceed = true;
                int userid = UserData.getInstance().getUserId();
                // When no stored record exists for this id, only UserData receives the new name.
                UserInfo userInfo = UserContext.getUserByUserID(userid);
                if (userInfo != null) {
                    userInfo.setName(name);
                    Ct108UserUtils.setUserNameAndPassword(userInfo);
                }
                UserData.getInstance().setUserName(name);
            }
            if (namelistener != null) {
                namelistener.onModifyUsernameCompleted(issucceed, msg);
            }
            Ct108UserSdk.onActionCallback(3, result, msg);
        }
    }
}
