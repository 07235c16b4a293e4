/*
 * Single-person sign-up form. The user types name, ID card, phone, work unit and address, picks
 * sex from a bottom dialog and birthday from a date picker, and taps tijiao. upload validates the
 * fields in a fixed order; if all pass, it disables tijiao and starts DanrenjiaruThread with the
 * stored userId and userName plus the form values. submithandle takes the result on the main
 * thread, enabling tijiao again and closing the screen on success. The sex dialog's views are
 * looked up each time it opens, and xuanze then wires them.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hongshizi.service.DanrenjiaruThread;

import java.util.Calendar;

public class DanrentijiaoActivity extends Activity {
    private EditText address;
    private TextView birthday;
    /**
     * Captured once in onCreate, so the date picker always opens on that day, not on a birthday
     * picked earlier.
     */
    private Calendar calendar;
    private TextView dialog_heRent;
    private TextView dialog_rentcancel;
    private TextView dialog_zRent;
    private EditText idcard;
    private int mDay;
    /**
     * Last picked month, zero-based as DatePicker reports it, so January is 0.
     */
    private int mMonth;
    private int mYear;
    /**
     * Recreated on each tap of sex; the dialog_* fields always point into the latest one.
     */
    private Dialog mydialog;
    private EditText name;
    private EditText phonenumber;
    private TextView sex;
    private SharedPreferences sp;
    private TextView tijiao;
    private EditText workunit;
    /**
     * Handles the single sign-up result. On what == 1 the server's "msg" is shown whether it
     * succeeds or fails, and a missing "msg" throws at toString. Codes 2, 3 and 4 make tijiao
     * clickable again.
     */
    Handler submithandle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    boolean success = msg.getData().getBoolean("success");
                    String message = msg.getData().getString("msg").toString();
                    if (success) {
                        tijiao.setClickable(true);
                        Toast.makeText(DanrentijiaoActivity.this, message, Toast.LENGTH_LONG).show();
                        // A toast is not tied to this activity's window, so it stays visible after
                        // finish.
                        finish();
                        return;
                    }
                    tijiao.setClickable(true);
                    Toast.makeText(DanrentijiaoActivity.this, message, Toast.LENGTH_LONG).show();
                    return;
                case 2:
                    tijiao.setClickable(true);
                    Toast.makeText(DanrentijiaoActivity.this, "网络连接超时，请重新连接！", Toast.LENGTH_LONG).show();
                    return;
                case 3:
                    tijiao.setClickable(true);
                    Toast.makeText(DanrentijiaoActivity.this, "网络错误，获取失败！", Toast.LENGTH_LONG).show();
                    return;
                case 4:
                    tijiao.setClickable(true);
                    Toast.makeText(DanrentijiaoActivity.this, "当前网络环境较差，加载缓慢！", Toast.LENGTH_LONG).show();
                    return;
                default:
                    return;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gerenbaoming);
        this.calendar = Calendar.getInstance();
        // userId and userName are read from this file only at submit time.
        this.sp = getSharedPreferences("HongshiziloginSp", MODE_PRIVATE);
        this.sex = (TextView) findViewById(R.id.sex);
        this.name = (EditText) findViewById(R.id.name);
        this.birthday = (TextView) findViewById(R.id.birthday);
        this.idcard = (EditText) findViewById(R.id.idcard);
        this.phonenumber = (EditText) findViewById(R.id.phonenumber);
        this.workunit = (EditText) findViewById(R.id.workunit);
        this.address = (EditText) findViewById(R.id.address);
        this.tijiao = (TextView) findViewById(R.id.tijiao);
        this.sex.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // MyDialogStyleBottom together with the bottom gravity set next places the dialog
                // along the screen's lower edge.
                mydialog = new Dialog(DanrentijiaoActivity.this, R.style.MyDialogStyleBottom);
                mydialog.setContentView(R.layout.choose_sex);
                mydialog.getWindow().setGravity(Gravity.BOTTOM);
                mydialog.show();
                // Looked up in the dialog's own content, not the activity layout.
                dialog_heRent = (TextView) mydialog.findViewById(R.id.dialog_heRent);
                dialog_zRent = (TextView) mydialog.findViewById(R.id.dialog_zRent);
                dialog_rentcancel = (TextView) mydialog.findViewById(R.id.dialog_rentCancel);
                // Must follow the three lookups above, since xuanze dereferences those fields.
                xuanze();
            }
        });
        this.birthday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DatePickerDialog(DanrentijiaoActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so choosing 5 March 1990 gives 1990, 2, 5,
                        // and the text set below becomes 1990-03-05.
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        // 月、日不足两位时补零
                        birthday.setText(new StringBuilder().append(mYear).append("-").append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : mMonth + 1).append("-").append(mDay < 10 ? "0" + mDay : mDay));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // The button is a TextView made clickable; upload does all validation.
        this.tijiao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                upload();
            }
        });
    }

    /**
     * Binds the current dialog's options: 男 and 女 write that text into sex, and all three options
     * dismiss the dialog.
     */
    private void xuanze() {
        this.dialog_heRent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sex.setText("男");
                mydialog.dismiss();
            }
        });
        this.dialog_zRent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sex.setText("女");
                mydialog.dismiss();
            }
        });
        this.dialog_rentcancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mydialog.dismiss();
            }
        });
    }

    public void back(View v) {
        finish();
    }

    /**
     * Checks run top to bottom and toast only the first failure. The ID card must be exactly 18
     * characters and the phone exactly 11, while the other fields need only be non-empty. sex and
     * birthday are TextViews filled only by the dialog and picker, so empty means nothing was
     * chosen.
     */
    private void upload() {
        if (this.name.getText().length() == 0) {
            Toast.makeText(this, "请输入姓名！", Toast.LENGTH_LONG).show();
        } else if (this.sex.getText().length() == 0) {
            Toast.makeText(this, "请选择性别！", Toast.LENGTH_LONG).show();
        } else if (this.birthday.getText().length() == 0) {
            Toast.makeText(this, "请选择出生年月！", Toast.LENGTH_LONG).show();
        } else if (this.idcard.getText().length() != 18) {
            Toast.makeText(this, "请输入身份证号！", Toast.LENGTH_LONG).show();
        } else if (this.phonenumber.getText().length() != 11) {
            Toast.makeText(this, "请输入正确的联系电话！", Toast.LENGTH_LONG).show();
        } else if (this.workunit.getText().length() == 0) {
            Toast.makeText(this, "请输入工作单位！", Toast.LENGTH_LONG).show();
        } else if (this.address.getText().length() == 0) {
            Toast.makeText(this, "请输入地址！", Toast.LENGTH_LONG).show();
        } else {
            // Blocks repeat submits until a result arrives.
            this.tijiao.setClickable(false);
            // Arguments in order: userId, userName, then name, sex, birthday, idcard, phone,
            // workunit, address; birthday is sent as the text set by the picker, such as
            // 1990-03-05.
            new DanrenjiaruThread(this, this.submithandle, this.sp.getString("userId", "").toString(), this.sp.getString("userName", "").toString(), this.name.getText().toString(), this.sex.getText().toString(), this.birthday.getText().toString(), this.idcard.getText().toString(), this.phonenumber.getText().toString(), this.workunit.getText().toString(), this.address.getText().toString()).doStart();
        }
    }
}
