/*
 * Offers a choice screen where danren opens DanrentijiaoActivity, tuanti opens
 * TuanduitijiaoActivity (each above this screen on the back stack), and back closes it.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class ChoosealoneortogherActivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chooseleibie);
    }

    public void back(View v) {
        finish();
    }

    public void danren(View v) {
        startActivity(new Intent(this, DanrentijiaoActivity.class));
    }

    public void tuanti(View v) {
        startActivity(new Intent(this, TuanduitijiaoActivity.class));
    }
}
