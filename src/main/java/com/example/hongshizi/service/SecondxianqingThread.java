/*
 * Fetches the details text of one second-level page by id and returns it in a Bundle under
 * "details", with a JSON null turned into an empty string.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 二级页面详情
 */
public class SecondxianqingThread extends HttpPostThread {
	public SecondxianqingThread(Context context, Handler handler, String id) {
		super();
		this.url = RequestSetting.HttpHandleAddress.SECONDXIANGQING;
		this.mContext = context;
		this.handler = handler;
		// The id is the only parameter; unlike the list requests, no areaId is sent.
		requestMap.add(new Pair<String, String>("id", id));
	}

	@Override
	public Bundle parserResponse(String response) {
		Bundle responsebundle = new Bundle();
		JsonParser parser = new JsonParser();
		// The reply must be a JSON object; a bare array or any other value makes getAsJsonObject
		// throw.
		JsonObject jsonObject = parser.parse(response).getAsJsonObject();
		// "details" must be present; JSON null becomes "".
		if (jsonObject.get("details").isJsonNull()) {
			responsebundle.putString("details", "");
		} else {
			responsebundle.putString("details", jsonObject.get("details").getAsString());
		}
		return responsebundle;
	}
}
