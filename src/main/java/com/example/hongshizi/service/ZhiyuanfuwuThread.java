/*
 * Loads the volunteer service entries for the branch's area and turns the reply's "list" array
 * into maps of "title", "details" and "image" strings. They are returned under "list" in a Bundle.
 * The constructor sets the inherited fields and queues areaId, and parserResponse then builds the
 * result.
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
 * 志愿服务
 */
public class ZhiyuanfuwuThread extends HttpPostThread {
	public ZhiyuanfuwuThread(Context context, Handler handler) {
		super();
		this.url = RequestSetting.HttpHandleAddress.ZHIYUANFUWU;
		this.mContext = context;
		this.handler = handler;
		// areaId is the only parameter, so every instance sends the same request.
		requestMap.add(new Pair<String, String>("areaId",
				RequestSetting.HttpHandleAddress.ADDRESSID));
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
		// An empty or absent array skips the loop and leaves the returned list empty.
		if (jsonarray != null && jsonarray.size() > 0) {
			for (int i = 0; i < jsonarray.size(); i++) {
				// Each element must be a JSON object holding all three keys; otherwise
				// getAsJsonObject, or isJsonNull on a null from get, throws.
				JsonObject jo = jsonarray.get(i).getAsJsonObject();
				HashMap<String, Object> store = new HashMap<String, Object>();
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
				if (jo.get("image").isJsonNull()) {
					store.put("image", "");
				} else {
					store.put("image", jo.get("image").getAsString());
				}
				list.add(store);
			}
		}
		// The list is stored even when it is empty, so a reader of "list" always finds one.
		responsebundle.putSerializable("list", list);
		return responsebundle;
	}
}
