/*
 * Posts an areaId taken from RequestSetting.HttpHandleAddress.ADDRESSID to
 * RequestSetting.HttpHandleAddress.HUOQUZHIYUANDUIWU and converts each element of the reply's
 * "list" array into an id/title map. The maps are stored under "list" in the returned Bundle.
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
 * 功能描述：获取志愿队伍
 * 
 * 
 */
public class HuoquzhiyuanduiwuThread extends HttpPostThread {

	public HuoquzhiyuanduiwuThread(Context context, Handler mHandler) {
		super();
		this.url = RequestSetting.HttpHandleAddress.HUOQUZHIYUANDUIWU;
		mContext = context;
		handler = mHandler;
		// The value is read when the object is constructed; a later change to ADDRESSID does not
		// affect an instance that already exists.
		this.requestMap.add(new Pair<String, String>("areaId", RequestSetting.HttpHandleAddress.ADDRESSID));
	}

	@Override
	public Bundle parserResponse(String str) {

		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		Bundle bundle = new Bundle();
		JsonParser parser = new JsonParser();
		JsonObject jsonObject = parser.parse(str).getAsJsonObject();
		JsonArray jArray = null;
		try {
			// A missing or non-array "list" is swallowed, so the bundle gets an empty list.
			jArray = jsonObject.get("list").getAsJsonArray();
		} catch (Exception e) {
		}
		if (jArray != null && jArray.size() > 0) {
			for (int i = 0; i < jArray.size(); i++) {
				JsonObject tempObject = jArray.get(i).getAsJsonObject();
				HashMap<String, Object> tempMap = new HashMap<String, Object>();
				// JSON null becomes ""; an element without id or title makes get return null and
				// the parse throws, reported as CONNECTFAIL.
				if (tempObject.get("id").isJsonNull()) {
					tempMap.put("id", "");
				} else {
					tempMap.put("id", tempObject.get("id").getAsString());
				}
				if (tempObject.get("title").isJsonNull()) {
					tempMap.put("title", "");
				} else {
					tempMap.put("title", tempObject.get("title").getAsString());
				}
				list.add(tempMap);
			}

		}
		// For {"list":[{"id":2,"title":"A"}]} the list holds one map with id "2" and title "A".
		bundle.putSerializable("list", list);
		return bundle;

	}

}
