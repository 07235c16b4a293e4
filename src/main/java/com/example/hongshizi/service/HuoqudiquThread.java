/*
 * Posts fatherId "47" to RequestSetting.HttpHandleAddress.HUOQUDIQU and turns the JSON reply's
 * "list" array into a list of id/name maps. The list is stored in the Bundle under "list", which
 * HttpPostThread.run attaches to the SUCCESS message.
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
 * 功能描述：获取地区
 * 
 * 
 */
public class HuoqudiquThread extends HttpPostThread {

	public HuoqudiquThread(Context context, Handler mHandler) {
		super();
		this.url = RequestSetting.HttpHandleAddress.HUOQUDIQU;
		mContext = context;
		handler = mHandler;
		this.requestMap.add(new Pair<String, String>("fatherId", "47"));
	}

	@Override
	public Bundle parserResponse(String str) {

		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		Bundle bundle = new Bundle();
		JsonParser parser = new JsonParser();
		// The body must be a JSON object; otherwise getAsJsonObject throws and run reports
		// CONNECTFAIL.
		JsonObject jsonObject = parser.parse(str).getAsJsonObject();
		JsonArray jArray = null;
		// A missing or non-array "list" leaves jArray null, and the bundle gets an empty list.
		try {
			jArray = jsonObject.get("list").getAsJsonArray();
		} catch (Exception e) {
		}
		if (jArray != null && jArray.size() > 0) {
			for (int i = 0; i < jArray.size(); i++) {
				JsonObject tempObject = jArray.get(i).getAsJsonObject();
				HashMap<String, Object> tempMap = new HashMap<String, Object>();
				// JSON null becomes "", but a missing key makes get return null and this throws;
				// {"list":[{"id":3,"name":null}]} gives one map with id "3" and name "".
				if (tempObject.get("id").isJsonNull()) {
					tempMap.put("id", "");
				} else {
					tempMap.put("id", tempObject.get("id").getAsString());
				}
				if (tempObject.get("name").isJsonNull()) {
					tempMap.put("name", "");
				} else {
					tempMap.put("name", tempObject.get("name").getAsString());
				}
				list.add(tempMap);
			}

		}
		// Always stored, so the receiver finds an ArrayList even when the reply had no entries.
		bundle.putSerializable("list", list);
		return bundle;

	}

}
