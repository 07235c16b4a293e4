/*
 * Serves as the personal-centre menu. Each button handler either opens a feature screen or, when
 * the user is not logged in, sends them to LoginActivity instead. Login state is read from key "0"
 * in the HongshiziloginSp preferences, where "1" means logged in and "3" is the default when
 * nothing is stored. fenxiang opens the Umeng share panel and relies on the platform keys set in
 * MyApplication. zhuxiao logs out by overwriting the flag after a confirmation dialog.
 */
package com.example.hongshizi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class MyinfoActivity extends FragmentActivity {
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gerenzhongxin);

		sp = this.getSharedPreferences("HongshiziloginSp", MODE_PRIVATE);
	}

	public void gerenxinxi(View v) {
		// The same check guards gerenxinxi, fabiaoyijian, myjifen, wodeqiuzhu and notify_center,
		// and only the target activity differs.
		if (sp.getString("0", "3").equals("1")) {
			Intent intent = new Intent(MyinfoActivity.this,
					GerenxinxiActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(MyinfoActivity.this, LoginActivity.class);
			startActivity(intent);
		}

	}

	// 分享
	public void fenxiang(View v) {
		// The panel offers exactly these four platforms, in this order.
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ };

		// The shared image is the app icon, decoded from resources on each call. The text, title
		// and link come from string resources, so they can change without code edits.
		UMImage image = new UMImage(MyinfoActivity.this, BitmapFactory
				.decodeResource(this.getResources(), R.drawable.icon_tubiao));

		// The builder calls are chained, and open() at the end shows the panel. The listener
		// toasts the platform name on success, error or cancel.
		new ShareAction(MyinfoActivity.this)
				.setDisplayList(displaylist)
				.withText(getString(R.string.share_text))
				.withTitle(getString(R.string.share_title))
				.withTargetUrl(getString(R.string.share_url))
				.withMedia(image)
				.setListenerList(new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA platform) {
						Toast.makeText(MyinfoActivity.this,
								platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {
						Toast.makeText(MyinfoActivity.this,
								platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(MyinfoActivity.this,
								platform + " 分享取消了", Toast.LENGTH_SHORT).show();
					}
				}).open();

	}

	// 发表意见
	public void fabiaoyijian(View v) {
		if (sp.getString("0", "3").equals("1")) {
			Intent intent = new Intent(MyinfoActivity.this,
					Yijianfanguiactivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(MyinfoActivity.this, LoginActivity.class);
			startActivity(intent);
		}
	}

	// 我的积分
	public void myjifen(View v) {
		if (sp.getString("0", "3").equals("1")) {
			Intent intent = new Intent(MyinfoActivity.this,
					MyjifenActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(MyinfoActivity.this, LoginActivity.class);
			startActivity(intent);
		}

	}

	// 我的求助
	public void wodeqiuzhu(View v) {
		if (sp.getString("0", "3").equals("1")) {
			Intent intent = new Intent(MyinfoActivity.this,
					WodeqiuzhuActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(MyinfoActivity.this, LoginActivity.class);
			startActivity(intent);
		}

	}

	// 消息中心

	public void notify_center(View v) {
		if (sp.getString("0", "3").equals("1")) {
			Intent intent = new Intent(MyinfoActivity.this,
					MymessageActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(MyinfoActivity.this, LoginActivity.class);
			startActivity(intent);
		}
	}

	// 注销登陆
	public void zhuxiao(View v) {
		
		// The confirmation dialog appears only when logged in. Otherwise a toast reports that no
		// account is logged in.
		if(sp.getString("0", "3").equals("1")){
			new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("确认注销登录账号？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Only the flag is changed, to "0". The userId and userName entries stay
					// stored, and the next login overwrites them.
					sp.edit().putString("0", "0").commit();
				}
			})
			.setNegativeButton("返回", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 点击“返回”后的操作,这里不设置没有任何操作
				}
			}).show();
		}else{
			Toast.makeText(MyinfoActivity.this,"无账号登录！",Toast.LENGTH_LONG).show();
		}
		
	}

	public void back(View v) {
		this.finish();
	}

}
