// Stands in for the WeChat open SDK's WXAPIFactory, which cannot be had here. No WeChat app is
// reachable, so every request is answered on the main thread as a user cancel (-2) unless test
// code in this package sets errCode. Callers build the api before onCreate, so the context is
// left untouched.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

	static int errCode = BaseResp.ErrCode.ERR_USER_CANCEL;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {

			private IWXAPIEventHandler handler;

			@Override
			public void setEventHandler(IWXAPIEventHandler handler) {
				this.handler = handler;
			}

			@Override
			public boolean sendReq(PayReq req) {
				final IWXAPIEventHandler target = handler;
				final BaseResp resp = new BaseResp();
				resp.errCode = errCode;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (target != null) {
							target.onResp(resp);
						}
					}
				});
				return true;
			}
		};
	}
}
