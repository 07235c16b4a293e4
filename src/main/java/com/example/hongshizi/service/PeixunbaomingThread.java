/*
 * Submits a training sign-up. The constructor turns its eight string arguments into request pairs
 * in the order given. parserResponse returns the reply's "msg" and "success" in a Bundle, the same
 * shape JuanzengThread returns, so one handler that reads those two keys can serve either.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 培训报名
 */
public class PeixunbaomingThread extends HttpPostThread {
	public PeixunbaomingThread(Context context, Handler handler, String userId, String projectId, String name, String gender, String idNumber, String phone, String jobUnit, String address) {
		super();
		this.url = RequestSetting.HttpHandleAddress.PEIXUNBAOMING;
		this.mContext = context;
		this.handler = handler;
		// Values are added unchanged and not checked here; a null argument becomes a Pair with a
		// null second element.
		requestMap.add(new Pair<String, String>("userId", userId));
		requestMap.add(new Pair<String, String>("projectId", projectId));
		requestMap.add(new Pair<String, String>("name", name));
		requestMap.add(new Pair<String, String>("gender", gender));
		requestMap.add(new Pair<String, String>("idNumber", idNumber));
		requestMap.add(new Pair<String, String>("phone", phone));
		requestMap.add(new Pair<String, String>("jobUnit", jobUnit));
		requestMap.add(new Pair<String, String>("address", address));
	}

	@Override
	public Bundle parserResponse(String response) {
		Bundle responsebundle = new Bundle();
		JsonParser parser = new JsonParser();
		JsonObject jsonObject = parser.parse(response).getAsJsonObject();
		// Both keys must be present in the reply or parsing throws.
		responsebundle.putString("msg", jsonObject.get("msg").getAsString());
		responsebundle.putBoolean("success", jsonObject.get("success").getAsBoolean());
		return responsebundle;
	}
}
