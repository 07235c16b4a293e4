/*
 * Form for creating a team. The user enters a team name, an 11-character phone number and content,
 * and tijiao sends them with the stored userId to CreateduiwuThread. The submit listener checks
 * the fields in order and toasts the first problem. The thread answers through Createhandler,
 * which on success toasts and closes the screen, and otherwise shows the "msg" text or a network
 * toast.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.hongshizi.service.CreateduiwuThread;

public class ChuangjianduiwuActivity extends Activity {
    private EditText neirong;
    private EditText phonenum;
    /**
     * Login data file "HongshiziloginSp"; only "userId" is read here.
     */
    private SharedPreferences sp;
    private EditText teamname;
    private Button tijiao;
    /**
     * Handles the create-team result (what == 1) with "success" and "msg". On 2, 3 or 4 the submit
     * button is made clickable again, so the user can retry.
     */
    Handler Createhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // getBoolean returns false when "success" is absent, so that case takes the
                    // failure branch.
                    boolean success = msg.getData().getBoolean("success");
                    String errorMessage = msg.getData().getString("msg");
                    if (success) {
                        Toast.makeText(ChuangjianduiwuActivity.this, "创建成功！", Toast.LENGTH_LONG).show();
                        // finish only schedules the close, so the line after it still runs.
                        finish();
                        tijiao.setClickable(true);
                        return;
                    }
                    tijiao.setClickable(true);
                    Toast.makeText(ChuangjianduiwuActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    return;
                case 2:
                    tijiao.setClickable(true);
                    Toast.makeText(ChuangjianduiwuActivity.this, "网络连接超时，请重新连接！", Toast.LENGTH_LONG).show();
                    return;
                case 3:
                    tijiao.setClickable(true);
                    Toast.makeText(ChuangjianduiwuActivity.this, "网络错误，获取失败！", Toast.LENGTH_LONG).show();
                    return;
                case 4:
                    tijiao.setClickable(true);
                    Toast.makeText(ChuangjianduiwuActivity.this, "当前网络环境较差，加载缓慢！", Toast.LENGTH_LONG).show();
                    return;
                default:
                    return;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chuangjianduiwu);
        // MODE_PRIVATE keeps the file readable only by this app.
        this.sp = getSharedPreferences("HongshiziloginSp", MODE_PRIVATE);
        this.teamname = (EditText) findViewById(R.id.teamname);
        this.neirong = (EditText) findViewById(R.id.neirong);
        this.phonenum = (EditText) findViewById(R.id.phonenum);
        this.tijiao = (Button) findViewById(R.id.tijiao);
        this.tijiao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks stop at the first failure; an empty name with a 10-digit phone reports
                // only the name.
                if (teamname.getText().length() == 0) {
                    Toast.makeText(ChuangjianduiwuActivity.this, "请输入队名！", Toast.LENGTH_LONG).show();
                } else if (phonenum.getText().length() != 11) {
                    Toast.makeText(ChuangjianduiwuActivity.this, "请输入正确的手机号！", Toast.LENGTH_LONG).show();
                } else if (neirong.getText().length() == 0) {
                    Toast.makeText(ChuangjianduiwuActivity.this, "请输入内容！", Toast.LENGTH_LONG).show();
                } else {
                    // Disabling the button stops a second create request from starting while one
                    // is pending; the result, whatever it is, enables it again.
                    tijiao.setClickable(false);
                    // Arguments go in this order: userId, team name, phone, content.
                    new CreateduiwuThread(ChuangjianduiwuActivity.this, Createhandler, sp.getString("userId", "").toString(), teamname.getText().toString(), phonenum.getText().toString(), neirong.getText().toString()).doStart();
                }
            }
        });
    }

    public void back(View v) {
        finish();
    }
}
