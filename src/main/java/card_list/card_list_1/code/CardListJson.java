/*
 * Parses the card list reply into maps keyed card_id, bank_name, khr_name and card_num, through
 * HttpUtil.parseList.
 */
package card_list.card_list_1.code;

import bean.RequestReturnBean;

import com.tormetro.http.HttpUtil;

public class CardListJson {

	/** 解析银行卡列表的json：每张卡的id、银行、开户人和卡号 */
	public static RequestReturnBean getCardList(String json) {
		return HttpUtil.parseList("CardListJson", json, "card_id", "bank_name", "khr_name", "card_num");
	}
}
