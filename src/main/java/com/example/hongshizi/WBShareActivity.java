/*
 * Adds nothing to the Umeng social library's WBShareCallBackActivity and inherits all its
 * behaviour.
 */
package com.example.hongshizi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
	
}
