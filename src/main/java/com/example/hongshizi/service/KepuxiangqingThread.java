/*
 * Asks for one popular-science item by id and returns its details text in the Bundle, turning JSON
 * null into an empty string.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 科普知识详情
 */
public class KepuxiangqingThread extends HttpPostThread{
	public KepuxiangqingThread(Context context,Handler handler,String id) {
		super();
		url =RequestSetting.HttpHandleAddress.KEPUZHISHIXIANGQING;
		mContext = context;
		this.handler = handler;
		requestMap.add(new Pair<String, String>("id", id));
	}

	@Override
	public Bundle parserResponse(String result) {
		Bundle data = new Bundle();
		JsonParser parser = new JsonParser();
		JsonObject jsonObj = parser.parse(result).getAsJsonObject();
		// details is read from the top-level object, not from a nested array; a missing key throws
		// here because get returns null.
		if(jsonObj.get("details").isJsonNull()){
			data.putString("details", "");
		}else{
			data.putString("details", jsonObj.get("details").getAsString());
		}
		return data;
	}
}
