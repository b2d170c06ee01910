/*
 * Passes the answer's json and this class's name to HttpUtil.parseCode and returns the
 * RequestReturnBean it gives back.
 */
package circle_launch.circle_launch_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;

public class CircleLaunchJson {

	/** 解析发布动态的json */
	public static RequestReturnBean launch(String json) {
		return HttpUtil.parseCode("CircleLaunchJson", json);
	}
}
