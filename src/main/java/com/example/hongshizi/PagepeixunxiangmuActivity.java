/*
 * Shows a training project detail built only from intent extras: id, title, details and an image
 * path. onCreate fills the views and stores imageUrl, which fenxiang reuses as the shared picture
 * alongside the shown title and details. baoming sends id, title and details on to
 * ShangchuanbaomingActivity when the login preference holds "1", and opens LoginActivity
 * otherwise.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.service.RequestSetting;
import com.example.hongshizi.view.AsyncMultiDataLoader;
import com.example.hongshizi.view.AsyncMultiDataLoader.ImageCallBack;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class PagepeixunxiangmuActivity extends Activity {
	private ImageView pic;
	private TextView tittle;
	private TextView details;
	private String id;//用来记录项目id的
	private String title;
	private SharedPreferences sp;
	private static final String ImagePath = "/Hongshizi/DownLoad/Image/";// 文件存储路径
	private AsyncMultiDataLoader asyncMultiDataLoader;// 多数据引用文件下载器类！！！
	private String imageUrl;//记录当前图片URL用于在微信，QQ分享
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activty_piexunxiangmu);
		asyncMultiDataLoader = new AsyncMultiDataLoader(ImagePath);
		sp=this.getSharedPreferences("HongshiziloginSp",MODE_PRIVATE);
		Intent intent = this.getIntent();
		pic = (ImageView) findViewById(R.id.pic);
		tittle = (TextView) findViewById(R.id.tittle);
		details = (TextView) findViewById(R.id.details);
		// The id, title, image and details extras are all required; toString on a missing one
		// throws.
		id=intent.getStringExtra("id").toString();
		title=intent.getStringExtra("title").toString();
		// Built here in onCreate, so it is already set before fenxiang can be tapped. For example,
		// a path of /img/a.jpg gives IP_PORT followed by /img/a.jpg.
		imageUrl=RequestSetting.HttpHandleAddress.IP_PORT
				+ intent.getStringExtra("image").toString();
		details.setText(intent.getStringExtra("details").toString());
		tittle.setText(title);
		// The directly returned bitmap is shown at once. The callback sets pic again from what it
		// receives and falls back to icon_empty on null.
		Bitmap bitmap = asyncMultiDataLoader.loadBitmap(pic, imageUrl,
				new ImageCallBack() {
					@Override
					public void imageLoad(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null) {
							pic.setImageBitmap(bitmap);
						} else {
							pic.setImageResource(R.drawable.icon_empty);
						}
					}
				});
		pic.setImageBitmap(bitmap);
	}
	public void back(View v){
		this.finish();
	}
	public void fenxiang(View v){//第三方微信，QQ分享事件
		  final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
		      SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,
		      SHARE_MEDIA.SINA,SHARE_MEDIA.QQ};
		  UMImage image = new UMImage(PagepeixunxiangmuActivity.this,imageUrl);
		  
		  
		  new ShareAction(PagepeixunxiangmuActivity.this).setDisplayList( displaylist )
		      .withText(details.getText().toString().trim())
		      .withTitle(tittle.getText().toString().trim())
		      .withTargetUrl(String.format(RequestSetting.HttpHandleAddress.IP_PORT+"/RedCross/rest/getShareUrl.json?id=%s&type=jhpx", id))
		      .withMedia(image)
		      .setListenerList(new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA platform) {
						Toast.makeText(PagepeixunxiangmuActivity.this, platform  +" 分享成功啦", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {
						Toast.makeText(PagepeixunxiangmuActivity.this,platform  +" 分享失败啦", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(PagepeixunxiangmuActivity.this,platform  +" 分享取消了", Toast.LENGTH_SHORT).show();
					}
		      }).open();
		}
	public void baoming(View v){
		// Only a stored "1" under key "0" opens the sign-up page; a missing key (default "3") or
		// any other value opens LoginActivity.
		if(sp.getString("0","3").equals("1")){
			Intent intent = new Intent(
					PagepeixunxiangmuActivity.this,
					ShangchuanbaomingActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("title", title);
			// An empty details text is sent as the literal string "null".
			if (details.getText().length() != 0) {
				intent.putExtra("details", details.getText().toString());
			} else {
				intent.putExtra("details", "null");
			}
			this.startActivity(intent);
		}else{
			Intent intent = new Intent(PagepeixunxiangmuActivity.this,
					LoginActivity.class);
			this.startActivity(intent);
		}
	}
}
