/*
 * Runs one HTTP GET on its own thread and reports the outcome to a Handler as a single Message
 * whose what is SUCCESS, FAIL, TIMEOUT or CONNECTFAIL. Before doStart, subclasses set url, handler
 * and either requestMap pairs or list path segments, and they supply parserResponse. The Bundle
 * from parserResponse becomes the data of a SUCCESS message.
 */
package com.example.hongshizi.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.params.HttpConnectionParams;

/**
 * 封装的HttpGet请求 子类实现parserResponse即可
 * <code>parserResponse</code>是处理响应的数据
 * 
 */
public abstract class HttpGetThread extends Thread {

	/**
	 * These are the what codes of the message that run sends; each run that reaches the request
	 * sends one of them.
	 */
	public static final int SUCCESS = 1, TIMEOUT = 2, CONNECTFAIL = 3,
			FAIL = 4;
	// 超时设置
	private static final int timeout = 20000;// 连接超时
	private static final int so_timeout = 30000; // 响应超时

	protected Context mContext;
	protected Handler handler = null;
	protected Boolean urlFlag = true;// 地址制定flag
	protected List<Pair<String, String>> requestMap = null; // 包含参数名与参数值的

	protected String xmlOrJson = ".json"; // 地址结束 是xml或json
	
	protected String dialogTitle = null;//progressDialog显示的标题
	protected String dialogMessage = null;//progressDialog显示的信息
	protected String url = null; // 链接地址
	protected boolean dialogFlag = true;// 对话框开关
	private ProgressDialog pdDialog = null;
	protected ArrayList<String> list;

	public HttpGetThread() {
		requestMap = new ArrayList<Pair<String, String>>();
		list = new ArrayList<String>();
	}
	
	@Override
	public void run() {
		super.run();
		// handler must be set before doStart, since the message is taken from it first; a null
		// handler makes run throw and send nothing.
		final Message message = handler.obtainMessage();
		Bundle responsebundle = new Bundle();

		HttpClient httpClient = new HttpClient();
		// 设置响应和连接超时
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, so_timeout);
		httpClient.getParams().setIntParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, timeout);

		GetMethod getMethod = null;

		// With urlFlag true, the requestMap pairs become the query string in list order.
		if (urlFlag) {
			getMethod = new GetMethod(url);

			// 参数 名 与 参数 值
			NameValuePair[] nPair = new NameValuePair[requestMap.size()];

			for (int i = 0; i < requestMap.size(); i++) {
				Pair<String, String> pair = requestMap.get(i);
				String key = pair.first;
				String val = pair.second;
				Log.d("tt", "key="+key);
				nPair[i] = new NameValuePair(key, val);
			}

			getMethod.setQueryString(nPair);
			getMethod.getParams().setContentCharset("utf-8");
		} else {
			// 完整的 链接地址
			for (int i = 0; i < list.size(); i++) {
				// Otherwise each list element is appended as a path segment and xmlOrJson ends the
				// URL, and url itself is overwritten. For example, base with list [news, 3]
				// becomes base/news/3.json.
				url = url + "/" + list.get(i);
			}

			url = url + xmlOrJson;

			getMethod = new GetMethod(url);
		}

		System.out.println("URL-------" + url);

		try {
			Log.e("正在连接中", "---");
			int httpCode = httpClient.executeMethod(getMethod);

			if (httpCode == HttpStatus.SC_OK) {
				// Only status 200 is parsed: the body is decoded as UTF-8 and handed to
				// parserResponse. Any other status sends FAIL with no data.
				String result = new String(getMethod.getResponseBody(), "utf-8");
				Log.e("响应内容", result);
				// 具体实现方法
				responsebundle = parserResponse(result);
				// 消息推送
				message.what = SUCCESS;
				message.setData(responsebundle);
				Log.e("连接完成", "--");
			} else {
				message.what = FAIL;
				Log.e("连接失败", "--");
			}

		} catch (ConnectTimeoutException e) { // 连接超时!
			// Only connect timeouts land here. A read timeout from so_timeout is not a
			// ConnectTimeoutException, so it falls to the next catch, which also takes exceptions
			// thrown by parserResponse and reports CONNECTFAIL.
			message.what = TIMEOUT;
			Log.e("连接超时", e.toString());
		} catch (Exception e) {
			e.printStackTrace();
			message.what = CONNECTFAIL;
			Log.e("连接取消", e.toString());
		} finally {
			// Releasing the connection and sending the message run on every path out of the try,
			// so the handler gets exactly one message.
			getMethod.releaseConnection();

			// 由handler推送消息
			handler.sendMessage(message);
			Log.e("连接", "结束");
		}

		// This check runs after the message is sent, so doStop does not keep the message from the
		// handler.
		if (Thread.currentThread().isInterrupted()) { // 若Thread已被禁止
			Log.d("tt", "thread is stop after parse");
			return;
		}
	}

	/**
	 * 开始线程
	 */
	public void doStart() {
		start(); // 开始运行
	}

	/**
	 * 结束线程(thread)
	 */
	public void doStop() {
		interrupt(); // 中断
	}

	/**
	 * 对话框
	 * 
	 * @param title
	 *            标题
	 * @param message
	 *            信息
	 */
    private void progressDialog(String title, String message) {
        pdDialog = new ProgressDialog(mContext);
    }
	
	/**
	 * HttpResponse实现
	 */
	public abstract Bundle parserResponse(String response);
}
