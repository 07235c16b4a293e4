/*
 * Posts the given userId to RequestSetting.HttpHandleAddress.YIJIANFANKUILIST and converts each
 * element of the reply's "list" array into a map of title, details, id and state, all as strings.
 * The maps go into the Bundle under "list" for HttpPostThread to attach to its SUCCESS message.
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
 * 功能描述：意见反馈列表
 * 
 * 
 */
public class HuoqufankuiThread extends HttpPostThread {

	public HuoqufankuiThread(Context context, Handler mHandler,String mUserId) {
		super();
		this.url = RequestSetting.HttpHandleAddress.YIJIANFANKUILIST;
		mContext = context;
		handler = mHandler;
		this.requestMap.add(new Pair<String, String>("userId", mUserId));
	}

	@Override
	public Bundle parserResponse(String str) {

		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		Bundle bundle = new Bundle();
		JsonParser parser = new JsonParser();
		// A body that is not a JSON object throws here, and run reports CONNECTFAIL.
		JsonObject jsonObject = parser.parse(str).getAsJsonObject();
		JsonArray jArray = null;
		try {
			// A missing or non-array "list" is swallowed, leaving an empty result list.
			jArray = jsonObject.get("list").getAsJsonArray();
		} catch (Exception e) {
		}
		if (jArray != null && jArray.size() > 0) {
			for (int i = 0; i < jArray.size(); i++) {
				JsonObject tempObject = jArray.get(i).getAsJsonObject();
				HashMap<String, Object> tempMap = new HashMap<String, Object>();
				// Each of the four keys must be present in every element; a JSON null becomes "",
				// while a missing key throws and fails the whole parse.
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
				if (tempObject.get("id").isJsonNull()) {
					tempMap.put("id", "");
				} else {
					tempMap.put("id", tempObject.get("id").getAsString());
				}
				if (tempObject.get("state").isJsonNull()) {
					tempMap.put("state", "");
				} else {
					// getAsString also accepts numbers, so a state of 1 is stored as "1".
					tempMap.put("state", tempObject.get("state").getAsString());
				}
				list.add(tempMap);
			}
		}
		// Stored even when empty, so the receiver can always read an ArrayList here.
		bundle.putSerializable("list", list);
		return bundle;

	}

}
