/*
 * Sends one donation. The constructor fills the inherited request fields with the user, project
 * and amount, and parserResponse returns the server's "msg" text and "success" flag in a Bundle.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 捐款
 */
public class JuanzengThread extends HttpPostThread {
	public JuanzengThread(Context context, Handler handler, String userId, String projectId, String money) {
		super();
		this.url = RequestSetting.HttpHandleAddress.JUANZENG;
		this.mContext = context;
		this.handler = handler;
		requestMap.add(new Pair<String, String>("userId", userId));
		requestMap.add(new Pair<String, String>("projectId", projectId));
		// money is forwarded exactly as given: WeigongyiActivity passes a preset such as "20", and
		// JuanzengActivity passes the typed text.
		requestMap.add(new Pair<String, String>("money", money));
	}

	@Override
	public Bundle parserResponse(String response) {
		Bundle responsebundle = new Bundle();
		JsonParser parser = new JsonParser();
		JsonObject jsonObject = parser.parse(response).getAsJsonObject();
		// Both keys must be present in the reply or parsing throws.
		responsebundle.putString("msg", jsonObject.get("msg").getAsString());
		responsebundle.putBoolean("success", jsonObject.get("success").getAsBoolean());
		return responsebundle;
	}
}
