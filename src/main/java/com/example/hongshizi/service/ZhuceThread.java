/*
 * Logs in by phone and verification code, and returns "msg" and "success" plus, when the reply
 * includes them, the user's "id" and "userName". The constructor queues only the two credentials.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 登录（首次登录即注册）
 */
public class ZhuceThread extends HttpPostThread {
	/**
	 * Only phone and code are sent, with no areaId.
	 */
	public ZhuceThread(Context context, Handler handler, String phone, String code) {
		super();
		this.url = RequestSetting.HttpHandleAddress.ZHUCE;
		this.mContext = context;
		this.handler = handler;
		requestMap.add(new Pair<String, String>("phone", phone));
		requestMap.add(new Pair<String, String>("code", code));
	}

	@Override
	public Bundle parserResponse(String response) {
		Bundle responsebundle = new Bundle();
		JsonParser parser = new JsonParser();
		JsonObject jsonObject = parser.parse(response).getAsJsonObject();
		// Both keys must be present in the reply or parsing throws.
		responsebundle.putString("msg", jsonObject.get("msg").getAsString());
		responsebundle.putBoolean("success", jsonObject.get("success").getAsBoolean());
		// "id" and "userName" come only with a successful login.
		if (jsonObject.has("id") && !jsonObject.get("id").isJsonNull()) {
			// A numeric id is read as its string form, so 5 becomes "5".
			responsebundle.putString("id", jsonObject.get("id").getAsString());
		}
		if (jsonObject.has("userName") && !jsonObject.get("userName").isJsonNull()) {
			responsebundle.putString("userName", jsonObject.get("userName").getAsString());
		}
		// A reader must treat id and userName as possibly absent; Bundle.getString returns null
		// for a key that was never put.
		return responsebundle;
	}
}
