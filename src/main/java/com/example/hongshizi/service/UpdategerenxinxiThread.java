/*
 * Sends the edited personal details for user id to the server and hands back the reply's "msg" and
 * "success" in a Bundle. The constructor sets the inherited url, mContext and handler and queues
 * six request pairs in a fixed order.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 修改个人信息
 */
public class UpdategerenxinxiThread extends HttpPostThread {
	/**
	 * birthday and gender are sent as plain strings in whatever form the caller passes, and no
	 * areaId is added to this request.
	 */
	public UpdategerenxinxiThread(Context context, Handler handler, String id, String name, String birthday, String gender, String phone, String address) {
		super();
		this.url = RequestSetting.HttpHandleAddress.UPDATEGERENXINXI;
		this.mContext = context;
		this.handler = handler;
		requestMap.add(new Pair<String, String>("id", id));
		requestMap.add(new Pair<String, String>("name", name));
		requestMap.add(new Pair<String, String>("birthday", birthday));
		requestMap.add(new Pair<String, String>("gender", gender));
		requestMap.add(new Pair<String, String>("phone", phone));
		requestMap.add(new Pair<String, String>("address", address));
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
