/*
 * Requests one user's details by id and returns them under the key list. The list holds either no
 * map or one map with name, birthday, gender, phone and address. A JSON-null field becomes an
 * empty string, so readers never see null for these five keys.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

public class GetgerenxinxiThread extends HttpPostThread {

	/**
	 * 
	 * @param context
	 * @param handler
	 * @param id
	 *            用户id
	 */
	public GetgerenxinxiThread(Context context, Handler handler, String id) {
		this.url = RequestSetting.HttpHandleAddress.GETRGERENXINXI;
		this.mContext = context;
		this.handler = handler;

		requestMap.add(new Pair<String, String>("id", id));

	}

	@Override
	public Bundle parserResponse(String response) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		Bundle responsebundle = new Bundle();

		JsonParser parser = new JsonParser();
		JsonObject jsonObject = parser.parse(response).getAsJsonObject();

		// The user key must exist: if it is absent, get returns null and isJsonNull throws. A
		// JSON-null user leaves the list with zero maps.
		if (!jsonObject.get("user").isJsonNull()) {
			JsonObject jo = jsonObject.get("user").getAsJsonObject();
			HashMap<String, Object> store = new HashMap<String, Object>();


			// Each of the five fields must be present in user, though it may be JSON null.
			if (jo.get("name").isJsonNull()) {
				store.put("name", "");
			} else {
				store.put("name", jo.get("name").getAsString());
			}

			if (jo.get("birthday").isJsonNull()) {
				store.put("birthday", "");
			} else {
				store.put("birthday", jo.get("birthday").getAsString());
			}
			if (jo.get("gender").isJsonNull()) {
				store.put("gender", "");
			} else {
				store.put("gender", jo.get("gender").getAsString());
			}
			if (jo.get("phone").isJsonNull()) {
				store.put("phone", "");
			} else {
				store.put("phone", jo.get("phone").getAsString());
			}
			if (jo.get("address").isJsonNull()) {
				store.put("address", "");
			} else {
				store.put("address", jo.get("address").getAsString());
			}

			list.add(store);

		}
		responsebundle.putSerializable("list", list);

		return responsebundle;
	}

}
