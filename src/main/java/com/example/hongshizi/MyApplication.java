/*
 * Registers the Weixin, Sina Weibo and QQ Zone app credentials with Umeng's PlatformConfig when
 * the process starts, before any screen builds a ShareAction.
 */
package com.example.hongshizi;

import android.app.Application;

import com.umeng.socialize.PlatformConfig;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
       
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
       
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }


}
