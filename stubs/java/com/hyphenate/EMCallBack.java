// Stands in for the Hyphenate chat SDK's EMCallBack, which cannot be had here.
package com.hyphenate;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
