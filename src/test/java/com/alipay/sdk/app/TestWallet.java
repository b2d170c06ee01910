package com.alipay.sdk.app;

/** Test-only switch of the Alipay stand-in: paid answers "9000", unpaid the user cancel "6001". */
public class TestWallet {

	public static void setPaid(boolean paid) {
		PayTask.resultStatus = paid ? "9000" : "6001";
	}
}
