/*
 * Builds a WeChat Pay PayReq from an order number and sends it through the IWXAPI given to the
 * constructor. Each pay call registers this object as the API's event handler, so the SDK's reply
 * comes back to onResp. onResp reduces that reply to a success flag and passes it to the
 * registered WXPayCallBack, so setWxPayCallBack must be called before a reply can arrive.
 */
package net.sourceforge.simcpux;

import java.util.UUID;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付
 */
public class WXPayUtil implements IWXAPIEventHandler {

	private IWXAPI api;
	private WXPayCallBack wxPayCallBack;

	public WXPayUtil(Context context, IWXAPI api) {
		this.api = api;
	}

	public void setWxPayCallBack(WXPayCallBack wxPayCallBack) {
		this.wxPayCallBack = wxPayCallBack;
	}

	public void pay(String subject, String order_sn, String money, String body) {
		PayReq req = new PayReq();
		req.prepayId = order_sn;
		req.packageValue = "Sign=WXPay";
		// The nonce is a random UUID with its hyphens removed, which leaves 32 hex characters.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// The timestamp is Unix time in whole seconds. For example, 1700000000123 ms becomes
		// "1700000000".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// The handler is set again on every pay call, so the reply to the latest request goes to
		// this instance.
		api.setEventHandler(this);
		api.sendReq(req);
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK counts as success; a cancel or any other error code gives false.
		wxPayCallBack.wxPayCallBack(resp.errCode == BaseResp.ErrCode.ERR_OK);
	}

	public interface WXPayCallBack {
		void wxPayCallBack(boolean success);
	}
}
