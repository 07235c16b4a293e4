/*
 * Fetches one help request by id and returns the reply's "list" entries as maps of "title",
 * "details" and three image strings. Although a single id is asked for, the result keeps the list
 * shape of the list threads. The returned "list" may therefore hold zero, one or more maps.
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
 * 求助详情
 */
public class XiangqingqiuzhuThread extends HttpPostThread {
	public XiangqingqiuzhuThread(Context context, Handler handler, String id) {
		super();
		this.url = RequestSetting.HttpHandleAddress.XIANGQINGQIUZHU;
		this.mContext = context;
		this.handler = handler;
		// Only the id is sent, with no areaId.
		requestMap.add(new Pair<String, String>("id", id));
	}

	@Override
	public Bundle parserResponse(String response) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		Bundle responsebundle = new Bundle();
		JsonParser parser = new JsonParser();
		JsonObject jsonObject = parser.parse(response).getAsJsonObject();
		JsonArray jsonarray = null;
		try {
			// A missing or non-array "list" gives an empty list.
			jsonarray = jsonObject.get("list").getAsJsonArray();
		} catch (Exception e) {
		}
		// An absent, non-array or empty "list" leaves the returned list empty rather than failing.
		// This differs from XiangmuxiangqingThread, which throws on an empty list.
		if (jsonarray != null && jsonarray.size() > 0) {
			for (int i = 0; i < jsonarray.size(); i++) {
				// Every element must be an object carrying all five keys; a missing key makes get
				// return null and the isJsonNull check throw.
				JsonObject jo = jsonarray.get(i).getAsJsonObject();
				HashMap<String, Object> store = new HashMap<String, Object>();
				// imagea to imagec are image paths, "" where the request has no photo.
				if (jo.get("title").isJsonNull()) {
					store.put("title", "");
				} else {
					store.put("title", jo.get("title").getAsString());
				}
				if (jo.get("details").isJsonNull()) {
					store.put("details", "");
				} else {
					store.put("details", jo.get("details").getAsString());
				}
				if (jo.get("imagea").isJsonNull()) {
					store.put("imagea", "");
				} else {
					store.put("imagea", jo.get("imagea").getAsString());
				}
				if (jo.get("imageb").isJsonNull()) {
					store.put("imageb", "");
				} else {
					store.put("imageb", jo.get("imageb").getAsString());
				}
				if (jo.get("imagec").isJsonNull()) {
					store.put("imagec", "");
				} else {
					store.put("imagec", jo.get("imagec").getAsString());
				}
				list.add(store);
			}
		}
		// The list is stored even when it is empty.
		responsebundle.putSerializable("list", list);
		return responsebundle;
	}
}
