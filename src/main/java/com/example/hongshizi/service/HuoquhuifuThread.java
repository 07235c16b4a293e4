/*
 * Posts suggestId to RequestSetting.HttpHandleAddress.YIJIANFANKUIHUIFU and collects the "details"
 * text of each element in the reply's "list" array. Each entry becomes a one-key map in the
 * ArrayList stored under "list".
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
 * 功能描述：意见反馈回复
 * 
 * 
 */
public class HuoquhuifuThread extends HttpPostThread {

	public HuoquhuifuThread(Context context, Handler mHandler,String mSuggestId) {
		super();
		this.url = RequestSetting.HttpHandleAddress.YIJIANFANKUIHUIFU;
		mContext = context;
		handler = mHandler;
		// The suggestId passed in is posted as given.
		this.requestMap.add(new Pair<String, String>("suggestId", mSuggestId));
	}

	@Override
	public Bundle parserResponse(String str) {

		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		Bundle bundle = new Bundle();
		JsonParser parser = new JsonParser();
		JsonObject jsonObject = parser.parse(str).getAsJsonObject();
		JsonArray jArray = null;
		try {
			// A missing or non-array "list" leaves jArray null, giving an empty list rather than
			// an error.
			jArray = jsonObject.get("list").getAsJsonArray();
		} catch (Exception e) {
		}
		if (jArray != null && jArray.size() > 0) {
			for (int i = 0; i < jArray.size(); i++) {
				JsonObject tempObject = jArray.get(i).getAsJsonObject();
				HashMap<String, Object> tempMap = new HashMap<String, Object>();
				// A JSON null details becomes ""; an element without the key makes get return null
				// and the parse throws, reported as CONNECTFAIL.
				if (tempObject.get("details").isJsonNull()) {
					tempMap.put("details", "");
				} else {
					tempMap.put("details", tempObject.get("details").getAsString());
				}
				list.add(tempMap);
			}
		}
		// For {"list":[{"details":"ok"},{"details":null}]} the list holds two maps, "ok" and "".
		bundle.putSerializable("list", list);
		return bundle;

	}

}
