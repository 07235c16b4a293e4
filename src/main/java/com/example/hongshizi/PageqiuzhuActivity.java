/*
 * Shows the detail of one help request. onCreate starts XiangqingqiuzhuThread with the id extra,
 * and xiangqinghandler fills the title, text and up to three pictures when a message with what 1
 * arrives. The first map in the list carries imagea, imageb and imagec. Each non-empty path is
 * prefixed with IP_PORT and loaded, and the image goes into tu1, tu2 and tu3 in that order. Codes
 * 2 to 4 only show network toasts.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.service.RequestSetting;
import com.example.hongshizi.service.XiangqingqiuzhuThread;
import com.example.hongshizi.view.AsyncMultiDataLoader;
import com.example.hongshizi.view.AsyncMultiDataLoader.ImageCallBack;

import java.util.ArrayList;
import java.util.HashMap;

public class PageqiuzhuActivity extends Activity {
	private static final String ImagePath = "/Hongshizi/DownLoad/Image/";// 文件存储路径
	private AsyncMultiDataLoader asyncMultiDataLoader;// 多数据引用文件下载器类！！！
	private TextView title;
	private TextView text;
	private ImageView tu1;
	private ImageView tu2;
	private ImageView tu3;
	private ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xiangqingwodeqiuzhu);
		asyncMultiDataLoader = new AsyncMultiDataLoader(ImagePath);
		Intent intent = this.getIntent();
		// The thread starts before the views are looked up. This works because the handler runs on
		// the main looper, so it can only process a message after onCreate returns and the view
		// fields are set.
		XiangqingqiuzhuThread qiuzhuthread = new XiangqingqiuzhuThread(
				PageqiuzhuActivity.this, xiangqinghandler, intent
						.getStringExtra("id").toString());
		qiuzhuthread.doStart();

		title = (TextView) findViewById(R.id.title);
		text = (TextView) findViewById(R.id.text);
		tu1 = (ImageView) findViewById(R.id.tu1);
		tu2 = (ImageView) findViewById(R.id.tu2);
		tu3 = (ImageView) findViewById(R.id.tu3);
	}

	// xiangqinghandler事件
	Handler xiangqinghandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 启动界面
				arrayList = (ArrayList<HashMap<String, Object>>) msg.getData()
						.getSerializable("list");
				title.setText(arrayList.get(0).get("title").toString());
				text.setText(arrayList.get(0).get("details").toString());
				// Reused for all three slots; each block rebuilds it from its own key.
				String imageUrl;
				// An empty path skips the slot and leaves that ImageView as the layout defines it.
				// All three keys must be present, since toString on a missing one throws.
				if (arrayList.get(0).get("imagea").toString().length() != 0) {
					imageUrl = RequestSetting.HttpHandleAddress.IP_PORT
							+ arrayList.get(0).get("imagea").toString();
					Bitmap bitmap = asyncMultiDataLoader.loadBitmap(tu1,
							imageUrl, new ImageCallBack() {
								@Override
								public void imageLoad(ImageView imageView,
										Bitmap bitmap) {
									if (bitmap != null) {
										tu1.setImageBitmap(bitmap);
									} else {
										tu1.setImageResource(R.drawable.icon_empty);
									}
								}
							});
					tu1.setImageBitmap(bitmap);
				}
				if (arrayList.get(0).get("imageb").toString().length() != 0) {
					imageUrl = RequestSetting.HttpHandleAddress.IP_PORT
							+ arrayList.get(0).get("imageb").toString();
					// Both the bitmap returned here and the one the callback receives are written
					// into tu2, with icon_empty when the callback gets null.
					Bitmap bitmap = asyncMultiDataLoader.loadBitmap(tu1,
							imageUrl, new ImageCallBack() {
								@Override
								public void imageLoad(ImageView imageView,
										Bitmap bitmap) {
									if (bitmap != null) {
										tu2.setImageBitmap(bitmap);
									} else {
										tu2.setImageResource(R.drawable.icon_empty);
									}
								}
							});
					tu2.setImageBitmap(bitmap);
				}
				if (arrayList.get(0).get("imagec").toString().length() != 0) {
					imageUrl = RequestSetting.HttpHandleAddress.IP_PORT
							+ arrayList.get(0).get("imagec").toString();
					// Both the bitmap returned here and the one the callback receives are written
					// into tu3, with icon_empty when the callback gets null.
					Bitmap bitmap = asyncMultiDataLoader.loadBitmap(tu1,
							imageUrl, new ImageCallBack() {
								@Override
								public void imageLoad(ImageView imageView,
										Bitmap bitmap) {
									if (bitmap != null) {
										tu3.setImageBitmap(bitmap);
									} else {
										tu3.setImageResource(R.drawable.icon_empty);
									}
								}
							});
					tu3.setImageBitmap(bitmap);
				}
				break;
			case 2:// 当网络连接超时
				Toast.makeText(PageqiuzhuActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:// 当网络端存在问题时
				Toast.makeText(PageqiuzhuActivity.this, "网络错误，获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:// 当网络环境较差的时候，提示用户网络环境较差
				Toast.makeText(PageqiuzhuActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	public void back(View view) {
		finish();
	}
}
