/*
 * Shows one feedback entry: its title and content come from the launching intent, and a background
 * request keyed by the intent's id fills in the reply. onCreate reads the extras, sets the reply
 * view's visibility from the state extra, then starts HuoquhuifuThread, whose messages reach
 * xiangqinghandler on the main thread. Code 1 carries a result list; codes 2 to 4 each show a
 * toast about timeout, failure or a slow network.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.service.HuoquhuifuThread;

import java.util.ArrayList;
import java.util.HashMap;

public class PageyijianActivity extends Activity{
	private TextView biaoti,neirong,huifu;
	private ArrayList<HashMap<String,Object>> arrayList=new ArrayList<HashMap<String,Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pageyijian); 
		Intent intent=getIntent();
		biaoti=(TextView)findViewById(R.id.biaoti);
		neirong=(TextView)findViewById(R.id.neirong);
		huifu=(TextView)findViewById(R.id.huifu);
		// The intent must carry biaoti, neirong, state and id extras, since each one read here is
		// dereferenced with toString.
		biaoti.setText("标题："+intent.getStringExtra("biaoti").toString());
		neirong.setText("内容："+intent.getStringExtra("neirong").toString());
		// State "1" starts with the reply view hidden; any other value shows it, still empty until
		// a reply arrives.
		if(intent.getStringExtra("state").toString().equals("1")){
			huifu.setVisibility(View.GONE);
		}else{
			huifu.setVisibility(View.VISIBLE);
		}
		HuoquhuifuThread thread = new HuoquhuifuThread(this, xiangqinghandler, intent.getStringExtra("id").toString());  
		thread.doStart();
	}
    Handler xiangqinghandler = new Handler() { 
		@Override
		public void handleMessage(Message msg) { 
			switch (msg.what){
			case 1:
				arrayList = (ArrayList<HashMap<String, Object>>) msg.getData().get("list");
				// Only the first entry's details are shown; an empty list leaves the view as
				// onCreate set it.
				if(arrayList.size()!=0){
					huifu.setVisibility(View.VISIBLE);
					huifu.setText("回复："+arrayList.get(0).get("details").toString());
				}
				break;
			case 2:
				Toast.makeText(PageyijianActivity.this, "网络连接超时，请重新连接！" , Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(PageyijianActivity.this, "网络错误，获取失败！" , Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(PageyijianActivity.this, "当前网络环境较差，加载缓慢！" , Toast.LENGTH_LONG).show();
				break;
			}
		}
    };
    // 返回键监听
 	public void back(View v) {
 		finish();
 	}
}
