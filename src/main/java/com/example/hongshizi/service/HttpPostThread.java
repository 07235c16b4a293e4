/*
 * Runs one form-encoded HTTP POST on its own thread and reports the outcome to a Handler as a
 * single Message. A subclass sets url, handler and the requestMap pairs before doStart, and
 * supplies parserResponse, which turns a 200 response body into the Bundle attached to the SUCCESS
 * message. run sets up the client with fixed timeouts, sends the pairs as a UTF-8 request body,
 * and picks the message's what from the four status constants according to the status code or the
 * exception thrown. The message is sent from a finally block, so any outcome of the request,
 * including a parse failure, still reaches the handler.
 */
package com.example.hongshizi.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpConnectionParams;

public abstract class HttpPostThread extends Thread{
	protected Context mContext = null;
	protected Handler handler = null ;
	/**
	 * Form fields in insertion order; a list of pairs rather than a map, so a key may repeat and
	 * each occurrence is posted.
	 */
	protected List<Pair<String,String>> requestMap = null;
	protected String dialogTitle = null ;
	protected String dialogMessage = null ;
	protected String url = null ;
	protected boolean dialogFlag = true;
	
	/**
	 * Called on the worker thread, only for HTTP 200, with the body decoded as UTF-8; an exception
	 * thrown here is caught in run and reported as CONNECTFAIL with no data.
	 */
	public abstract Bundle parserResponse(String str);

	/**
	 * Milliseconds allowed to establish the connection; running past it raises
	 * ConnectTimeoutException, reported as TIMEOUT.
	 */
	private static final int timeout = 20 * 1000; // connection timeout
	
	/**
	 * Milliseconds a socket read may wait; a read timeout is not a ConnectTimeoutException, so it
	 * reaches the general catch and is reported as CONNECTFAIL.
	 */
	private static final int so_timeout = 30 * 1000; // so timeout
	
	// 消息状态码
	public static final int SUCCESS = 1; // 成功
	
	public static final int TIMEOUT = 2; // 超时
	
	public static final int CONNECTFAIL = 3; // 取消
	
	public static final int FAIL = 4; // 异常

	public HttpPostThread()
	{
		requestMap = new ArrayList<Pair<String,String>>();
	}
	
	/**
	 * A Thread can be started once, so a second doStart on the same instance throws
	 * IllegalThreadStateException; each request needs a new instance.
	 */
	public void doStart(){		
		start();
	}
	
	public void doStop(){		
		// Only sets the interrupt flag; run checks it after the message has been sent, so the
		// reply still arrives.
		interrupt();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		super.run();
		// handler must be set before start, and the message is bound to that handler.
		Message msg = handler.obtainMessage();
		// The reply names its request, so a screen can drop the reply of a request it replaced.
		msg.obj = this;
		// Only the SUCCESS branch attaches a bundle; FAIL, TIMEOUT and CONNECTFAIL messages carry
		// no data.
		Bundle bundle = new Bundle();
		// Create an instance of HttpClient.
		HttpClient client = new HttpClient();
		client.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,
				so_timeout);
		client.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT,
				timeout);

		// Create a method instance.
		PostMethod method = new PostMethod(url);
		System.out.println("Post url--->" + url);

		// For example, the pairs (userId,"5") and (id,"0") become a two-element array posted as
		// userId=5&id=0.
		NameValuePair[] data = new NameValuePair[this.requestMap.size()];
		for (int i = 0; i < this.requestMap.size(); i++) {
			Pair<String, String> tempPair = this.requestMap.get(i);
			String key = tempPair.first;
			String val = tempPair.second;
			Log.d("key-value", "key=" + key + ";val=" + val);
			data[i] = new NameValuePair(key, val);
		}

		method.setRequestBody(data);
		method.getParams().setContentCharset("utf-8");

		try {
			// Execute the method.
			Log.e("正在连接中", "---");
			int statusCode = client.executeMethod(method);
			System.out.println("code:" + statusCode);
			// Any status other than 200, including other 2xx codes, is FAIL, and the body is not
			// read.
			if (statusCode != HttpStatus.SC_OK) {
				
				msg.what = FAIL;
				Log.e("连接失败", "--");

			} else {
				// Read the response body.
				String respResult = new String(method.getResponseBody(), "utf-8");
				Log.e("响应内容", respResult);
				// 解析返回数据，构造bundle信息
				bundle = parserResponse(respResult);
				msg.what = SUCCESS;
				msg.setData(bundle);
				Log.e("连接完成", "--");
			}
		} catch (ConnectTimeoutException e) {
			msg.what = TIMEOUT;
			Log.e("连接超时", e.toString());
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = CONNECTFAIL;
			Log.e("连接取消", e.toString());

		} finally {
			// Runs before the message is sent, whether the body was read or an exception was
			// thrown.
			method.releaseConnection();
			// 发送消息到Hander
			handler.sendMessage(msg);
			Log.e("连接", "结束");

		}

		if (Thread.currentThread().isInterrupted()) {
			Log.d("tt", "thread is stop after parse");
			return;
		}
	
	}


	

}
