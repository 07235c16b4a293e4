/*
 * Collects a group application (unit name, legal representative, headcount, contact person, phone,
 * address) and checks it in upload. It then sends it to TuantijiaruThread with the stored userId
 * and userName. The submit view is locked while the request runs, and submithandle unlocks it for
 * reply codes 1 to 4. Only a successful code 1 closes the screen.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.service.TuantijiaruThread;

public class TuanduitijiaoActivity extends Activity {	
	private EditText danweiname,farendaibiao,danweirenshu,lianxiren,phonenum,dizhi;
	private TextView tijiao;
	private SharedPreferences sp;
	/**
	 * Code 1 reads "success" and the server "msg" from the Bundle; codes 2 to 4 show fixed network
	 * messages.
	 */
	Handler submithandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				boolean success = msg.getData().getBoolean("success");
				String message=msg.getData().getString("msg").toString();
				if(success){
					// Submit is made clickable again on both outcomes, as in cases 2 to 4.
					tijiao.setClickable(true);
					Toast.makeText(TuanduitijiaoActivity.this, message, Toast.LENGTH_LONG).show();
						// Closing only on success keeps the entered data after a failed submit.
						finish();
				}else {
					tijiao.setClickable(true);
					Toast.makeText(TuanduitijiaoActivity.this, message, Toast.LENGTH_LONG).show();
				} 
				break;
			case 2:
				tijiao.setClickable(true);
				Toast.makeText(TuanduitijiaoActivity.this, "网络连接超时，请重新连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				tijiao.setClickable(true);
				Toast.makeText(TuanduitijiaoActivity.this, "网络错误，获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				tijiao.setClickable(true);
				Toast.makeText(TuanduitijiaoActivity.this, "当前网络环境较差，加载缓慢！",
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
		setContentView(R.layout.tuantitijiao);
		// userId and userName are read from this login preferences file when upload builds the
		// request.
		sp = getSharedPreferences("HongshiziloginSp", MODE_PRIVATE);
		danweiname=(EditText) findViewById(R.id.danweiname);
		farendaibiao=(EditText) findViewById(R.id.farendaibiao);
		danweirenshu=(EditText) findViewById(R.id.danweirenshu);
		lianxiren=(EditText) findViewById(R.id.lianxiren);
		phonenum=(EditText) findViewById(R.id.phonenum);
		dizhi=(EditText) findViewById(R.id.dizhi);
		tijiao=(TextView) findViewById(R.id.tijiao);
		tijiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				upload();
			}
		});
	}
	/**
	 * Closes the form without submitting, taking a View so it can act as a click handler.
	 */
	public void back(View v) {
		finish();
	}
	/**
	 * The first failing field in top-to-bottom order gets a toast. Headcount is only checked as
	 * non-empty, not as a number, and the phone must be exactly 11 characters. For example, a
	 * 10-digit phone with the other fields filled stops here with the phone toast.
	 */
	private void upload(){
		if(danweiname.getText().length()!=0){
			if(farendaibiao.getText().length()!=0){
				if(danweirenshu.getText().length()!=0){
					if(lianxiren.getText().length()!=0){
						if(phonenum.getText().length()==11){
							if(dizhi.getText().length()!=0){
								// Prevents duplicate submissions until the handler re-enables the
								// view.
								tijiao.setClickable(false);
								// Missing preference values are sent as empty strings.
								TuantijiaruThread thread=new TuantijiaruThread(this, submithandle, sp.getString("userId", "").toString(), sp.getString("userName", "").toString(),danweiname.getText().toString(),farendaibiao.getText().toString(),danweirenshu.getText().toString(),lianxiren.getText().toString(),phonenum.getText().toString(),dizhi.getText().toString());
								thread.doStart();
							}else{
								Toast.makeText(this, "请输入地址！", Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(this, "请输入正确的联系电话！", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(this, "请输入联系人！", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(this, "请输入单位人数！", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(this, "请输入法人代表！", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(this, "请输入单位名称！", Toast.LENGTH_LONG).show();
		}
	}
}
