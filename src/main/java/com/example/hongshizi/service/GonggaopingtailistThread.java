/*
 * Requests one page of entries from the GONGGAOPINGTAILIST address and maps each item of the
 * reply's news array to id, title and image strings, in reply order. Both constructors build the
 * same four request pairs in the same order: areaId, typeId, pageNo and pageSize. They differ only
 * in whether typeId is fixed or given. Unlike GonggaopingtaiThread, no details field is read.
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
 * 公告平台
 * 
 * @param context
 * @param handler
 */
public class GonggaopingtailistThread extends HttpPostThread {
	/**
	 * 
	 * @param context
	 * @param handler
	 * @param pageNo
	 *            偏移量
	 */
	public GonggaopingtailistThread(Context context, Handler handler,
			String pageNo) {

		this.url = RequestSetting.HttpHandleAddress.GONGGAOPINGTAILIST;
		this.mContext = context;
		this.handler = handler;
		requestMap.add(new Pair<String, String>("areaId",
				RequestSetting.HttpHandleAddress.ADDRESSID));
		// The short form fixes typeId at "0". For example, new GonggaopingtailistThread(ctx, h,
		// "2") sends areaId=ADDRESSID, typeId=0, pageNo=2, pageSize=10.
		requestMap.add(new Pair<String, String>("typeId", "0"));
		requestMap.add(new Pair<String, String>("pageNo", pageNo));
		// pageSize is fixed at 10 in both constructors and cannot be set by the caller.
		requestMap.add(new Pair<String, String>("pageSize", "10"));

	}
/**
 * 公告平台
 * @param context
 * @param handler
 * @param typeId 公告类型
 * @param pageNo  偏移量
 */
	public GonggaopingtailistThread(Context context, Handler handler,
			String typeId, String pageNo) {

		this.url = RequestSetting.HttpHandleAddress.GONGGAOPINGTAILIST;
		this.mContext = context;
		this.handler = handler;
		requestMap.add(new Pair<String, String>("areaId",
				RequestSetting.HttpHandleAddress.ADDRESSID));
		// typeId and pageNo are passed through as given; a null is added to the pair unchanged.
		requestMap.add(new Pair<String, String>("typeId", typeId));
		requestMap.add(new Pair<String, String>("pageNo", pageNo));
		requestMap.add(new Pair<String, String>("pageSize", "10"));

	}

	@Override
	public Bundle parserResponse(String response) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		Bundle responsebundle = new Bundle();

		JsonParser parser = new JsonParser();
		JsonObject jsonObject = parser.parse(response).getAsJsonObject();
		JsonArray jsonarray = null;

		try {
			// The items sit under news, not list; a missing or non-array news gives an empty list.
			jsonarray = jsonObject.get("news").getAsJsonArray();

		} catch (Exception e) {
		}

		if (jsonarray != null && jsonarray.size() > 0) {
			for (int i = 0; i < jsonarray.size(); i++) {
				JsonObject jo = jsonarray.get(i).getAsJsonObject();
				HashMap<String, Object> store = new HashMap<String, Object>();
				if (jo.get("id").isJsonNull()) {
					store.put("id", "");
				} else {
					store.put("id", jo.get("id").getAsString());
				}

				if (jo.get("title").isJsonNull()) {
					store.put("title", "");
				} else {
					store.put("title", jo.get("title").getAsString());
				}

			
				if (jo.get("image").isJsonNull()) {
					store.put("image", "");
				} else {
					store.put("image", jo.get("image").getAsString());
				}
				
				list.add(store);

			}
		}
		responsebundle.putSerializable("list", list);

		return responsebundle;
	}

}
