/*
 * Shows a training-registration form whose project field is prefilled from the launching intent's
 * "title" extra, and lets the user pick a sex from a dialog that slides up from the bottom. On
 * submit, upload checks the fields in a fixed order. It then passes them to PeixunbaomingThread,
 * together with the stored userId and the intent's "id" extra. The thread reports back through
 * submithandle. The submit view stays unclickable from the start of a request until one of the
 * codes 1 to 4 arrives, and only a successful code 1 closes the screen.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.service.PeixunbaomingThread;

public class ShangchuanbaomingActivity extends Activity {	
	private EditText name,idcard,phonenumber,workunit,address,peixunxiangmu;
	private TextView sex,tijiao;
	private Dialog mydialog;
	private TextView dialog_heRent,dialog_zRent,dialog_rentcancel;
	private Intent intent;
	private SharedPreferences sp;
	/**
	 * Code 1 carries "success" and "msg" in its Bundle, and codes 2 to 4 show fixed network
	 * messages. Each of these four codes makes tijiao clickable again, releasing the lock set in
	 * upload.
	 */
	Handler submithandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				boolean success = msg.getData().getBoolean("success");
				// For code 1 the thread must put a "msg" string, because toString is called on the
				// value directly.
				String message=msg.getData().getString("msg").toString();
				if(success){
					tijiao.setClickable(true);
					Toast.makeText(ShangchuanbaomingActivity.this, message, Toast.LENGTH_LONG).show();
						// Only success closes the screen, so after a failure the filled form stays
						// for another try.
						finish();
				}else {
					tijiao.setClickable(true);
					Toast.makeText(ShangchuanbaomingActivity.this, message, Toast.LENGTH_LONG).show();
				} 
				break;
			case 2:
				tijiao.setClickable(true);
				Toast.makeText(ShangchuanbaomingActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				tijiao.setClickable(true);
				Toast.makeText(ShangchuanbaomingActivity.this, "网络错误，获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				tijiao.setClickable(true);
				Toast.makeText(ShangchuanbaomingActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tijiaoxiangmupeixun);
		intent=getIntent();
		// The userId is read from this preferences file only at submit time, not here.
		sp = getSharedPreferences("HongshiziloginSp", MODE_PRIVATE);
		sex=(TextView) findViewById(R.id.sex);
		tijiao=(TextView) findViewById(R.id.tijiao);
		name=(EditText) findViewById(R.id.name);
		idcard=(EditText) findViewById(R.id.idcard);
		phonenumber=(EditText) findViewById(R.id.phonenumber);
		workunit=(EditText) findViewById(R.id.workunit);
		address=(EditText) findViewById(R.id.address);
		peixunxiangmu=(EditText) findViewById(R.id.peixunxiangmu);
		// The launching intent must carry a "title" extra; "id" is also needed later, in upload.
		peixunxiangmu.setText(intent.getStringExtra("title").toString());
		sex.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 创建一个Dialog，并为这个Dialog设置Theme
				mydialog = new Dialog(ShangchuanbaomingActivity.this,
						R.style.MyDialogStyleBottom);
				// 设置选择性别的布局
				mydialog.setContentView(R.layout.choose_sex);
				// 获取Window对象
				Window window = mydialog.getWindow();
				// 设置对话框从底部弹出
				window.setGravity(Gravity.BOTTOM);
				// 显示对话框
				mydialog.show();
				dialog_heRent = (TextView) mydialog
										.findViewById(R.id.dialog_heRent);
				dialog_zRent = (TextView) mydialog
										.findViewById(R.id.dialog_zRent);
				dialog_rentcancel = (TextView) mydialog
										.findViewById(R.id.dialog_rentCancel);
						// Must run after the three lookups above, because it attaches listeners to
						// exactly those views.
						xuanze();
			}
		});
		tijiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				upload();
			}
		});
	}
	/**
	 * Two of the options write a fixed sex label into sex, and the cancel option leaves it
	 * unchanged; all three dismiss the dialog.
	 */
	private void xuanze() {
		dialog_heRent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sex.setText("男");
				mydialog.dismiss();
			}
		});
		dialog_zRent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sex.setText("女");
				mydialog.dismiss();
			}
		});

		dialog_rentcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mydialog.dismiss();
			}
		});
	}
	/**
	 * Closes the screen without submitting; it takes a View so it can serve as a click handler.
	 */
	public void back(View v) {
		finish();
	}
	/**
	 * Fields are checked top to bottom, and only the first failing field gets a toast. The ID must
	 * be exactly 18 characters and the phone exactly 11, and only lengths are checked. For
	 * example, a 17-character ID gives the ID toast even if the phone is also empty.
	 */
	private void upload(){
		if(name.getText().length()!=0){
			if(sex.getText().length()!=0){
				if(idcard.getText().length()==18){
					if(phonenumber.getText().length()==11){
						if(workunit.getText().length()!=0){
							if(address.getText().length()!=0){
								// Blocks a second tap from sending a duplicate request while this
								// one runs.
								tijiao.setClickable(false);
								// If no userId is stored, an empty string is sent.
								PeixunbaomingThread thread=new PeixunbaomingThread(this, submithandle, sp.getString("userId", "").toString(),intent.getStringExtra("id").toString(),name.getText().toString(),sex.getText().toString(),idcard.getText().toString(),phonenumber.getText().toString(),workunit.getText().toString(),address.getText().toString());
								thread.doStart();
							}else{
								Toast.makeText(this, "请输入地址！", Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(this, "请输入工作单位！", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(this, "请输入正确的联系电话！", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(this, "请输入正确的身份证号！", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(this, "请选择性别！", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(this, "请输入姓名！", Toast.LENGTH_LONG).show();
		}
	}
}
