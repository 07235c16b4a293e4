/*
 * Builds a join-team request: the constructor sets the JIARUZHIYUANDUIWU address and adds nine
 * named fields in a fixed order, and parserResponse reads the JSON reply into a Bundle holding msg
 * and success.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 加入队伍
 */
public class JiaruteamThread extends HttpPostThread{
	public JiaruteamThread( Context context,Handler handler,String userId,String teamId,String name,String gender,String birthday,String IDNumber,String phone,String jobUnit,String address) {
		super();
		url=RequestSetting.HttpHandleAddress.JIARUZHIYUANDUIWU;
		mContext = context;
		this.handler = handler;
		requestMap.add(new Pair<String, String>("userId", userId));
		requestMap.add(new Pair<String, String>("teamId", teamId));
		requestMap.add(new Pair<String, String>("name", name));
		requestMap.add(new Pair<String, String>("gender", gender));
		requestMap.add(new Pair<String, String>("birthday", birthday));
		requestMap.add(new Pair<String, String>("IDNumber", IDNumber));
		requestMap.add(new Pair<String, String>("phone", phone));
		requestMap.add(new Pair<String, String>("jobUnit", jobUnit));
		requestMap.add(new Pair<String, String>("address", address));
	}

	@Override
	public Bundle parserResponse(String result) {
		// Both msg and success must be present in the reply object; Gson returns null for a
		// missing key, so the getAs call throws and no Bundle is returned.
		Bundle data=new Bundle();
		JsonParser parser = new JsonParser();
		JsonObject jsonObj = parser.parse(result).getAsJsonObject();
		data.putString("msg", jsonObj.get("msg").getAsString());
		data.putBoolean("success", jsonObj.get("success").getAsBoolean());
		return data;
	}
}
