/*
 * Routes from the home screen to each section. Every method starts its section with an explicit
 * Intent and leaves this screen on the back stack, so Back returns here. The methods keep no state
 * and call nothing else, so a section is added by pairing one such method with a button in
 * activity_main.
 */
package com.example.hongshizi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Home screen: one button per section, each started by its android:onClick method.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the framework throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
	}

	// 在线报名
	public void baoming(View v) {
		startActivity(new Intent(this, OnlineenrollActivity.class));
	}

	// 在线捐赠
	public void juanzeng(View v) {
		startActivity(new Intent(this, OnlinedonationActivity.class));
	}

	// 在线求助
	public void qiuzhu(View v) {
		startActivity(new Intent(this, OnlinehelpActivity.class));
	}

	// 公告平台
	public void gonggao(View v) {
		startActivity(new Intent(this, GonggaopintaiActivity.class));
	}

	// 志愿服务
	public void zhiyuanfuwu(View v) {
		startActivity(new Intent(this, ZhiyuanfuwuActivity.class));
	}

	// 在线学习
	public void xuexi(View v) {
		startActivity(new Intent(this, OlinelearnActivity.class));
	}

	// 科普知识
	public void kepu(View v) {
		startActivity(new Intent(this, KepuzhishiActivity.class));
	}

	// 关于我们
	public void guanyu(View v) {
		startActivity(new Intent(this, AboutusActivity.class));
	}

	// 个人中心
	public void wode(View v) {
		startActivity(new Intent(this, MyinfoActivity.class));
	}
}
