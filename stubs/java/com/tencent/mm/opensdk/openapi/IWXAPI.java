// Stands in for the WeChat open SDK's IWXAPI, which cannot be had here. The real SDK hands the
// answer to a WXPayEntryActivity; this stand-in hands it to the handler set with setEventHandler.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {

	void setEventHandler(IWXAPIEventHandler handler);

	boolean sendReq(PayReq req);
}
