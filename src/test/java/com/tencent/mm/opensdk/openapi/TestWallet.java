package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** Test-only switch of the WeChat pay stand-in: paid answers ERR_OK, unpaid the user cancel. */
public class TestWallet {

	public static void setPaid(boolean paid) {
		WXAPIFactory.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
	}
}
