/*
 * Posts a feedback entry made of the user's id and name, a title and the text, and returns the
 * reply's "msg" and "success" in a Bundle.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 发表意见反馈
 */
public class YijianfankuiThread extends HttpPostThread {
	/**
	 * Four pairs are queued in this order, and no areaId is sent with feedback.
	 */
	public YijianfankuiThread(Context context, Handler handler, String userId, String userName, String title, String details) {
		super();
		this.url = RequestSetting.HttpHandleAddress.YIJIANFANKUI;
		this.mContext = context;
		this.handler = handler;
		requestMap.add(new Pair<String, String>("userId", userId));
		requestMap.add(new Pair<String, String>("userName", userName));
		requestMap.add(new Pair<String, String>("title", title));
		requestMap.add(new Pair<String, String>("details", details));
	}

	@Override
	public Bundle parserResponse(String response) {
		Bundle responsebundle = new Bundle();
		JsonParser parser = new JsonParser();
		// The reply must be a JSON object, or getAsJsonObject throws before either key is read.
		JsonObject jsonObject = parser.parse(response).getAsJsonObject();
		// Both keys must be present in the reply or parsing throws.
		responsebundle.putString("msg", jsonObject.get("msg").getAsString());
		responsebundle.putBoolean("success", jsonObject.get("success").getAsBoolean());
		return responsebundle;
	}
}
