/*
 * Stand-in for the share SDK's PlatformConfig (com.umeng.socialize), which is not served by any
 * registry: it only keeps each platform's key and secret. No platform is reached.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
	public static final Map<SHARE_MEDIA, String[]> configs = new HashMap<SHARE_MEDIA, String[]>();

	public static void setWeixin(String key, String secret) {
		configs.put(SHARE_MEDIA.WEIXIN, new String[] { key, secret });
		configs.put(SHARE_MEDIA.WEIXIN_CIRCLE, new String[] { key, secret });
	}

	public static void setSinaWeibo(String key, String secret) {
		configs.put(SHARE_MEDIA.SINA, new String[] { key, secret });
	}

	public static void setQQZone(String key, String secret) {
		configs.put(SHARE_MEDIA.QQ, new String[] { key, secret });
	}
}
