/*
 * Fetches the organisation card list for the area in ADDRESSID. It flattens each entry of the
 * reply's list array into a map of address, webAddress and phone, then stores these maps in the
 * Bundle under list as an ArrayList.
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
 * 红十字机构名片获得线程
 */
public class JigoumingpianThread extends HttpPostThread {
	public JigoumingpianThread(Context context,Handler handler) {
		super();
		url =RequestSetting.HttpHandleAddress.JIGOUMINGPIAN;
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
		JsonArray array=null;
		// A missing or non-array list leaves array null, so the Bundle still gets an empty list
		// instead of failing.
		try {
			array=jsonObj.get("list").getAsJsonArray();
		} catch (Exception e) {
			// 没有列表时返回空列表
		}
		
		if(array!=null&&array.size()>0){
			for(int i = 0; i < array.size(); i++){  
				JsonObject t = array.get(i).getAsJsonObject();  
				HashMap<String, Object> hm=new HashMap<String, Object>();
		 		// A JSON null becomes an empty string; a key absent from the entry is not covered
		 		// and throws.
		 		if(t.get("address").isJsonNull()){
		 			hm.put("address", "");
		 		}else{
		 			hm.put("address", t.get("address").getAsString());
		 		}
		 		if(t.get("webAddress").isJsonNull()){
		 			hm.put("webAddress", "");
		 		}else{
		 			hm.put("webAddress", t.get("webAddress").getAsString());
		 		}
		 		if(t.get("phone").isJsonNull()){
		 			hm.put("phone", "");
		 		}else{
		 			hm.put("phone", t.get("phone").getAsString());
		 		}
                list.add(hm); 
			}
	 	}
		
		data.putSerializable("list", list); 
		return data;
	}
}
