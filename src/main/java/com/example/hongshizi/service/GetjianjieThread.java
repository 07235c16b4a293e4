/*
 * Fetches title and details entries for the area set in RequestSetting. It returns them, in reply
 * order, as maps in an ArrayList under the key list.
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
 * 关于志愿服务页面
 * 
 * @param context
 * @param handler
 */
public class GetjianjieThread extends HttpPostThread {
	public GetjianjieThread(Context context, Handler handler) {

		this.url = RequestSetting.HttpHandleAddress.JIANJIE;
		this.mContext = context;
		this.handler = handler;
		requestMap.add(new Pair<String, String>("areaId",
				RequestSetting.HttpHandleAddress.ADDRESSID));

	}

	@Override
	public Bundle parserResponse(String response) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		Bundle responsebundle = new Bundle();

		JsonParser parser = new JsonParser();
		// The top-level reply must be a JSON object; this parse sits outside the try, so bad input
		// throws from here.
		JsonObject jsonObject = parser.parse(response).getAsJsonObject();
		JsonArray jsonarray = null;

		try {
			// A missing or non-array list is caught here and yields an empty list in the Bundle.
			jsonarray = jsonObject.get("list").getAsJsonArray();

		} catch (Exception e) {
		}

		if (jsonarray != null && jsonarray.size() > 0) {
			for (int i = 0; i < jsonarray.size(); i++) {
				JsonObject jo = jsonarray.get(i).getAsJsonObject();
				HashMap<String, Object> store = new HashMap<String, Object>();

				// Each element must be an object with title and details keys. A JSON null becomes
				// an empty string, and an absent key throws.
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
				
				list.add(store);
			}
		}
		responsebundle.putSerializable("list", list);

		return responsebundle;
	}

}
