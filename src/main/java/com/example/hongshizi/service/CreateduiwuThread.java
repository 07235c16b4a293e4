/*
 * Posts the caller's userId, title, Phone and Details to the CREATEDUIWU address and turns the
 * JSON reply into a Bundle holding msg and success. The constructor only fills the url, context,
 * handler and request pairs held by HttpPostThread; parserResponse overrides that superclass's
 * reply hook.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 创建队伍
 * 
 * @param context
 * @param handler
 * @param userId 用戶編號
 * @param title 队伍标题
 * @param Phone 队员电话
 * @param Details 队伍簡介
 */
public class CreateduiwuThread extends HttpPostThread {
	public CreateduiwuThread(Context context, Handler handler,String userId,String title,String Phone,String Details) {

		this.url = RequestSetting.HttpHandleAddress.CREATEDUIWU;
		this.mContext = context;
		this.handler = handler;
		requestMap.add(new Pair<String, String>("userId", userId ));
		requestMap.add(new Pair<String, String>("title", title));
		requestMap.add(new Pair<String, String>("Phone", Phone ));
		requestMap.add(new Pair<String, String>("Details", Details ));

	}

	@Override
	public Bundle parserResponse(String response) {
		Bundle responsebundle = new Bundle();
		
		JsonParser parser = new JsonParser();
		JsonObject jsonObject = parser.parse(response).getAsJsonObject();
		
		
		// The reply must be a JSON object with msg and success; if either is absent or JSON null,
		// this throws rather than returning a Bundle.
		responsebundle.putString("msg", jsonObject.get("msg").getAsString());
		responsebundle.putBoolean("success", jsonObject.get("success").getAsBoolean());
		
		return responsebundle;
	}

}
