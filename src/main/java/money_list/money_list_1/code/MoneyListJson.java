/*
 * These three field names are the map keys MoneyListAdapter reads for each row, so the two must
 * stay in step.
 */
package money_list.money_list_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;

public class MoneyListJson {

	/** 解析财富明细的json：每条记录的名目、金额（支出为负）和时间 */
	public static RequestReturnBean getMoneyList(String json) {
		return HttpUtil.parseList("MoneyListJson", json, "title", "money", "add_time");
	}
}
