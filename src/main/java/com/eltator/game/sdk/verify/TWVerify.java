/*
 * Builds a signed token request from the global app and channel settings plus the caller's
 * extension string, sends it as an HTTP GET and turns the JSON reply into a TwUser. Both auth
 * overloads fill the same parameter map and hand the reply to parseAuthResult. They differ in
 * where the channel id comes from and in whether the sign is also reported through SystemService.
 * Every failure, whether in network, signing or parsing, returns a TwUser made with the
 * no-argument constructor instead of throwing.
 */
package com.eltator.game.sdk.verify;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.utils.TWEncryptUtils;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.net.service.SystemService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests a login token from the SDK server and parses the returned user.
 */
public class TWVerify {
	private static final String TAG = "TWVerify";
	
	public static TwUser auth(Activity activity,String result) {
		TwUser user;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("appID", ""+TwBaseInfo.gAppId);
			params.put("channelID", TwBaseInfo.gChannelId);
			params.put("extension", result);
			params.put("sdkVersionCode", TWSDK.getInstance().getSDKVersionCode());
			// sign = md5 of the concatenated parameters followed by the app key
			StringBuilder sb = new StringBuilder();
			// Only appID, channelID and extension go into the sign, joined with no separators, and
			// sdkVersionCode and the device fields are sent unsigned. With appID 10, channel "5",
			// extension "abc" and key K, the hashed text is "appID=10channelID=5extension=abcK".
			sb.append("appID=").append(TwBaseInfo.gAppId)
					.append("channelID=").append(TwBaseInfo.gChannelId)
				    .append("extension=").append(result)
					.append(TwBaseInfo.gAppKey);
			String sign = TWEncryptUtils.md5(sb.toString()).toLowerCase();
					params.put("sign", sign);

			params.put("devicebrand", SystemUtil.getDeviceBrand());
			params.put("model", SystemUtil.getSystemModel());
			params.put("sdkversion", "3.2.2");
			params.put("systemversion", SystemUtil.getSystemVersion());
			params.put("mnos",""+SystemUtil.getNetworkType(TwBaseInfo.gContext));

			String authResult = TWHttpUtils.httpGet("https://api.sdk.example/user/getToken/", params);

			Log.i("eltator","The sign is \uff1a " + sign);

			SystemService.getInstance().upInfoToServer(TAG,"The sign is " + sign);
			user = parseAuthResult(authResult);

		} catch (Exception e) {
			e.printStackTrace();
			user = new TwUser();
		}

		return user;
	}


	/**
	 * Sends the same request as the other overload, but the channel id in both the parameters and
	 * the sign comes from the argument, and the sign is only logged, not sent to SystemService.
	 */
	public static TwUser auth(Activity activity,String result,String channelId) {
		TwUser user;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("appID", ""+TwBaseInfo.gAppId);
			params.put("channelID", channelId);
			params.put("extension", result);
			params.put("sdkVersionCode", TWSDK.getInstance().getSDKVersionCode());
			// sign = md5 of the concatenated parameters followed by the app key
			StringBuilder sb = new StringBuilder();
			sb.append("appID=").append(TwBaseInfo.gAppId)
					.append("channelID=").append(channelId)
					.append("extension=").append(result)
					.append(TwBaseInfo.gAppKey);
			String sign = TWEncryptUtils.md5(sb.toString()).toLowerCase();
			params.put("sign", sign);

			params.put("devicebrand", SystemUtil.getDeviceBrand());
			params.put("model", SystemUtil.getSystemModel());
			params.put("sdkversion", "3.2.2");
			params.put("systemversion", SystemUtil.getSystemVersion());
			params.put("mnos",""+SystemUtil.getNetworkType(TwBaseInfo.gContext));

			String authResult = TWHttpUtils.httpGet("https://api.sdk.example/user/getToken/", params);

			Log.i("eltator","The sign is \uff1a " + sign);
			// parseAuthResult still compares TwBaseInfo.gChannelId, not channelId, when it picks
			// lenient or strict field reading.
			user = parseAuthResult(authResult);

		} catch (Exception e) {
			e.printStackTrace();
			user = new TwUser();
		}

		return user;
	}
	/**
	 * Returns a filled TwUser only when the reply is non-empty JSON whose "state" is 1 and which
	 * has a "data" object, and every other case gives the no-argument TwUser.
	 */
	private static TwUser parseAuthResult(String authResult) {
		TwUser user;
		if(authResult == null || TextUtils.isEmpty(authResult)) {
			user = new TwUser();
			
		} else {
			try {
				JSONObject jsonObj = new JSONObject(authResult);
				int state = jsonObj.getInt("state");
				if (state != 1) {
					Log.d("eltator", "auth failed. the state is " + state);
					user = new TwUser();
				} else {
					JSONObject jsonData = jsonObj.getJSONObject("data");
					// On the gTencentMtype channel, a missing data field falls back to the opt
					// default (0 for userID, "" for strings). On any other channel a missing field
					// throws JSONException, and the whole user comes back empty.
					if(TwBaseInfo.gChannelId.equals(TwBaseInfo.gTencentMtype)) {
						user = new TwUser(jsonData.optInt("userID")
								, jsonData.optString("sdkUserID")
								, jsonData.optString("username")
								, jsonData.optString("sdkUserName")
								, jsonData.optString("token")
								, jsonData.optString("extension"));
					}else{
						user = new TwUser(jsonData.getInt("userID")
								, jsonData.getString("sdkUserID")
								, jsonData.getString("username")
								, jsonData.getString("sdkUserName")
								, jsonData.getString("token")
								, jsonData.getString("extension"));
					}

				}
			} catch (JSONException e) {
				Log.e("eltator", "back params no at all");
				user = new TwUser();
			}
		}
		return user;
	}
	
}
