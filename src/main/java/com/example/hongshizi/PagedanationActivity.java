/*
 * Shows the detail page of a donation project. onCreate reads the project id and title from the
 * launching intent and starts XiangmuxiangqingThread, which reports back through
 * Xiangmuxiangqinghandler. A message with what 1 fills the title, details and picture and records
 * imageUrl; codes 2 to 4 only show a toast. fenxiang shares the shown title, details and imageUrl
 * through the Umeng share panel, so imageUrl stays null until that first message arrives. juank
 * passes id, title and details on to JuanzengActivity, or opens LoginActivity instead.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.example.hongshizi.service.XiangmuxiangqingThread;
import com.example.hongshizi.view.AsyncMultiDataLoader;
import com.example.hongshizi.view.AsyncMultiDataLoader.ImageCallBack;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class PagedanationActivity extends Activity {
	private ImageView pic;
	private TextView tittle;
	private TextView details;
	private String id;//用来记录项目id的
	private String title;
	private SharedPreferences sp;
	private static final String ImagePath = "/Hongshizi/DownLoad/Image/";// 文件存储路径
	private AsyncMultiDataLoader asyncMultiDataLoader;// 多数据引用文件下载器类！！！
	/**
	 * Set only by the handler's case 1 and read by fenxiang as the shared picture.
	 */
	private String imageUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because requesting a window feature after the content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xiangqing_danation);
		asyncMultiDataLoader = new AsyncMultiDataLoader(ImagePath);
		sp = this.getSharedPreferences("HongshiziloginSp", MODE_PRIVATE);
		Intent intent = this.getIntent();
		pic = (ImageView) findViewById(R.id.pic);
		tittle = (TextView) findViewById(R.id.tittle);
		details = (TextView) findViewById(R.id.details);
		// Both extras are required: calling toString on a missing extra throws, so the launcher
		// must supply id and title.
		id = intent.getStringExtra("id").toString();
		title = intent.getStringExtra("title").toString();
		//发送线程并启动
		XiangmuxiangqingThread xiangmuxiangqingthread = new XiangmuxiangqingThread(
				this, Xiangmuxiangqinghandler, id);
		xiangmuxiangqingthread.doStart();
	}

	// Xiangmuxiangqinghandler事件
	Handler Xiangmuxiangqinghandler = new Handler() {
		// The handler is created while the activity is constructed on the main thread, so
		// handleMessage runs on the main looper and may touch the views directly.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 启动界面
				tittle.setText(msg.getData().get("title").toString());
				details.setText(msg.getData().get("details").toString());
				// The server sends a relative path: an image field of /img/a.jpg gives IP_PORT
				// followed by /img/a.jpg.
				imageUrl = RequestSetting.HttpHandleAddress.IP_PORT
						+ msg.getData().get("image").toString();
				// The bitmap that loadBitmap returns directly is shown right away. The callback
				// sets pic again from the bitmap it receives and falls back to icon_empty when
				// that bitmap is null.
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
				case 2://网络连接超时
					Toast.makeText(PagedanationActivity.this, "网络连接超时，请重新连接！",
								Toast.LENGTH_LONG).show();
					break;
				case 3:// 当网络端存在问题时
					Toast.makeText(PagedanationActivity.this, "网络错误，获取失败！",
								Toast.LENGTH_LONG).show();
					break;
				case 4:// 当网络环境较差的时候，提示用户网络环境较差
					Toast.makeText(PagedanationActivity.this,
								"当前网络环境较差，加载缓慢！", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
		}
	};

	public void back(View view) {
		this.finish();
	}

	public void fenxiang(View v) {// 第三方微信，QQ分享事件
		final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.SINA, SHARE_MEDIA.QQ };
		UMImage image = new UMImage(PagedanationActivity.this, imageUrl);//加载图片

		new ShareAction(PagedanationActivity.this)
				.setDisplayList(displaylist)
				.withText(details.getText().toString().trim())
				.withTitle(tittle.getText().toString().trim())
				.withTargetUrl(
						String.format(RequestSetting.HttpHandleAddress.IP_PORT
								+ "/RedCross/rest/getShareUrl.json?id=%s&type=xmjz", id))
				.withMedia(image).setListenerList(new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA platform) {
						Toast.makeText(PagedanationActivity.this, platform + " 分享成功啦",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {
						Toast.makeText(PagedanationActivity.this, platform + " 分享失败啦",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(PagedanationActivity.this, platform + " 分享取消了",
								Toast.LENGTH_SHORT).show();
					}
				}).open();
	}

	public void juank(View v) {//捐款活动
		// Reads key "0" with default "3". Only a stored "1" opens the donation page; a missing key
		// or any other value opens LoginActivity instead.
		if (sp.getString("0", "3").equals("1")) {
			Intent intent = new Intent(PagedanationActivity.this,
					JuanzengActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("title", title);
			// An empty details text is sent as the literal string "null", so the next page always
			// receives a non-empty extra.
			if (details.getText().length() != 0) {
				intent.putExtra("details", details.getText().toString());
			} else {
				intent.putExtra("details", "null");
			}
			this.startActivity(intent);
		} else {
			Intent intent = new Intent(PagedanationActivity.this,
					LoginActivity.class);
			this.startActivity(intent);
		}
	}
}
