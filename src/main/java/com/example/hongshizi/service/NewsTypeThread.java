/*
 * Loads the news category list for the ADDRESSID area and returns it in the Bundle under list,
 * with one map per element of the reply's list array holding id and title as strings.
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
 * 获得新闻类型列表
 */
public class NewsTypeThread extends HttpPostThread {
	public NewsTypeThread( Context context,Handler handler) {
		super();
		url =RequestSetting.HttpHandleAddress.HUOQUNEWSTYPE;
		mContext = context;
		this.handler = handler;
		requestMap.add(new Pair<String, String>("areaId", RequestSetting.HttpHandleAddress.ADDRESSID));
	}

	@Override
	public Bundle parserResponse(String result){
		ArrayList<HashMap<String, Object>> list=new ArrayList<HashMap<String,Object>>();
		Bundle data = new Bundle();
		JsonParser parser = new JsonParser();
		JsonObject jsonObj = parser.parse(result).getAsJsonObject();
		// A failure to read list as an array is swallowed, leaving array null and the result an
		// empty list, so a list key is present whenever the reply parses as an object.
		JsonArray array=null;
		try {
			array=jsonObj.get("list").getAsJsonArray();
		} catch (Exception e) {
			// 没有列表时返回空列表
		}
		
		if(array!=null&&array.size()>0){
			for(int i = 0; i < array.size(); i++){  
				JsonObject t = array.get(i).getAsJsonObject();  
				HashMap<String, Object> hm=new HashMap<String, Object>();
		 		// Each entry needs both id and title keys; a JSON null maps to an empty string, so
		 		// {id: 3, title: null} gives id 3 and an empty title.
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
                list.add(hm); 
			}
	 	}
		data.putSerializable("list", list); 
		return data;
	}
}
