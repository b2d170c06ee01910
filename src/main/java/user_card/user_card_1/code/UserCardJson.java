package user_card.user_card_1.code;

import bean.RequestReturnBean;
import bean.UserBean;

import com.tormetro.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import user_info.user_info_1.code.UserInfoJson;

public class UserCardJson {

    //对方用户信息：资料同自己的用户信息，另有friend，相册和工作记录取列表
    public static RequestReturnBean getUserInfo(String data){
        RequestReturnBean returnBean = UserInfoJson.getUserInfo(data);
        if (returnBean.getObject() != null){
            UserBean user = (UserBean) returnBean.getObject();
            try {
                JSONObject result = new JSONObject(data).getJSONObject("result");
                if (result.has("friend"))user.setFriend(result.getString("friend"));
                JSONObject imgs = result.optJSONObject("imgs");
                if (imgs != null && imgs.has("value")) user.getImgs().setListObject(getListString(imgs.getJSONArray("value")));
                JSONObject joblog = result.optJSONObject("joblog");
                if (joblog != null && joblog.has("value")) user.getJoblog().setListObject(getListMap(joblog.getJSONArray("value")));
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return returnBean;
    }

    //下单
    public static RequestReturnBean orderBuy(String data){
        LogUtils.i(UserCardJson.class.getSimpleName(),data);
        RequestReturnBean returnBean = new RequestReturnBean();
        try {
            JSONObject jo = new JSONObject(data);
            String code = jo.getString("code");
            returnBean.setCode(code);
            returnBean.setMessage(jo.getString("message"));
            if ("1000".equals(code)){
                JSONObject result = jo.getJSONObject("result");
                returnBean.setObject(result.getString("order_sn"));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return returnBean;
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
            if ("1000".equals(code)){
                JSONObject result = jo.getJSONObject("result");
                if ("imgs".equals(field_name)){
                    returnBean.setListObject(getListString(result.getJSONArray("value")));
                }else if ("joblog".equals(field_name)){
                    returnBean.setListObject(getListMap(result.getJSONArray("value")));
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
        LogUtils.i(UserCardJson.class.getSimpleName(),data);
        RequestReturnBean returnBean = new RequestReturnBean();
        try {
            JSONObject jo = new JSONObject(data);
            returnBean.setCode(jo.getString("code"));
            returnBean.setMessage(jo.getString("message"));
        }catch (JSONException e){
            e.printStackTrace();
        }
        return returnBean;
    }

    private static List<String> getListString(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    private static List<Map<String,String>> getListMap(JSONArray array) throws JSONException {
        List<Map<String,String>> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Map<String,String> map = new HashMap<>();
            Iterator<String> keys = item.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, item.getString(key));
            }
            list.add(map);
        }
        return list;
    }
}
