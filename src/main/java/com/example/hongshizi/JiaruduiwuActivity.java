/*
 * Shows a form for joining a team, with the team label taken from the launching Intent's "duiming"
 * extra. Sex is picked from a bottom dialog and the birthday from a date picker. The tijiao button
 * runs upload, which checks the fields in order and starts JiaruteamThread with the stored userId,
 * the Intent's "id" extra and the form text. The thread's outcome comes back as a message to
 * submithandle, which shows a toast, makes the button clickable again and closes the screen on
 * success.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.service.JiaruteamThread;

import java.util.Calendar;

/**
 * 加入队伍
 *     intent中获取duiming和id
 */   
public class JiaruduiwuActivity extends Activity {

	private Intent intent;
	private SharedPreferences sp;
	private Calendar calendar;
	//队名
	private TextView duiming;
	//姓名
	private EditText name;
	//性别
	private TextView sex;	
	//生日
	private TextView birthday;
	//身份证
	private EditText idcard;
	//电话
	private EditText phonenumber;
	//工作单位
	private EditText workunit;
	//地址
	private EditText address;
	//提交
	private Button tijiao;

	private Dialog mydialog;		//弹出的Dialog对话框
	private TextView dialog_heRent;	//弹出菜单的男
	private TextView dialog_zRent;	//弹出菜单的女
	private TextView dialog_rentcancel;//弹出菜单的取消
	/**
	 * Last date chosen in the picker; mMonth is zero-based as DatePicker reports it, so it is
	 * shown plus one.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.danrentijiao);
		// Read once at creation, so the date picker always opens at this date, not at a birthday
		// chosen earlier.
		calendar = Calendar.getInstance();
		intent = getIntent();
		// Only "userId" is read from these preferences, with an empty string when it is absent.
		sp = getSharedPreferences("HongshiziloginSp", MODE_PRIVATE);

		duiming = (TextView) findViewById(R.id.duiming);
		duiming.setText(intent.getStringExtra("duiming"));
		sex = (TextView) findViewById(R.id.sex);
		name = (EditText) findViewById(R.id.name);
		birthday = (TextView) findViewById(R.id.birthday);
		idcard = (EditText) findViewById(R.id.idcard);
		phonenumber = (EditText) findViewById(R.id.phonenumber);
		workunit = (EditText) findViewById(R.id.workunit);
		address = (EditText) findViewById(R.id.address);
		tijiao = (Button) findViewById(R.id.tijiao);
		
		//性别
		sex.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// A new dialog is built on every tap, so xuanze must run after these findViewById
				// calls to attach its listeners to this dialog's views.
				mydialog = new Dialog(JiaruduiwuActivity.this, R.style.MyDialogStyleBottom);
				mydialog.setContentView(R.layout.choose_sex);
				mydialog.getWindow().setGravity(Gravity.BOTTOM);
				mydialog.show();
				dialog_heRent = (TextView) mydialog.findViewById(R.id.dialog_heRent);
				dialog_zRent  = (TextView) mydialog.findViewById(R.id.dialog_zRent);
				dialog_rentcancel = (TextView) mydialog.findViewById(R.id.dialog_rentCancel);
				xuanze();
			}
		});
		//生日
		birthday.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				new DatePickerDialog(JiaruduiwuActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month,
							int day) {
						mYear  = year;
						mMonth = month;
						mDay   = day;
						// Month plus one and day are padded to two digits: year 1990, month 2, day
						// 5 gives "1990-03-05".
						birthday.setText(new StringBuilder().append(mYear).append("-")
								.append(((mMonth + 1) < 10) ? ("0" + (mMonth + 1)) : (mMonth + 1))
								.append("-").append((mDay < 10) ? ("0" + mDay):mDay));
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		//提交
		tijiao.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				upload();
			}
		});
		
	}

	/**
	 * Attaches listeners to the three options of the current mydialog: the first two write the sex
	 * text, and all three dismiss the dialog.
	 */
	private void xuanze(){
		dialog_heRent.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				sex.setText("男");
				mydialog.dismiss();
			}
		});
		
		dialog_zRent.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				sex.setText("女");
				mydialog.dismiss();
			}
		});
		dialog_rentcancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				mydialog.dismiss();
			}
		});
	}
	
	/**
	 * Closes the form without submitting, so any text entered is lost.
	 */
	public void back(View v) {
		finish();
	}
	
	/**
	 * Stops at the first failed check with a toast. Most fields only need to be non-empty. The ID
	 * card needs exactly 18 characters and the phone exactly 11, and only the length is checked,
	 * so a 10-digit phone is rejected while 11 letters would pass.
	 */
	private void upload() {
		
		if(name.getText().length()==0){
			Toast.makeText(JiaruduiwuActivity.this, "请输入姓名！", Toast.LENGTH_LONG).show();
			return;
		}
		if(sex.getText().length()==0){
			Toast.makeText(JiaruduiwuActivity.this, "请选择性别！", Toast.LENGTH_LONG).show();
			return;
		}
		if(birthday.getText().length()==0){
			Toast.makeText(JiaruduiwuActivity.this, "请选择出生年月！", Toast.LENGTH_LONG).show();
			return;
		}
		if(idcard.getText().length()!=18){
			Toast.makeText(JiaruduiwuActivity.this, "请输入正确的身份证号！", Toast.LENGTH_LONG).show();
			return;
		}
		if(phonenumber.getText().length()!=11){
			Toast.makeText(JiaruduiwuActivity.this, "请输入正确的联系电话！", Toast.LENGTH_LONG).show();
			return;
		}
		if(workunit.getText().length()==0){
			Toast.makeText(JiaruduiwuActivity.this, "请输入工作单位！", Toast.LENGTH_LONG).show();
			return;
		}
		if(address.getText().length()==0){
			Toast.makeText(JiaruduiwuActivity.this, "请输入地址！", Toast.LENGTH_LONG).show();
			return;
		}
		
		// Clicks are blocked while the request thread runs, so repeated taps don't send the join
		// request twice. Any reply turns clicks back on.
		tijiao.setClickable(false);
		// Argument order is user id, team id from the Intent's "id" extra, then the seven form
		// fields in form order. doStart launches the request.
		JiaruteamThread thread=new JiaruteamThread(this, submithandle,
				sp.getString("userId", "").toString(),
				intent.getStringExtra("id").toString(),
				name.getText().toString(), 
				sex.getText().toString(),
				birthday.getText().toString(), 
				idcard.getText().toString(),
				phonenumber.getText().toString(),
				workunit.getText().toString(),
				address.getText().toString()
				);
		thread.doStart();
	}
	
	//提交结果处理
	Handler submithandle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				// A what of 1 carries a bundle with "success" and "msg". The server message is
				// shown in both branches, and only success closes the screen.
				boolean success = msg.getData().getBoolean("success");
				String message = msg.getData().getString("msg").toString();
				if (success) {
					Toast.makeText(JiaruduiwuActivity.this, message, Toast.LENGTH_LONG).show();
					tijiao.setClickable(true);
					finish();
				} else {
					Toast.makeText(JiaruduiwuActivity.this,message, Toast.LENGTH_LONG).show();
					tijiao.setClickable(true);
				}
				break;
			}
			// Cases 2 to 4 report network outcomes with fixed texts and carry no data. Other what
			// values are ignored.
			case 2:
				tijiao.setClickable(true);
				Toast.makeText(JiaruduiwuActivity.this, "网络连接超时，请重新连接！", Toast.LENGTH_LONG)
						.show();
				break;
			case 3:
				tijiao.setClickable(true);
				Toast.makeText(JiaruduiwuActivity.this,"网络错误，获取失败！", Toast.LENGTH_LONG).show();
				break;
			case 4:
				tijiao.setClickable(true);
				Toast.makeText(JiaruduiwuActivity.this,	"当前网络环境较差，加载缓慢！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
}
