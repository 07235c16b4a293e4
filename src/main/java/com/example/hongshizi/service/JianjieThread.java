/*
 * Prepares a post with no request fields to the ZHUCE address; parserResponse returns null, so no
 * Bundle is built from any reply.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

/**
 * 简介获得线程
 */
public class JianjieThread extends HttpPostThread{
	public JianjieThread( Context context,Handler handler) {
		super();
		url=RequestSetting.HttpHandleAddress.ZHUCE;
		mContext = context;
		this.handler = handler;
	}

	@Override
	public Bundle parserResponse(String result){
		return null;
	}
}
