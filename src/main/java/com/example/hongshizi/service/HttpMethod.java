/*
 * Static helpers for network work: a configured HttpClient, a connectivity check and a progress
 * dialog that is shown on creation.
 */
package com.example.hongshizi.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.params.HttpConnectionParams;

public class HttpMethod {
	 		// 超时设置
		    public static final int timeout = 20000;// 连接超时 
		 	public static final int so_timeout = 30000; // 响应超时
	
	/**
	 * Each call builds a new client with a 30000 ms socket timeout and a 20000 ms connect timeout,
	 * the same values HttpGetThread uses.
	 */
	public static HttpClient gethttpClient() {
		HttpClient httpClient = new HttpClient();
		// 设置响应和连接超时
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, so_timeout);
		httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, timeout);
		return httpClient;
	}

	
	/*
	 * 判断是否有网络
	 */
	public static boolean hasInternet(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity
                .getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();

        // Returns true only when an active network exists and reports itself connected; with no
        // active network the result is false.
        return  info != null && info.isConnected();
    }
	   /*
	    * 
	    * progressDialog(对话框)
	    */
	    public   static ProgressDialog newPdDialog(Context context, String title,String msg) {
	        ProgressDialog pdDialog = new ProgressDialog(context);
	        pdDialog.setTitle(title);
	        pdDialog.setMessage(msg);
	        pdDialog.show();
	        // The dialog is already showing when returned, so the caller owns dismissing it.
	        return pdDialog;
	    }
}
