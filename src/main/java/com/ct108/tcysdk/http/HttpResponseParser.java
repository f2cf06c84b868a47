/*
 * Turns the JSON replies of the SDK's HTTP calls into a result handed to an MCallBack. Each static
 * method follows the same three-way scheme. When the transport errorCode is 0 and the server
 * status marks success, it fills a HashMap keyed by ProtocalKey names and passes on the original
 * code and message. When the status marks failure, it reports -1 with the server's Message.
 * Otherwise it reports -1 with a fixed network-failure text. Any JSONException, including a
 * missing key, becomes -3 with a parse-failed text, and a NullPointerException, such as a null
 * reply with errorCode 0, becomes -3 with a parse-empty text.
 */
package com.ct108.tcysdk.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.ct108.tcysdk.data.struct.RecentlyGameData;
import com.ct108.tcysdk.tools.JSONObjectToDataStruct;
import com.ct108.tcysdk.tools.LogTcy;
import com.ct108.tcysdk.tools.Tools;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponseParser {
	/**
	 * On success the map always carries PendingAuditShow as the raw JSON value. It carries
	 * UserPortraitInfo as a PortraitData only when Data holds a non-null object there, so callers
	 * must expect that key to be absent.
	 */
	public static void parsePortraitInfo(MCallBack callback, int errorCode, String message, JSONObject jo) {
		try {
			if(jo != null)
				LogTcy.LogD(jo.toString());
			
			JSONObject joTemp;
			HashMap<String, Object> params = new HashMap<String, Object>();
			// When errorCode is non-zero, the && stops before jo is touched, so a null jo falls
			// through to the network-failure branch instead of throwing.
			if(errorCode == 0 && jo.getInt(ProtocalKey.StatusCode) == 0) {
				params.put(ProtocalKey.StatusCode, 0);
				
				joTemp = jo.getJSONObject(ProtocalKey.Data);
				params.put(ProtocalKey.PendingAuditShow, joTemp.get(ProtocalKey.PendingAuditShow));
				// org.json's get never returns null. A missing key throws JSONException, and a
				// JSON null comes back as JSONObject.NULL, whose text is "null", so the string
				// check is what skips a null portrait.
				if(joTemp.get(ProtocalKey.UserPortraitInfo) != null && !joTemp.get(ProtocalKey.UserPortraitInfo).toString().equals("null")) {
					PortraitData data = JSONObjectToDataStruct.toPortraitData(joTemp.getJSONObject(ProtocalKey.UserPortraitInfo));
					params.put(ProtocalKey.UserPortraitInfo, data);
				}
				
				callback.onCompleted(errorCode, message, params);
			} else if(errorCode == 0 && jo.getInt(ProtocalKey.StatusCode) != 0) {
				callback.onCompleted(-1, jo.getString(ProtocalKey.Message), null);
			} else {
				callback.onCompleted(-1, "网络请求失败", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			callback.onCompleted(-3, "数据解析为空", null);
		}
	}
	
	/**
	 * Works like parsePortraitInfo, but Data holds an array, which is returned as a SparseArray
	 * keyed by each entry's userid.
	 */
	public static void parsePortraitInfos(MCallBack callback, int errorCode, String message, JSONObject jo) {
		try {
			if(jo != null)
				LogTcy.LogD(jo.toString());
			
			JSONObject joTemp;
			HashMap<String, Object> params = new HashMap<String, Object>();
			if(errorCode == 0 && jo.getInt(ProtocalKey.StatusCode) == 0) {
				params.put(ProtocalKey.StatusCode, 0);
				
				joTemp = jo.getJSONObject(ProtocalKey.Data);
				params.put(ProtocalKey.PendingAuditShow, joTemp.get(ProtocalKey.PendingAuditShow));
				if(joTemp.get(ProtocalKey.UserPortraitInfos) != null && !joTemp.get(ProtocalKey.UserPortraitInfos).toString().equals("null")) {
					JSONArray jArr = joTemp.getJSONArray(ProtocalKey.UserPortraitInfos);
					SparseArray<PortraitData> list = new SparseArray<PortraitData>();
					for(int i = 0; i < jArr.length(); i++) {
						PortraitData data = JSONObjectToDataStruct.toPortraitData(jArr.getJSONObject(i));
						// A later entry with the same userid replaces an earlier one; for entries
						// with userid 7, 9, 7 the array ends with two keys, and the second 7 wins.
						list.put(data.userid, data);
					}
					params.put(ProtocalKey.UserPortraitInfos, list);
				}
				
				callback.onCompleted(errorCode, message, params);
			} else if(errorCode == 0 && jo.getInt(ProtocalKey.StatusCode) != 0) {
				callback.onCompleted(-1, jo.getString(ProtocalKey.Message), null);
			} else {
				callback.onCompleted(-1, "网络请求失败", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			callback.onCompleted(-3, "数据解析为空", null);
		}
	}
	
	/**
	 * Here Data is the friend object itself rather than a wrapper, and on success FriendData is
	 * present only when Data is not JSON null.
	 */
	public static void parseFriendData(MCallBack callback, int errorCode, String message, JSONObject jo) {
		try {
			if(jo != null)
				LogTcy.LogD(jo.toString());
			
			HashMap<String, Object> params = new HashMap<String, Object>();
			if(errorCode == 0 && jo.getInt(ProtocalKey.StatusCode) == 0) {
				params.put(ProtocalKey.StatusCode, 0);
				
				if(jo.get(ProtocalKey.Data) != null && !jo.get(ProtocalKey.Data).toString().equals("null")) {
					FriendData data = new FriendData();
					data = JSONObjectToDataStruct.toFriendData(jo.getJSONObject(ProtocalKey.Data));
					params.put(ProtocalKey.FriendData, data);
				}
				
				callback.onCompleted(errorCode, message, params);
			} else if(errorCode == 0 && jo.getInt(ProtocalKey.StatusCode) != 0) {
				// Unlike the other parsers, a server failure keeps its StatusCode in a non-null
				// map, so the caller can tell failure reasons apart.
				params.put(ProtocalKey.StatusCode, jo.getInt(ProtocalKey.StatusCode));
				callback.onCompleted(-1, jo.getString(ProtocalKey.Message), params);
			} else {
				callback.onCompleted(-1, "网络请求失败", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			callback.onCompleted(-3, "数据解析为空", null);
		}
	}

	/**
	 * Success reports Data.timespan as its raw JSON value. Unless Data.list is JSON null, it also
	 * returns an ArrayList of FriendData in array order under the list key.
	 */
	public static void parseFriendList(MCallBack callback, int errorCode, String message, JSONObject jo) {
		try {
			if(jo != null)
				LogTcy.LogD(jo.toString());
			
			JSONObject joTemp;
			HashMap<String, Object> params = new HashMap<String, Object>();
			if(errorCode == 0 && jo.getInt(ProtocalKey.StatusCode) == 0) {
				params.put(ProtocalKey.StatusCode, 0);
				
				joTemp = jo.getJSONObject(ProtocalKey.Data);
				params.put(ProtocalKey.timespan, joTemp.get(ProtocalKey.timespan));
				// Only JSON null is tested here; a missing list key makes get throw, and the whole
				// reply is then reported as -3.
				if(!joTemp.get(ProtocalKey.list).toString().equals("null")) {
					ArrayList<FriendData> list = new ArrayList<FriendData>();
					JSONArray jArr = joTemp.getJSONArray(ProtocalKey.list);
					for(int i = 0; i < jArr.length(); i++) {
						list.add(JSONObjectToDataStruct.toFriendData(jArr.getJSONObject(i)));
					}
					params.put(ProtocalKey.list, list);
				}
				
				callback.onCompleted(errorCode, message, params);
			} else if(errorCode == 0 && jo.getInt(ProtocalKey.StatusCode) != 0) {
				callback.onCompleted(-1, jo.getString(ProtocalKey.Message), null);
			} else {
				callback.onCompleted(-1, "网络请求失败", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			callback.onCompleted(-3, "数据解析为空", null);
		}
	}

	/**
	 * Has the same shape as parseFriendList, but entries that convert to null are dropped, so the
	 * list can be shorter than the JSON array: three entries with one null conversion give two
	 * items.
	 */
	public static void parseInviteFriendList(MCallBack callback, int errorCode, String message, JSONObject jo) {
		try {
			if(jo != null)
				LogTcy.LogD(jo.toString());
			
			JSONObject joTemp;
			HashMap<String, Object> params = new HashMap<String, Object>();
			if(errorCode == 0 && jo.getInt(ProtocalKey.StatusCode) == 0) {
				params.put(ProtocalKey.StatusCode, 0);
				
				joTemp = jo.getJSONObject(ProtocalKey.Data);
				params.put(ProtocalKey.timespan, joTemp.get(ProtocalKey.timespan));
				if(!joTemp.get(ProtocalKey.list).toString().equals("null")) {
					ArrayList<InviteFriendData> list = new ArrayList<InviteFriendData>();
					JSONArray jArr = joTemp.getJSONArray(ProtocalKey.list);
					for(int i = 0; i < jArr.length(); i++) {
						InviteFriendData inviteFriendData = JSONObjectToDataStruct.toInviteFriendData(jArr.getJSONObject(i));
						if(inviteFriendData != null) {
							list.add(inviteFriendData);
						}
					}
					params.put(ProtocalKey.list, list);
				}
				
				callback.onCompleted(errorCode, message, params);
			} else if(errorCode == 0 && jo.getInt(ProtocalKey.StatusCode) != 0) {
				callback.onCompleted(-1, jo.getString(ProtocalKey.Message), null);
			} else {
				callback.onCompleted(-1, "网络请求失败", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			callback.onCompleted(-3, "数据解析为空", null);
		}
	}
	
	/**
	 * Here Data is the result array itself, with no wrapper object, and each converted entry is
	 * stored as Object, so readers of UserDataBySearch must cast.
	 */
	public static void parseUserSearchResult(MCallBack callback, int errorCode, String message, JSONObject jo) {
		try {
			if(jo != null)
				LogTcy.LogD(jo.toString());
			
			HashMap<String, Object> params = new HashMap<String, Object>();
			if(errorCode == 0 && jo.getInt(ProtocalKey.StatusCode) == 0) {
				params.put(ProtocalKey.StatusCode, 0);
				
				if(!jo.get(ProtocalKey.Data).toString().equals("null")) {
					ArrayList<Object> list = new ArrayList<Object>();
					JSONArray jArr = jo.getJSONArray(ProtocalKey.Data);
					for(int i = 0; i < jArr.length(); i++) {
						list.add(JSONObjectToDataStruct.toUserDataBySearch(jArr.getJSONObject(i)));
					}
					params.put(ProtocalKey.UserDataBySearch, list);
				}
				
				callback.onCompleted(errorCode, message, params);
			} else if(errorCode == 0 && jo.getInt(ProtocalKey.StatusCode) != 0) {
				callback.onCompleted(-1, jo.getString(ProtocalKey.Message), null);
			} else {
				callback.onCompleted(-1, "网络请求失败", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			callback.onCompleted(-3, "数据解析为空", null);
		}
	}
	
	/**
	 * Success here is Status equal to 1 rather than StatusCode 0, and the map carries Status 1.
	 * Each RecentlyGameData has its userid overwritten with the argument, tying the records to the
	 * requested user whatever the reply holds.
	 */
	public static void parseRecentlyGames(int userid, MCallBack callback, int errorCode, String message, JSONObject jo) {
		try {
			if(jo != null)
				LogTcy.LogD(jo.toString());
			
			JSONArray jArr;
			HashMap<String, Object> params = new HashMap<String, Object>();
			if(errorCode == 0 && jo.getInt(ProtocalKey.Status) == 1) {
				params.put(ProtocalKey.Status, 1);

				if(jo.get(ProtocalKey.Data) != null && !jo.get(ProtocalKey.Data).toString().equals("null")) {
					ArrayList<RecentlyGameData> list = new ArrayList<RecentlyGameData>();
					jArr = jo.getJSONArray(ProtocalKey.Data);
					// Taken once before the loop, so every entry from one reply gets the same
					// epoch-millisecond timestamp, which marks when the reply was parsed rather
					// than anything the server sent.
					long currentTime = (new Date()).getTime();
					for (int i = 0; i < jArr.length(); i++) {
						RecentlyGameData data = JSONObjectToDataStruct.toRecentlyGameData(jArr.getJSONObject(i));
						data.userid = userid;
						data.timespan = currentTime;
						list.add(data);
					}
					params.put(ProtocalKey.RecentlyGameInfo, list);
				}

				callback.onCompleted(errorCode, message, params);
			} else if(errorCode == 0 && jo.getInt(ProtocalKey.Status) != 1) {
				callback.onCompleted(-1, jo.getString(ProtocalKey.Message), null);
			} else {
				callback.onCompleted(-1, "网络请求失败", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			callback.onCompleted(-3, "数据解析为空", null);
		}
	}
	
	// 批量更新好友在线状态
	public static void updateFriendStates(MCallBack callback, int errorCode, String message, JSONObject jo) {
		// Writes friend states into global data as a side effect and returns only StatusCode in
		// the map.
		try {
			if(jo != null)
				LogTcy.LogD(jo.toString());
			
			HashMap<String, Object> params = new HashMap<String, Object>();
			if(errorCode == 0 && jo.getInt(ProtocalKey.StatusCode) == 0) {
				params.put(ProtocalKey.StatusCode, 0);

				if(jo.get("Data") != null && !jo.get("Data").toString().equals("null")) {
					JSONObject jObj;
					JSONArray jArr = jo.getJSONArray("Data");
					for (int i = 0; i < jArr.length(); i++) {
						jObj = jArr.getJSONObject(i);
						// Each entry is applied as soon as it is read, so if a later entry fails
						// to parse, the earlier ones are already updated while the caller still
						// gets -3; the literal keys equal ProtocalKey.Data, UserId and State.
						GlobalDataOperator.updateFriendState(jObj.getInt("UserId"), jObj.getInt("State"), Tools.getStringFromJason(jObj, ProtocalKey.OnAppName), Tools.getStringFromJason(jObj, ProtocalKey.GAMECODE));
					}
				}

				callback.onCompleted(errorCode, message, params);
			} else if(errorCode == 0 && jo.getInt(ProtocalKey.StatusCode) != 0) {
				callback.onCompleted(-1, jo.getString(ProtocalKey.Message), null);
			} else {
				callback.onCompleted(-1, "网络请求失败", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			callback.onCompleted(-3, "数据解析为空", null);
		}
	}
	
	/**
	 * Serves replies that carry no payload: success yields a map with only StatusCode 0.
	 */
	public static void handleStatusResponse(MCallBack callback, int errorCode, String message, JSONObject jo) {
		try {
			if(jo != null)
				LogTcy.LogD(jo.toString());
			
			HashMap<String, Object> params = new HashMap<String, Object>();
			if(errorCode == 0 && jo.getInt(ProtocalKey.StatusCode) == 0) {
				params.put(ProtocalKey.StatusCode, 0);

				callback.onCompleted(errorCode, message, params);
			} else if(errorCode == 0 && jo.getInt(ProtocalKey.StatusCode) != 0) {
				callback.onCompleted(-1, jo.getString(ProtocalKey.Message), null);
			} else {
				callback.onCompleted(-1, "网络请求失败", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			callback.onCompleted(-3, "数据解析为空", null);
		}
	}
	
	/**
	 * Persists the filter-word version reply into the Sensitiveword SharedPreferences before
	 * reporting success, and the map holds only StatusCode.
	 */
	public static void saveSensitiveWordVersion(MCallBack callback, int errorCode, String message, JSONObject jo) {
		try {
			if(jo != null)
				LogTcy.LogD(jo.toString());
			
			HashMap<String, Object> params = new HashMap<String, Object>();
			if(errorCode == 0 && jo.getInt(ProtocalKey.StatusCode) == 0) {
				params.put(ProtocalKey.StatusCode, 0);
				// optJSONObject gives null when Data is missing or not an object; the next
				// optString then throws NullPointerException, which is reported as -3 with nothing
				// saved.
				JSONObject data = jo.optJSONObject(ProtocalKey.Data);
				SharedPreferences sp = Tcysdk.getInstance().getTopContext().getSharedPreferences("Sensitiveword", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				// An empty or missing versionnum sets isDownload false and leaves any versionnum
				// stored earlier in place, while a non-empty one sets isDownload true and stores
				// it.
				if(data.optString("versionnum", "").equals("")) {
					edit.putBoolean("isDownload", false);
				} else {
					edit.putBoolean("isDownload", true);
					edit.putString("versionnum", data.optString("versionnum", ""));
				}
				// url is written in both cases, as an empty string when absent.
				edit.putString("url", data.optString("url", ""));
				// commit writes synchronously before the callback runs, so the callback can read
				// the new values at once.
				edit.commit();
				callback.onCompleted(errorCode, message, params);
			} else if(errorCode == 0 && jo.getInt(ProtocalKey.StatusCode) != 0) {
				callback.onCompleted(-1, jo.getString(ProtocalKey.Message), null);
			} else {
				callback.onCompleted(-1, "网络请求失败", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onCompleted(-3, "数据解析失败", null);
		} catch (NullPointerException e) {
			e.printStackTrace();
			callback.onCompleted(-3, "数据解析为空", null);
		}
	}
}
