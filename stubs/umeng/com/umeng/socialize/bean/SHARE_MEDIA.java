/*
 * Stand-in for the share SDK's platform list (com.umeng.socialize.bean.SHARE_MEDIA), which is not
 * served by any registry.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Four platforms only, unlike the SDK's much longer enum.
	 */
	WEIXIN, WEIXIN_CIRCLE, SINA, QQ
}
