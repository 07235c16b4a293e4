/*
 * Shows a volunteer service detail built entirely from the launching intent, with no network
 * thread. Title, details and an image path arrive as extras. The path is prefixed with IP_PORT
 * before AsyncMultiDataLoader fetches the picture into pic, and back closes the page.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hongshizi.service.RequestSetting;
import com.example.hongshizi.view.AsyncMultiDataLoader;
import com.example.hongshizi.view.AsyncMultiDataLoader.ImageCallBack;

public class PageofzhiyuanfuwuActivity extends Activity {
	private ImageView pic;
	private static final String ImagePath = "/Hongshizi/DownLoad/Image/";// 文件存储路径
	private AsyncMultiDataLoader asyncMultiDataLoader;// 多数据引用文件下载器类！！！
	private TextView tittle;
	private TextView details;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		    // Must precede setContentView, or the window feature request throws.
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		    setContentView(R.layout.xiangqing_zhiyuanzhe);
		    asyncMultiDataLoader = new AsyncMultiDataLoader(ImagePath);
		    pic=(ImageView) findViewById(R.id.pic);
		    tittle=(TextView) findViewById(R.id.tittle);
		    details=(TextView) findViewById(R.id.details);
		    Intent intent=this.getIntent();
		    
		    // The title, details and image extras are all required; toString on a missing one
		    // throws.
		    tittle.setText(intent.getStringExtra("title").toString());
		    details.setText(intent.getStringExtra("details").toString());
		    
		    
		    String imageUrl = RequestSetting.HttpHandleAddress.IP_PORT
					+ intent.getStringExtra("image").toString();
			// The directly returned bitmap is shown at once. The callback sets pic again from what
			// it receives and falls back to icon_empty on null.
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
	public void back(View view){
		this.finish();
	}
	
}
