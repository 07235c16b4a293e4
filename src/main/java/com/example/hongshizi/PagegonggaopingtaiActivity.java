/*
 * Shows an announcement detail. onCreate starts GonggaopingtaiThread with the id extra, and
 * Gonggaohandler renders the result on the main thread when it arrives. On a message with what 1,
 * the handler takes the first map from the bundled list, sets the title, loads the details as HTML
 * into the WebView and fetches the picture through AsyncMultiDataLoader. Codes 2 to 4 only show
 * network toasts.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.service.GonggaopingtaiThread;
import com.example.hongshizi.service.RequestSetting;
import com.example.hongshizi.view.AsyncMultiDataLoader;
import com.example.hongshizi.view.AsyncMultiDataLoader.ImageCallBack;

import java.util.ArrayList;
import java.util.HashMap;

public class PagegonggaopingtaiActivity extends Activity {
	private ImageView pic;
	private TextView tittle;
	private WebView webview;
	private static final String ImagePath = "/Hongshizi/DownLoad/Image/";// 文件存储路径
	private AsyncMultiDataLoader asyncMultiDataLoader;// 多数据引用文件下载器类！！！

	/**
	 * The handler replaces this whole list with the one from the message, and it is read only
	 * after that.
	 */
	private ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must precede setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pintaixiangqing);
		asyncMultiDataLoader = new AsyncMultiDataLoader(ImagePath);
		Intent intent = this.getIntent();
		pic = (ImageView) findViewById(R.id.pic);
		tittle = (TextView) findViewById(R.id.tittle);
		webview = (WebView) findViewById(R.id.webview);
		GonggaopingtaiThread gonggaothread = new GonggaopingtaiThread(this,
				Gonggaohandler, intent.getStringExtra("id").toString());
		gonggaothread.doStart();
	}

	// Gonggaohandler事件
	Handler Gonggaohandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 启动界面
				// Only index 0 is read, so the list must hold at least one map with title, details
				// and image keys.
				arraylist = (ArrayList<HashMap<String, Object>>) msg.getData()
						.get("list");
				tittle.setText(arraylist.get(0).get("title").toString());
				// The details field is rendered as HTML, using the UTF-8 charset named in the MIME
				// type.
				webview.loadData(arraylist.get(0).get("details").toString(),
						"text/html; charset=UTF-8", null);
				// The relative image path is prefixed with IP_PORT, the same way as on the other
				// detail pages.
				String imageUrl = RequestSetting.HttpHandleAddress.IP_PORT
						+ arraylist.get(0).get("image").toString();
				// The bitmap returned directly is shown at once. The callback sets pic again from
				// what it receives and falls back to icon_empty on null.
				Bitmap bitmap = asyncMultiDataLoader.loadBitmap(pic, imageUrl,
						new ImageCallBack() {
							@Override
							public void imageLoad(ImageView imageView,
									Bitmap bitmap) {
								if (bitmap != null) {
									pic.setImageBitmap(bitmap);
								} else {
									pic.setImageResource(R.drawable.icon_empty);
								}
							}
						});
				pic.setImageBitmap(bitmap);
				break;
			case 2:// 当网络连接超时
				Toast.makeText(PagegonggaopingtaiActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:// 当网络端存在问题时
				Toast.makeText(PagegonggaopingtaiActivity.this, "网络错误，获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:// 当网络环境较差的时候，提示用户网络环境较差
				Toast.makeText(PagegonggaopingtaiActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	public void back(View view) {
		this.finish();
	}
}
