/*
 * Posts the phone number with a fixed state value to the GETYANZHENGMA address and returns the
 * reply's msg and success in a Bundle.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 获取验证码
 * 
 * @param context
 * @param handler
 * @param phonenumber
 *            手机号码
 */
public class GetyanzhengmaThread extends HttpPostThread {
	public GetyanzhengmaThread(Context context, Handler handler,
			String phonenumber) {

		this.url = RequestSetting.HttpHandleAddress.GETYANZHENGMA;
		this.mContext = context;
		this.handler = handler;
		requestMap.add(new Pair<String, String>("phone", phonenumber));
		// The state value is fixed here and never taken from the caller.
		requestMap.add(new Pair<String, String>("state", "1"));
	}

	@Override
	public Bundle parserResponse(String response) {
		Bundle responsebundle = new Bundle();

		JsonParser parser = new JsonParser();
		JsonObject jsonObject = parser.parse(response).getAsJsonObject();
			
		
		// Both keys are required; an absent or JSON-null msg or success throws here.
		responsebundle.putString("msg", jsonObject.get("msg").getAsString());
		responsebundle.putBoolean("success", jsonObject.get("success").getAsBoolean());
	
		
		return responsebundle;
	}

}
