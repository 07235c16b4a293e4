/*
 * Fetches the popular-science list for area 47, sent as a literal rather than ADDRESSID. Each
 * element of the reply's kopp array becomes an id/title map inside an ArrayList stored under list.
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
 * 科普知识列表获得线程
 */
public class KepuzhishilistThread extends HttpPostThread {
	public KepuzhishilistThread(Context context,Handler handler) {
		super();
		url =RequestSetting.HttpHandleAddress.KEPUZHISHILIST;
		mContext = context;
		this.handler = handler;
		requestMap.add(new Pair<String, String>("areaId", "47"));
	}
	@Override
	public Bundle parserResponse(String result){
		ArrayList<HashMap<String, Object>> list=new ArrayList<HashMap<String,Object>>();
		Bundle data = new Bundle();
		JsonParser parser = new JsonParser();
		JsonObject jsonObj = parser.parse(result).getAsJsonObject();
		// Stays null when kopp is absent or not an array; the Bundle then carries an empty list.
		JsonArray array=null;
		try {
			array=jsonObj.get("kopp").getAsJsonArray();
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
		 			// getAsString also accepts a JSON number, so an id of 12 is stored as the
		 			// string 12.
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
