/*
 * Requests the donate-goods information for the ADDRESSID area and copies phone and details from
 * the reply's list array straight into the Bundle as strings, reading JSON null as an empty
 * string.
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
 * 我要捐物
 */
public class JuanwuThread extends HttpPostThread{
	public JuanwuThread( Context context,Handler handler) {
		super();
		url =RequestSetting.HttpHandleAddress.IWANTJUANWU;
		mContext = context;
		this.handler = handler;
		requestMap.add(new Pair<String, String>("areaId", RequestSetting.HttpHandleAddress.ADDRESSID));
	}

	@Override
	public Bundle parserResponse(String result) {
		Bundle data = new Bundle();
		JsonParser parser = new JsonParser();
		JsonObject jsonObj = parser.parse(result).getAsJsonObject();
		// If list is missing, not an array, or empty, the returned Bundle holds neither phone nor
		// details, so readers must handle absent keys.
		JsonArray array=null;
		try {
			array=jsonObj.get("list").getAsJsonArray();
		} catch (Exception e) {
			// 没有列表时返回空结果
		}
		
		if(array!=null&&array.size()>0){
			for(int i = 0; i < array.size(); i++){  
				JsonObject t = array.get(0).getAsJsonObject();
		 		if(t.get("phone").isJsonNull()){
		 			data.putString("phone", "");
		 		}else{
		 			data.putString("phone", t.get("phone").getAsString());
		 		}
		 		if(t.get("details").isJsonNull()){
		 			data.putString("details", "");
		 		}else{
		 			data.putString("details", t.get("details").getAsString());
		 		}
			}
	 	}
		return data;
	}
}
