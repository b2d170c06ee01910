// Stands in for the UMeng share SDK's UMShareListener, which cannot be had here.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {

	void onStart(SHARE_MEDIA share_media);

	void onResult(SHARE_MEDIA share_media);

	void onError(SHARE_MEDIA share_media, Throwable throwable);

	void onCancel(SHARE_MEDIA share_media);
}
