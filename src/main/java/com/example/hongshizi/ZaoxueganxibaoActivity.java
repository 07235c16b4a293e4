/*
 * Shows an address and a phone number fetched in the background, and lets the user dial that
 * number or open KepuzhishiActivity. onCreate starts one QiguanjuanzengThread with the handler.
 * When a message has what 1, the handler fills both views from the first map of the delivered
 * list; for 2, 3 and 4 it shows a toast. submit reads whatever text the phone view holds at that
 * moment, so before data arrives it dials the layout's initial text.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.service.QiguanjuanzengThread;

import java.util.ArrayList;
import java.util.HashMap;

public class ZaoxueganxibaoActivity extends Activity {
	private TextView address;
	private TextView phonenum;
	private TextView liaojiekepu;
	private ArrayList<HashMap<String, Object>> arraylist = new ArrayList<HashMap<String,Object>>();
	private SharedPreferences sp;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jiaomoxibao);
		address=(TextView) findViewById(R.id.address);
		phonenum=(TextView) findViewById(R.id.phonenum);
		liaojiekepu=(TextView) findViewById(R.id.liaojiekepu);
		sp=getSharedPreferences("HongshiziloginSp", MODE_PRIVATE);
		// The handler runs on the main looper, so no message can be handled before onCreate
		// returns; the click listener below is therefore always set before any result is shown.
		QiguanjuanzengThread  thread = new QiguanjuanzengThread(ZaoxueganxibaoActivity.this,qiguanjuanzenghandler);
		thread.doStart();
		liaojiekepu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(ZaoxueganxibaoActivity.this,KepuzhishiActivity.class);
				startActivity(intent);
			}
		});
	}
	public void back(View v){
		finish();
	}
	public void submit(View v){
		// ACTION_DIAL only opens the dialer with the number filled in and places no call. A value
		// of 12345 becomes the URI tel:12345.
		Uri uri=Uri.parse("tel:"+phonenum.getText().toString());
		Intent intent=new Intent(Intent.ACTION_DIAL, uri);
		startActivity(intent);
	}
	Handler qiguanjuanzenghandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Only element 0 is read. An empty list makes get(0) throw
				// IndexOutOfBoundsException, and a missing address or phone key throws on
				// toString.
				arraylist=(ArrayList<HashMap<String, Object>>) msg.getData().getSerializable("list");	
				address.setText(arraylist.get(0).get("address").toString());
				phonenum.setText(arraylist.get(0).get("phone").toString());
				break;
			case 2:				    
				Toast.makeText(ZaoxueganxibaoActivity.this, "网络连接超时，请重新连接！", Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(ZaoxueganxibaoActivity.this, "网络错误，获取失败！", Toast.LENGTH_LONG).show();					
				break;
			case 4:
				Toast.makeText(ZaoxueganxibaoActivity.this, "当前网络环境较差，加载缓慢！", Toast.LENGTH_LONG).show();					
				break;
			}
	
		};
	};
}
