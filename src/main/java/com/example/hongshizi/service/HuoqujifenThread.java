/*
 * Asks the server for one user's points. The constructor sets the inherited url, context and
 * handler plus a single userId pair, and parserResponse puts the reply's score under "score" in
 * the returned Bundle.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 获取积分
 */
public class HuoqujifenThread extends HttpPostThread {
	public HuoqujifenThread(Context context, Handler handler, String userId) {
		super();
		this.url = RequestSetting.HttpHandleAddress.HUOQUJIFEN;
		this.mContext = context;
		this.handler = handler;
		requestMap.add(new Pair<String, String>("userId", userId));
	}

	@Override
	public Bundle parserResponse(String response) {
		Bundle responsebundle = new Bundle();
		JsonParser parser = new JsonParser();
		JsonObject jsonObject = parser.parse(response).getAsJsonObject();
		// "score" must be present; JSON null becomes "".
		if (jsonObject.get("score").isJsonNull()) {
			responsebundle.putString("score", "");
		} else {
			// getAsString turns a number such as 120 into "120", which MyjifenActivity shows as
			// is.
			responsebundle.putString("score", jsonObject.get("score").getAsString());
		}
		return responsebundle;
	}
}
