/*
 * Lists product types and opens the product grid for the tapped one. onCreate starts
 * ProducttypeThread, whose reply reaches Producttypehandler. On code 1 the handler replaces
 * arraylist and binds it through a new ShangchengAdapter; codes 2 to 4 show a timeout, failure or
 * slow-network toast. A tap passes the row's id as typeId to ShangchengproductActivity.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.example.hongshizi.adapter.ShangchengAdapter;
import com.example.hongshizi.service.ProducttypeThread;

import java.util.ArrayList;
import java.util.HashMap;

public class ShangchenlistActivity extends Activity{
	private ShangchengAdapter shangchengAdapter;
	private ListView list;
	private ArrayList<HashMap<String,Object>> arraylist=new ArrayList<HashMap<String,Object>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shangcheng_list); 
		// The reply is handled on the main thread, after the list is assigned below.
		ProducttypeThread thread = new ProducttypeThread(this, Producttypehandler);  
		thread.doStart();
		list=(ListView)findViewById(R.id.list);
		list.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(ShangchenlistActivity.this,ShangchengproductActivity.class);
				// The position indexes arraylist directly, so it must be the same list the adapter
				// holds; the handler's reassignment keeps the two in step. Before a reply arrives
				// the list has no adapter and so no rows to tap.
				intent.putExtra("typeId",arraylist.get(arg2).get("id").toString());
				startActivity(intent);
			}
			
		});
	}
    Handler Producttypehandler = new Handler() { 
		@Override
		public void handleMessage(Message msg) { 
			switch (msg.what){
			case 1:
				arraylist = (ArrayList<HashMap<String, Object>>) msg.getData().get("list");
				shangchengAdapter=new ShangchengAdapter(ShangchenlistActivity.this,arraylist);
				list.setAdapter(shangchengAdapter);
				break;
			case 2:
				Toast.makeText(ShangchenlistActivity.this, "网络连接超时，请重新连接！" , Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(ShangchenlistActivity.this, "网络错误，获取失败！" , Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(ShangchenlistActivity.this, "当前网络环境较差，加载缓慢！" , Toast.LENGTH_LONG).show();
				break;
			}
		}
    };
    // 返回键监听
 	public void back(View v) {
 		finish();
 	}
}
