/*
 * Posts userId with fixed id "0" and state "0" to RequestSetting.HttpHandleAddress.HUOQUXIAOXI and
 * turns each element of the reply's "list" array into a map of title, details, state, time, type
 * and id. The list of maps is stored under "list" in the returned Bundle.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能描述：获取列表
 * 
 * 
 */
public class HuoquxiaoxiThread extends HttpPostThread {

	public HuoquxiaoxiThread(Context context, Handler mHandler, String userId) {
		super();
		this.url = RequestSetting.HttpHandleAddress.HUOQUXIAOXI;
		mContext = context;
		handler = mHandler;
		this.requestMap.add(new Pair<String, String>("userId", userId));
		// Both extra fields are the same for every instance; only userId varies.
		this.requestMap.add(new Pair<String, String>("id", "0"));
		this.requestMap.add(new Pair<String, String>("state", "0"));
	}

	@Override
	public Bundle parserResponse(String str) {

		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		Bundle bundle = new Bundle();
		JsonParser parser = new JsonParser();
		JsonObject jsonObject = parser.parse(str).getAsJsonObject();
		JsonArray jArray = null;
		try {
			// A missing or non-array "list" leaves an empty result.
			jArray = jsonObject.get("list").getAsJsonArray();
		} catch (Exception e) {
		}
		if (jArray != null && jArray.size() > 0) {
			for (int i = 0; i < jArray.size(); i++) {
				JsonObject tempObject = jArray.get(i).getAsJsonObject();
				HashMap<String, Object> tempMap = new HashMap<String, Object>();
				// A JSON null becomes ""; every key must be present, because a missing one makes
				// get return null and the parse throws.
				if (tempObject.get("title").isJsonNull()) {
					tempMap.put("title", "");
				} else {
					tempMap.put("title", tempObject.get("title").getAsString());
				}
				if (tempObject.get("details").isJsonNull()) {
					tempMap.put("details", "");
				} else {
					tempMap.put("details", tempObject.get("details").getAsString());
				}
				if (tempObject.get("state").isJsonNull()) {
					tempMap.put("state", "");
				} else {
					tempMap.put("state", tempObject.get("state").getAsString());
				}
				if (tempObject.get("time").isJsonNull()) {
					tempMap.put("time", "");
				} else {
					// time alone is stored as an Integer, so a receiver must handle both Integer
					// and the "" String used for null; a value such as 12.7 is truncated to 12.
					tempMap.put("time", tempObject.get("time").getAsInt());
				}
				if (tempObject.get("type").isJsonNull()) {
					tempMap.put("type", "");
				} else {
					tempMap.put("type", tempObject.get("type").getAsString());
				}
				if (tempObject.get("id").isJsonNull()) {
					tempMap.put("id", "");
				} else {
					// id is read as a string even when numeric, so 7 is stored as "7".
					tempMap.put("id", tempObject.get("id").getAsString());
				}
				list.add(tempMap);
			}
		}
		// Stored even when empty.
		bundle.putSerializable("list", list);
		return bundle;

	}

}
