/*
 * Logs a user in by phone number and verification code, and stores the result in the
 * HongshiziloginSp preferences. Tapping send_code starts GetyanzhengmaThread, and the 30-second
 * TimeCount starts and locks the button only when its handler sees success. denglu starts
 * ZhuceThread, whose handler writes the login flag, userId and userName and then closes the
 * screen. Both workers report through message codes: 1 carries the result Bundle and 2 to 4
 * produce network toasts. Key "0" holding "1" is the logged-in flag that the other screens read.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.service.GetyanzhengmaThread;
import com.example.hongshizi.service.ZhuceThread;

public class LoginActivity extends Activity {

	private EditText phonenum;
	private EditText yanzhengma;
	private TextView send_code;
	private TimeCount time;
	
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);

		sp = this.getSharedPreferences("HongshiziloginSp", MODE_PRIVATE);
		phonenum = (EditText) findViewById(R.id.phonenum);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);

		send_code = (TextView) findViewById(R.id.send_code);
		send_code.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an exact length of 11 characters passes. A 10- or 12-character entry gets
				// the toast instead, and the characters themselves are not checked.
				if (phonenum.getText().toString().length() == 11) {
					// A fresh timer is built on every valid tap but is only started by
					// Getyanzhengmahandler on success, so a failed send leaves the button usable.
					time = new TimeCount(30000, 1000);
					GetyanzhengmaThread getyanzhengmathread = new GetyanzhengmaThread(
							LoginActivity.this, Getyanzhengmahandler,
							phonenum.getText().toString());
					getyanzhengmathread.doStart();
				} else {
					Toast.makeText(LoginActivity.this, "请输入正确的手机号！",
							Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	public void back(View v) {
		this.finish();
	}

	public void denglu(View v) {
		if (phonenum.getText().toString().length() == 11) {
			// The code only has to be non-empty here. Whether it is accepted is decided by the
			// reply handled in Loginhandler.
			if(yanzhengma.getText().length()!=0 ){
				ZhuceThread zhucethread = new ZhuceThread(
						LoginActivity.this, Loginhandler, phonenum.getText()
								.toString(), yanzhengma.getText().toString());
				zhucethread.doStart();
			}else{
				Toast.makeText(LoginActivity.this, "请输入验证码！",
						Toast.LENGTH_LONG).show();
			}
			
		} else {
			Toast.makeText(LoginActivity.this, "请输入正确的手机号！",
					Toast.LENGTH_LONG).show();
		}
		
	}

	// 登陆的handler
	Handler Loginhandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				boolean success = msg.getData().getBoolean("success");
				String state_msg = msg.getData().getString("msg");
				if (success) {
					Toast.makeText(LoginActivity.this, "登陆成功！", Toast.LENGTH_LONG)
							.show();

					// Setting "0" to "1" marks the session as logged in for MyinfoActivity and
					// OnlinedonationActivity. Those screens treat any other value, including the
					// default "3", as logged out.
					sp.edit().putString("0", "1").commit();
					sp.edit()
							.putString("userId",
									msg.getData().getString("id").toString())
							.commit();
					sp.edit()
					.putString("userName",
							msg.getData().getString("userName").toString())
					.commit();
					// Finishing returns to the screen that opened the login. That screen reads the
					// updated flag the next time one of its buttons is tapped.
					finish();
				} else {
					Toast.makeText(LoginActivity.this, state_msg, Toast.LENGTH_LONG)
							.show();
				}

				break;
			case 2:
				Toast.makeText(LoginActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(LoginActivity.this, "网络错误，获取失败！", Toast.LENGTH_LONG)
						.show();
				break;
			case 4:
				Toast.makeText(LoginActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;

			}

		}

	};

	// 获取验证码的handler

	Handler Getyanzhengmahandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				boolean success = msg.getData().getBoolean("success");
				if (success) {
					Toast.makeText(LoginActivity.this, "发送成功！", Toast.LENGTH_LONG).show();
					// The countdown starts only after a confirmed send, and a false success value
					// shows nothing at all.
					time.start();
				}
				break;
			case 2:
				Toast.makeText(LoginActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(LoginActivity.this, "网络错误，获取失败！", Toast.LENGTH_LONG)
						.show();
				break;
			case 4:
				Toast.makeText(LoginActivity.this, "当前网络环境较差，加载缓慢！",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;

			}

		}

	};

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			send_code.setText("发送验证码");
			send_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Called about once a second with the remaining time, so 15000 ms left shows "15s".
			// Clickability is switched off on each tick, and onFinish restores both the label and
			// the click.
			send_code.setClickable(false);
			send_code.setText(millisUntilFinished / 1000 + "s");
		}
	}
	
}
