/*
 * Fetches one page of donation projects for the branch's area, either of every type or of one
 * typeId. It turns the reply's "list" array into maps of "id", "title" and "image" strings, stored
 * under "list" in a Bundle. Both constructors queue areaId, typeId, pageNo and pageSize in the
 * same order and differ only in where typeId comes from. parserResponse is the same for either
 * kind of request.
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
 * 项目捐赠列表
 */
public class XiangmujuanzengThread extends HttpPostThread {
	/**
	 * @param context
	 * @param handler
	 * @param pageNo
	 *            偏移量（全部类型）
	 */
	public XiangmujuanzengThread(Context context, Handler handler, String pageNo) {
		super();
		this.url = RequestSetting.HttpHandleAddress.XIANGMUJUANZENG;
		this.mContext = context;
		this.handler = handler;
		requestMap.add(new Pair<String, String>("areaId",
				RequestSetting.HttpHandleAddress.ADDRESSID));
		// This constructor sends typeId "0" for the all-types listing.
		requestMap.add(new Pair<String, String>("typeId", "0"));
		requestMap.add(new Pair<String, String>("pageNo", pageNo));
		// The page size is fixed at 10 in both constructors, and pageNo is passed through
		// unchanged.
		requestMap.add(new Pair<String, String>("pageSize", "10"));
	}

	/**
	 * @param context
	 * @param handler
	 * @param typeId 项目类型
	 * @param pageNo  偏移量
	 */
	public XiangmujuanzengThread(Context context, Handler handler, String typeId, String pageNo) {
		// Same request as the other constructor except that typeId comes from the caller, so
		// passing "0" builds exactly the same request pairs as the three-argument form.
		super();
		this.url = RequestSetting.HttpHandleAddress.XIANGMUJUANZENG;
		this.mContext = context;
		this.handler = handler;
		requestMap.add(new Pair<String, String>("areaId",
				RequestSetting.HttpHandleAddress.ADDRESSID));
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
			// A missing or non-array "list" gives an empty list.
			jsonarray = jsonObject.get("list").getAsJsonArray();
		} catch (Exception e) {
		}
		// An absent, non-array or empty "list" all give an empty result rather than an error.
		if (jsonarray != null && jsonarray.size() > 0) {
			for (int i = 0; i < jsonarray.size(); i++) {
				// A non-object element throws and ends parsing of the whole page.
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
				// Like id and title, image must be present in each entry; a JSON null is stored as
				// "" and any other value as its string form.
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
