// Stands in for the WeChat open SDK's PayReq, which cannot be had here.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {

	public String appId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
}
