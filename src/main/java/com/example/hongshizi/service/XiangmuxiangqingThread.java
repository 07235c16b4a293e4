/*
 * Fetches the detail of one project by id and returns its "title", "details" and "image" strings
 * directly in a Bundle, not as a list.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 项目详情
 */
public class XiangmuxiangqingThread extends HttpPostThread {
	public XiangmuxiangqingThread(Context context, Handler handler, String id) {
		super();
		this.url = RequestSetting.HttpHandleAddress.XIANGMUXIANGQING;
		this.mContext = context;
		this.handler = handler;
		// The project id is the only parameter.
		requestMap.add(new Pair<String, String>("id", id));
	}

	@Override
	public Bundle parserResponse(String response) {
		Bundle responsebundle = new Bundle();
		JsonParser parser = new JsonParser();
		JsonObject jsonObject = parser.parse(response).getAsJsonObject();
		// Only the first entry of "list" is used; an empty or missing list throws.
		JsonObject jo = jsonObject.get("list").getAsJsonArray().get(0)
				.getAsJsonObject();
		// All three keys must be present in that first entry. A JSON null gives "", so a reader
		// always finds a string under each key.
		if (jo.get("title").isJsonNull()) {
			responsebundle.putString("title", "");
		} else {
			responsebundle.putString("title", jo.get("title").getAsString());
		}
		if (jo.get("details").isJsonNull()) {
			responsebundle.putString("details", "");
		} else {
			responsebundle.putString("details", jo.get("details").getAsString());
		}
		if (jo.get("image").isJsonNull()) {
			responsebundle.putString("image", "");
		} else {
			responsebundle.putString("image", jo.get("image").getAsString());
		}
		// Unlike the list threads, nothing is stored under "list"; the three keys sit directly in
		// the Bundle.
		return responsebundle;
	}
}
