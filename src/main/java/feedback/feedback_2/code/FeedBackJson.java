/*
 * Passes the report response to HttpUtil.parseCode, tagged with this class name.
 */
package feedback.feedback_2.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;

public class FeedBackJson {

	/** 解析举报的json */
	public static RequestReturnBean report(String json) {
		return HttpUtil.parseCode("FeedBackJson", json);
	}
}
