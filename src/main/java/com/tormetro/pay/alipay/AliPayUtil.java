/*
 * Starts an in-app payment through the Alipay SDK and reports the outcome on the main thread. pay
 * builds a URL-encoded order string and runs the SDK's blocking payV2 call on a new thread. It
 * then posts a success flag to the callback, which must be set beforehand.
 */
package com.tormetro.pay.alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付
 */
public class AliPayUtil {

	private static final String RESULT_PAID = "9000";

	private Activity activity;
	private AliPayCallBack callBack;
	private Handler handler = new Handler(Looper.getMainLooper());

	public AliPayUtil(Activity activity) {
		this.activity = activity;
	}

	public void setCallBack(AliPayCallBack callBack) {
		this.callBack = callBack;
	}

	public void pay(String subject, String order_sn, String money, String body) {
		final String orderInfo = buildOrderInfo(subject, order_sn, money, body);
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(activity);
				Map<String, String> result = payTask.payV2(orderInfo, true);
				// Only a resultStatus equal to RESULT_PAID counts as paid; a cancelled payment, a
				// failure or a missing status all give false.
				final boolean success = RESULT_PAID.equals(result.get("resultStatus"));
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.alipayCallBack(success);
					}
				});
			}
		}).start();
	}

	private String buildOrderInfo(String subject, String order_sn, String money, String body) {
		JSONObject biz = new JSONObject();
		try {
			biz.put("subject", subject);
			biz.put("out_trade_no", order_sn);
			biz.put("total_amount", money);
			biz.put("body", body);
			biz.put("product_code", "QUICK_MSECURITY_PAY");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A LinkedHashMap keeps the parameters in insertion order when they are joined. Each value
		// is URL-encoded, so the quotes in the biz_content JSON become %22 and its braces become
		// %7B and %7D.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("method", "alipay.trade.app.pay");
		params.put("charset", "utf-8");
		// When encoded, the timestamp's space becomes + and each colon becomes %3A.
		params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		params.put("version", "1.0");
		params.put("biz_content", biz.toString());

		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	private String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// This can't happen in practice, since every Java platform supports UTF-8; the raw
			// value is returned.
			return value;
		}
	}

	public interface AliPayCallBack {
		void alipayCallBack(boolean success);
	}
}
