/*
 * Submits a group membership application. The constructor queues the branch's areaId, then the
 * applicant's user fields and unit fields, as request pairs. parserResponse reduces the server
 * reply to its "msg" text and "success" flag. The fields url, mContext and handler are inherited
 * and are set here before any pair is added.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 团体入会
 */
public class TuantijiaruThread extends HttpPostThread {
	/**
	 * All eight values are queued as given, after areaId and in the order of the parameters, and
	 * none is checked here.
	 */
	public TuantijiaruThread(Context context, Handler handler, String userId, String userName, String unitName, String legalPerson, String unitNumber, String contact, String phone, String address) {
		super();
		this.url = RequestSetting.HttpHandleAddress.TUANTIJIARU;
		this.mContext = context;
		this.handler = handler;
		requestMap.add(new Pair<String, String>("areaId",
				RequestSetting.HttpHandleAddress.ADDRESSID));
		requestMap.add(new Pair<String, String>("userId", userId));
		requestMap.add(new Pair<String, String>("userName", userName));
		requestMap.add(new Pair<String, String>("unitName", unitName));
		requestMap.add(new Pair<String, String>("legalPerson", legalPerson));
		requestMap.add(new Pair<String, String>("unitNumber", unitNumber));
		requestMap.add(new Pair<String, String>("contact", contact));
		requestMap.add(new Pair<String, String>("phone", phone));
		requestMap.add(new Pair<String, String>("address", address));
	}

	@Override
	public Bundle parserResponse(String response) {
		// The Bundle carries only msg and success; msg holds the server's text whatever the value
		// of success.
		Bundle responsebundle = new Bundle();
		JsonParser parser = new JsonParser();
		JsonObject jsonObject = parser.parse(response).getAsJsonObject();
		// Both keys must be present in the reply or parsing throws.
		responsebundle.putString("msg", jsonObject.get("msg").getAsString());
		responsebundle.putBoolean("success", jsonObject.get("success").getAsBoolean());
		return responsebundle;
	}
}
