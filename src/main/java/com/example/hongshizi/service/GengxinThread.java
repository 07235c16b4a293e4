/*
 * Asks the update address for data on this app and keeps the first entry's version and path
 * strings in a Bundle.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class GengxinThread extends HttpPostThread  {

	public GengxinThread(Context context, Handler handler){

		// Posts to the update server of RequestSetting, with a fixed appId.
		this.url = RequestSetting.HttpHandleAddress.UPDATE_IP_PORT + "/download/renewApk.mob";
		this.mContext = context;
		this.handler = handler;
		
		requestMap.add(new Pair<String, String>("appId", "37" ));
		
	}

	@Override
	public Bundle parserResponse(String response) {
		Bundle responsebundle = new Bundle();
		
		JsonParser parser = new JsonParser();
		JsonArray jsonarray = null;
		
		try {
			// A reply that is not valid JSON, or not a top-level array, is swallowed here, leaving
			// jsonarray null and the Bundle empty.
			jsonarray = parser.parse(response).getAsJsonArray();
			
		} catch (Exception e) {
		}
		
		if(jsonarray != null && jsonarray.size() > 0){
				// Only index 0 is read. Callers can tell whether any data came back by checking
				// for the version key.
				JsonObject jo = jsonarray.get(0).getAsJsonObject();
				
				responsebundle.putString("version", jo.get("version").getAsString());
				responsebundle.putString("path", jo.get("path").getAsString());
		}
		
		return responsebundle;
	}

}
