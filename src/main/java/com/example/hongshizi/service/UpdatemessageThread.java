/*
 * Marks one message as read on the server by its id and returns the reply's "msg" and "success" in
 * a Bundle.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 消息已读
 */
public class UpdatemessageThread extends HttpPostThread {
	public UpdatemessageThread(Context context, Handler handler, String id) {
		super();
		this.url = RequestSetting.HttpHandleAddress.UPDATEMESSAGE;
		this.mContext = context;
		this.handler = handler;
		// Only the message id is sent; no user id or areaId goes with it.
		requestMap.add(new Pair<String, String>("id", id));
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
