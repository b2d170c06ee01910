// Stands in for the UMeng share SDK's SHARE_MEDIA, which cannot be had here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN_CIRCLE
}
