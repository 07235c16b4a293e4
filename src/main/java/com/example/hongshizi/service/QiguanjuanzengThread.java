/*
 * Requests the records for the branch's area and turns the JSON reply into a Bundle that holds,
 * under "list", one map of "address" and "phone" strings per entry. The constructor fills the
 * inherited url, mContext and handler and queues the request pairs, and parserResponse then turns
 * the reply text into the result.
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
 * 器官捐赠
 */
public class QiguanjuanzengThread extends HttpPostThread {
	public QiguanjuanzengThread(Context context, Handler handler) {
		super();
		this.url = RequestSetting.HttpHandleAddress.QIGUANJUANZENG;
		this.mContext = context;
		this.handler = handler;
		// areaId is the only parameter and always comes from RequestSetting, so every instance
		// sends the same request.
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
		if (jsonarray != null && jsonarray.size() > 0) {
			for (int i = 0; i < jsonarray.size(); i++) {
				JsonObject jo = jsonarray.get(i).getAsJsonObject();
				HashMap<String, Object> store = new HashMap<String, Object>();
				// Each entry must carry both keys, because get returns null for a missing key and
				// isJsonNull then throws; a JSON null is stored as "".
				if (jo.get("address").isJsonNull()) {
					store.put("address", "");
				} else {
					store.put("address", jo.get("address").getAsString());
				}
				if (jo.get("phone").isJsonNull()) {
					store.put("phone", "");
				} else {
					store.put("phone", jo.get("phone").getAsString());
				}
				list.add(store);
			}
		}
		// The list is stored even when it is empty, so the Bundle always holds a list under
		// "list".
		responsebundle.putSerializable("list", list);
		return responsebundle;
	}
}
