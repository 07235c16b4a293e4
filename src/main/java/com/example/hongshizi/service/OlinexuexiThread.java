/*
 * Fetches online-learning entries for area 47 with phoneType 1. Each element of the reply's learn
 * array becomes a map of five string fields (id, title, details, image and url), and these maps
 * are collected into an ArrayList under list in the Bundle.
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
 * 在线学习获取列表
 */
public class OlinexuexiThread extends HttpPostThread{
	public OlinexuexiThread( Context context,Handler handler) {
		super();
		url =RequestSetting.HttpHandleAddress.ONLINEXUEXI;
		mContext = context;
		this.handler = handler;
		requestMap.add(new Pair<String, String>("areaId", "47"));
		requestMap.add(new Pair<String, String>("phoneType", "1"));
	}

	@Override
	public Bundle parserResponse(String result) {
		ArrayList<HashMap<String, Object>> list=new ArrayList<HashMap<String,Object>>();
		Bundle data = new Bundle();
		JsonParser parser = new JsonParser();
		JsonObject jsonObj = parser.parse(result).getAsJsonObject();
		// Left null if learn is missing or not an array, which gives an empty list instead of an
		// error.
		JsonArray array=null;
		try {
			array=jsonObj.get("learn").getAsJsonArray();
		} catch (Exception e) {
			// 没有列表时返回空列表
		}

		if(array!=null&&array.size()>0){
			for(int i = 0; i < array.size(); i++){
				JsonObject t = array.get(i).getAsJsonObject();
				HashMap<String, Object> hm=new HashMap<String, Object>();
		 		// All five fields follow the same rule: JSON null becomes an empty string and any
		 		// other value goes through getAsString, so a numeric id of 5 is stored as the
		 		// string 5. An entry lacking one of the five keys throws.
		 		if(t.get("id").isJsonNull()){
		 			hm.put("id", "");
		 		}else{
		 			hm.put("id", t.get("id").getAsString());
		 		}
		 		if(t.get("title").isJsonNull()){
		 			hm.put("title", "");
		 		}else{
		 			hm.put("title", t.get("title").getAsString());
		 		}
		 		if(t.get("details").isJsonNull()){
		 			hm.put("details", "");
		 		}else{
		 			hm.put("details", t.get("details").getAsString());
		 		}
				if(t.get("image").isJsonNull()){
					hm.put("image", "");
				}else{
					hm.put("image", t.get("image").getAsString());
				}
		 		if(t.get("url").isJsonNull()){
		 			hm.put("url", "");
		 		}else{
		 			hm.put("url", t.get("url").getAsString());
		 		}
                list.add(hm);
			}
	 	}
		data.putSerializable("list", list);
		return data;
	}
}
