/*
 * Parsers for another user's card screen. getUserInfo reuses UserInfoJson for the profile, then
 * reads friend, imgs and joblog from the same result object into the UserBean. orderBuy and
 * delFriend delegate to HttpUtil. orderPay reads the reply itself and picks how to read
 * result.value from the name of the field that was paid for.
 */
package user_card.user_card_1.code;

import bean.RequestReturnBean;
import bean.UserBean;

import com.tormetro.http.HttpUtil;
import com.tormetro.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import user_info.user_info_1.code.UserInfoJson;

public class UserCardJson {

    //对方用户信息：资料同自己的用户信息，另有friend，相册和工作记录取列表
    public static RequestReturnBean getUserInfo(String data){
        RequestReturnBean returnBean = UserInfoJson.getUserInfo(data);
        // The extra fields are added only when the base parse produced a bean; otherwise the bean
        // is returned unchanged.
        if (returnBean.getObject() != null){
            UserBean user = (UserBean) returnBean.getObject();
            try {
                // The raw data is parsed again because the base parser returns only the bean, not
                // the JSON.
                JSONObject result = new JSONObject(data).getJSONObject("result");
                if (result.has("friend"))user.setFriend(result.getString("friend"));
                JSONObject imgs = result.optJSONObject("imgs");
                // imgs.value is read as an array of strings, while joblog.value below becomes a
                // list of maps through HttpUtil.getListMap.
                if (imgs != null && imgs.has("value")) user.getImgs().setListObject(getListString(imgs.getJSONArray("value")));
                JSONObject joblog = result.optJSONObject("joblog");
                if (joblog != null && joblog.has("value")) user.getJoblog().setListObject(HttpUtil.getListMap(joblog.getJSONArray("value")));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return returnBean;
    }

    //下单
    public static RequestReturnBean orderBuy(String data){
        return HttpUtil.parseValue(UserCardJson.class.getSimpleName(), data, "order_sn");
    }

    //支付后获取查看的资料
    public static RequestReturnBean orderPay(String field_name,String data){
        LogUtils.i(UserCardJson.class.getSimpleName(),data);
        RequestReturnBean returnBean = new RequestReturnBean();
        try {
            JSONObject jo = new JSONObject(data);
            String code = jo.getString("code");
            returnBean.setCode(code);
            returnBean.setMessage(jo.getString("message"));
            // Only code "1000" reads result. Any other code returns just the code and message.
            if ("1000".equals(code)){
                JSONObject result = jo.getJSONObject("result");
                // For example, field_name "imgs" gives a string list, "joblog" gives a list of
                // maps, and any other name stores result.value as a string object.
                if ("imgs".equals(field_name)){
                    returnBean.setListObject(getListString(result.getJSONArray("value")));
                }else if ("joblog".equals(field_name)){
                    returnBean.setListObject(HttpUtil.getListMap(result.getJSONArray("value")));
                }else {
                    returnBean.setObject(result.getString("value"));
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return returnBean;
    }

    //删除好友
    public static RequestReturnBean delFriend(String data){
        return HttpUtil.parseCode(UserCardJson.class.getSimpleName(), data);
    }

    /**
     * Copies the elements in order as strings; an empty array gives an empty list.
     */
    private static List<String> getListString(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
