/*
 * Posts nine caller form fields to the DANRENJIARU address and reduces the JSON reply to msg and
 * success in a Bundle. The constructor turns the form strings into request pairs after a leading
 * areaId. parserResponse reads the reply the same way as the other msg/success threads in this
 * package.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 申请个人加入
 * 
 * @param context
 * @param handler
 * @param userId 用戶編號
 * @param userName
 * @param name 姓名
 * @param gender 性別
 * @param birthday 出生年月日
 * @param idNumber 證件號碼
 * @param phone 聯系電話
 * @param jobUnit 工作單位
 * @param address 家庭住址
 */

public class DanrenjiaruThread extends HttpPostThread {
	public DanrenjiaruThread(Context context, Handler handler,String userId,String userName,String name,String gender,String birthday,String idNumber,
			String phone,String jobUnit,String address) {

		this.url = RequestSetting.HttpHandleAddress.DANRENJIARU;
		this.mContext = context;
		this.handler = handler;
		// areaId is not a parameter: it always comes from
		// RequestSetting.HttpHandleAddress.ADDRESSID and is the first pair sent.
		requestMap.add(new Pair<String, String>("areaId", RequestSetting.HttpHandleAddress.ADDRESSID ));
		requestMap.add(new Pair<String, String>("userId", userId));
		requestMap.add(new Pair<String, String>("userName", userName));
		requestMap.add(new Pair<String, String>("name",name));
		requestMap.add(new Pair<String, String>("gender", gender ));
        requestMap.add(new Pair<String, String>("birthday", birthday));
        requestMap.add(new Pair<String, String>("idNumber", idNumber ));
        requestMap.add(new Pair<String, String>("phone",phone));
        requestMap.add(new Pair<String, String>("jobUnit", jobUnit ));
        requestMap.add(new Pair<String, String>("address", address ));
	}

	@Override
	public Bundle parserResponse(String response) {
		Bundle responsebundle = new Bundle();
		
		
		JsonParser parser = new JsonParser();
		JsonObject jsonObject = parser.parse(response).getAsJsonObject();
		// A missing or JSON-null msg or success makes these lines throw instead of returning.
		responsebundle.putString("msg", jsonObject.get("msg").getAsString());
		responsebundle.putBoolean("success", jsonObject.get("success").getAsBoolean());
		
		
		
		return responsebundle;
	}

}
