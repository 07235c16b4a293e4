/*
 * Posts imageId to RequestSetting.HttpHandleAddress.HUOQULUNBOXIANGQING and puts the "details"
 * string of the first element of the reply's "list" array into the Bundle.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 功能描述：获取轮播图详情
 * 
 * 
 */
public class HuoqulunboxiangqinThread extends HttpPostThread {

	public HuoqulunboxiangqinThread(Context context, Handler mHandler,String mImageId) {
		super();
		this.url = RequestSetting.HttpHandleAddress.HUOQULUNBOXIANGQING;
		mContext = context;
		handler = mHandler;
		this.requestMap.add(new Pair<String, String>("imageId", mImageId));
	}

	@Override
	public Bundle parserResponse(String str) {

		Bundle bundle = new Bundle();
		JsonParser parser = new JsonParser();
		JsonObject jsonObject = parser.parse(str).getAsJsonObject();
		JsonArray jArray = null;
		try {
			// A missing or non-array "list" is swallowed, and the bundle is returned without a
			// "details" key.
			jArray = jsonObject.get("list").getAsJsonArray();
		} catch (Exception e) {
		}
		if (jArray != null && jArray.size() > 0) {
			// Elements after the first are ignored.
			JsonObject tempObject = jArray.get(0).getAsJsonObject();
			// No JSON null check here: a null details makes getAsString throw, and run reports
			// CONNECTFAIL.
			bundle.putString("details", tempObject.get("details").getAsString());
		}
		return bundle;

	}

}
