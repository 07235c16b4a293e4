/*
 * Loads the signed-in user's profile through GetgerenxinxiThread and fills the form from the first
 * returned record. The user edits name and address as text, picks sex from a bottom dialog and
 * picks the birthday from a date picker. Tapping xiugai validates the fields and sends them with
 * UpdategerenxinxiThread, and submithandle shows the reply as a toast. Both handlers are
 * field-initialised on the main thread, so replies are handled there, and the user id for both
 * requests comes from the HongshiziloginSp preferences.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.service.GetgerenxinxiThread;
import com.example.hongshizi.service.UpdategerenxinxiThread;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class GerenxinxiActivity extends Activity {
	private EditText name, address;
	private TextView birthday, sex, phonenum, xiugai;
	private SharedPreferences sp;
	private TextView dialog_heRent, dialog_zRent, dialog_rentcancel;
	private Dialog mydialog;
	private Calendar calendar; // 用来装日期的
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Holds the last profile list from gethandle; only its first entry is read.
	 */
	private ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gerenxinxia);
		// Captured once here, so the date picker opens on the date the screen was created, not the
		// date it is tapped.
		calendar = Calendar.getInstance();
		sp = getSharedPreferences("HongshiziloginSp", Context.MODE_PRIVATE);

		// The request starts before the views are looked up. This works because gethandle runs on
		// the main thread and cannot handle a reply until onCreate has returned and the fields are
		// set.
		GetgerenxinxiThread thread = new GetgerenxinxiThread(
				GerenxinxiActivity.this, gethandle, sp.getString("userId", "")
						.toString());
		thread.doStart();

		name = (EditText) findViewById(R.id.name);
		birthday = (TextView) findViewById(R.id.brithday);
		sex = (TextView) findViewById(R.id.sex);
		phonenum = (TextView) findViewById(R.id.phonenum);
		address = (EditText) findViewById(R.id.address);

		xiugai = (TextView) findViewById(R.id.xiugai);
		xiugai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				upload();
			}
		});
		sex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new dialog is built on each tap, and its option views are looked up again;
				// xuanze must run after these lookups because it binds those exact views.
				mydialog = new Dialog(GerenxinxiActivity.this,
						R.style.MyDialogStyleBottom);
				mydialog.setContentView(R.layout.choose_sex);
				mydialog.getWindow().setGravity(Gravity.BOTTOM);

				mydialog.show();

				dialog_heRent = (TextView) mydialog
						.findViewById(R.id.dialog_heRent);
				dialog_zRent = (TextView) mydialog
						.findViewById(R.id.dialog_zRent);
				dialog_rentcancel = (TextView) mydialog
						.findViewById(R.id.dialog_rentCancel);
				xuanze();
			}
		});
		birthday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new DatePickerDialog(GerenxinxiActivity.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int month, int day) {
								mYear = year;
								mMonth = month;
								mDay = day;

								// The month is zero-based, so 1 is added. Month and day are padded
								// to two digits: month 2 and day 5 give "-03-05", and month 10 and
								// day 12 give "-11-12".
								birthday.setText(new StringBuilder().append(
										mYear)
										.append("-")
										.append((mMonth + 1) < 10 ? "0" + (mMonth + 1)
												: (mMonth + 1))
										.append("-")
										.append((mDay < 10) ? "0" + mDay : mDay));
							}
						}, calendar.get(Calendar.YEAR), calendar
								.get(Calendar.MONTH), calendar
								.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}

	/**
	 * Binds the three options of the current sex dialog: the first two write a fixed value into
	 * sex and close it, and cancel closes it with sex unchanged.
	 */
	private void xuanze() {
		dialog_heRent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sex.setText("男");
				mydialog.dismiss();
			}
		});
		dialog_zRent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sex.setText("女");
				mydialog.dismiss();
			}
		});
		dialog_rentcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mydialog.dismiss();
			}
		});
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Shows the server message for both success and failure and keeps the screen open with the
	 * edited values; 2, 3 and 4 map to fixed network toasts.
	 */
	Handler submithandle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				boolean success = msg.getData().getBoolean("success");
				String message = msg.getData().getString("msg").toString();
				if (success) {
					Toast.makeText(GerenxinxiActivity.this, message,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(GerenxinxiActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				Toast.makeText(GerenxinxiActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(GerenxinxiActivity.this, "网络错误，获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(GerenxinxiActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	Handler gethandle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				arrayList = (ArrayList<HashMap<String, Object>>) msg.getData()
						.getSerializable("list");
				// An empty list leaves the form as laid out; otherwise each field is filled from
				// the first record's name, birthday, gender, phone and address keys.
				if (arrayList.size() != 0) {
					name.setText(arrayList.get(0).get("name").toString());
					birthday.setText(arrayList.get(0).get("birthday")
							.toString());
					sex.setText(arrayList.get(0).get("gender").toString());
					phonenum.setText(arrayList.get(0).get("phone").toString());
					address.setText(arrayList.get(0).get("address").toString());
				}
				break;
			case 2:
				Toast.makeText(GerenxinxiActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(GerenxinxiActivity.this, "网络错误，获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(GerenxinxiActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	private void upload() {
		// Checks run in the order name, birthday, sex, address, and only the first empty field is
		// reported; the phone text is sent as shown without a check.
		if (name.getText().length() != 0) {
			if (birthday.getText().length() != 0) {
				if (sex.getText().length() != 0) {
					if (address.getText().length() != 0) {
						UpdategerenxinxiThread thread = new UpdategerenxinxiThread(
								GerenxinxiActivity.this, submithandle, sp
										.getString("userId", "").toString(),
								name.getText().toString(), birthday.getText()
										.toString(), sex.getText().toString(),
								phonenum.getText().toString(), address
										.getText().toString());
						thread.doStart();
					} else {
						Toast.makeText(GerenxinxiActivity.this, "请输入地址！",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(GerenxinxiActivity.this, "请输入性别！",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(GerenxinxiActivity.this, "请输入出生年月！",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(GerenxinxiActivity.this, "请输入姓名！",
					Toast.LENGTH_LONG).show();
		}
	}
}
