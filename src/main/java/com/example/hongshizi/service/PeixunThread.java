/*
 * Loads the training list for the ADDRESSID area with type 1. It returns one map per element of
 * the reply's list array, holding id, title, details and image as strings, stored under list in
 * the Bundle.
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

public class PeixunThread  extends HttpPostThread{
	public PeixunThread( Context context,Handler handler) {
		super();
		url =RequestSetting.HttpHandleAddress.PEIXUNLIST;
		mContext = context;
		this.handler = handler;
		requestMap.add(new Pair<String, String>("areaId", RequestSetting.HttpHandleAddress.ADDRESSID));
		requestMap.add(new Pair<String, String>("type", "1"));
	}

	@Override
	public Bundle parserResponse(String result) {
		ArrayList<HashMap<String, Object>> list=new ArrayList<HashMap<String,Object>>();
		Bundle data = new Bundle();
		JsonParser parser = new JsonParser();
		JsonObject jsonObj = parser.parse(result).getAsJsonObject();
		// A missing or non-array list is caught and leaves array null, so an empty ArrayList is
		// still stored.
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
                // For example, an entry {id: 7, title: "A", details: null, image: null} yields id
                // 7, title A, and empty details and image.
                if(t.get("image").isJsonNull()){
		 			hm.put("image", "");
		 		}else{
		 			hm.put("image", t.get("image").getAsString());
		 		}
                // Entries are added in array order, so list index i matches array index i.
                list.add(hm); 
			}
	 	}
		data.putSerializable("list", list); 
		return data;
	}
}
