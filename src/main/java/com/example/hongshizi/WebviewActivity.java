/*
 * Shows fetched HTML details in a WebView. The "yemian" extra picks one of three fetch threads for
 * "0", "1" or "2", and each is given the "imageId" extra. The thread posts code 1 with a "details"
 * HTML string, or codes 2 to 4 for network problems.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import com.example.hongshizi.service.HuoqulunboxiangqinThread;
import com.example.hongshizi.service.KepuxiangqingThread;
import com.example.hongshizi.service.SecondxianqingThread;

public class WebviewActivity extends Activity{
	private WebView webview;
	/**
	 * Code 1 renders the received HTML as UTF-8 text/html; the other codes only show a toast.
	 */
	Handler txthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String details=msg.getData().getString("details");
				webview.loadData(details, "text/html; charset=UTF-8", null);
				break;
			case 2:
				Toast.makeText(WebviewActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(WebviewActivity.this, "网络错误，获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(WebviewActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lunboxiangqing);
		Intent intent=getIntent();
		// The intent must carry "yemian" and "imageId". A "yemian" value other than the three
		// listed starts no thread, and the page stays empty.
		if(intent.getStringExtra("yemian").toString().equals("0")){
			HuoqulunboxiangqinThread thread=new HuoqulunboxiangqinThread(WebviewActivity.this, txthandler, intent.getStringExtra("imageId").toString());
			thread.doStart();
		}else if(intent.getStringExtra("yemian").toString().equals("1")){
			SecondxianqingThread thread=new SecondxianqingThread(WebviewActivity.this, txthandler, intent.getStringExtra("imageId").toString());
			thread.doStart();
		}else if(intent.getStringExtra("yemian").toString().equals("2")){
			KepuxiangqingThread thread=new KepuxiangqingThread(WebviewActivity.this, txthandler, intent.getStringExtra("imageId").toString());
			thread.doStart();
		}
		// Assigning the WebView after the thread starts still works: the handler runs on the
		// thread running onCreate, so no message is handled before this method returns.
		webview=(WebView) findViewById(R.id.webview);
	}
	
	public void back(View v) {
		finish();
	}
}
