/*
 * Shows the products of one type in a grid. The type id arrives as the typeId extra, which
 * ShangchenlistActivity sets from the tapped row, and is handed to ProductThread. On code 1
 * Producthandler binds the received list to the grid through a new ShangchengproductAdapter; codes
 * 2 to 4 show a timeout, failure or slow-network toast.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.Toast;

import com.example.hongshizi.adapter.ShangchengproductAdapter;
import com.example.hongshizi.service.ProductThread;

import java.util.ArrayList;
import java.util.HashMap;

public class ShangchengproductActivity extends Activity{
	private GridView grid;
	private ShangchengproductAdapter shangchengproductAdapter;
	private ArrayList<HashMap<String,Object>> arraylist=new ArrayList<HashMap<String,Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shangcheng_grid); 
		Intent intent=getIntent();
		ProductThread thread = new ProductThread(this, Producthandler, intent.getStringExtra("typeId"));  
		thread.doStart();
		// The grid is looked up after the request starts. This works because the handler runs on
		// the main thread, so no reply is handled before onCreate returns.
		grid=(GridView)findViewById(R.id.grid);
	}
    Handler Producthandler = new Handler() { 
		@Override
		public void handleMessage(Message msg) { 
			switch (msg.what){
			case 1:
				arraylist = (ArrayList<HashMap<String, Object>>) msg.getData().get("list");
				shangchengproductAdapter=new ShangchengproductAdapter(ShangchengproductActivity.this, arraylist);
				grid.setAdapter(shangchengproductAdapter);
				break;
			case 2:
				Toast.makeText(ShangchengproductActivity.this, "网络连接超时，请重新连接！" , Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(ShangchengproductActivity.this, "网络错误，获取失败！" , Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(ShangchengproductActivity.this, "当前网络环境较差，加载缓慢！" , Toast.LENGTH_LONG).show();
				break;
			}
		}
    };
    // 返回键监听
 	public void back(View v) {
 		finish();
 	}
}
