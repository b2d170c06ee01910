// Stands in for the Alipay SDK's PayTask, which cannot be had here. No Alipay wallet is reachable,
// so every payment ends unpaid as a user cancel ("6001") unless test code in this package sets
// resultStatus.
package com.alipay.sdk.app;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;

public class PayTask {

	static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", resultStatus);
		result.put("memo", "9000".equals(resultStatus) ? "" : "用户中途取消");
		return result;
	}
}
