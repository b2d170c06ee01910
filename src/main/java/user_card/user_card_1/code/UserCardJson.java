package user_card.user_card_1.code;

import bean.RequestReturnBean;
import bean.UserBean;
import bean.UserFieldBean;

import com.tormetro.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserCardJson {

    //对方用户信息
    public static RequestReturnBean getUserInfo(String data){
        LogUtils.i(UserCardJson.class.getSimpleName(),data);
        RequestReturnBean returnBean = new RequestReturnBean();

        try {
            JSONObject jo = new JSONObject(data);
            String code = jo.getString("code");
            returnBean.setCode(code);
            returnBean.setMessage(jo.getString("message"));
            if ("1000".equals(code)){
                JSONObject result = jo.getJSONObject("result");
                UserBean user = new UserBean();
                if (result.has("phone"))user.setPhone(result.getString("phone"));
                if (result.has("star"))user.setStar(result.getString("star"));
                if (result.has("type"))user.setType(result.getString("type"));
                if (result.has("cert"))user.setCert(result.getString("cert"));
                if (result.has("user_id"))user.setUser_id(result.getString("user_id"));
                if (result.has("user_nick"))user.setUser_nick(result.getString("user_nick"));
                if (result.has("avatar"))user.setAvatar(result.getString("avatar"));
                if (result.has("real_name"))user.setReal_name(result.getString("real_name"));
                if (result.has("user_bg"))user.setUser_bg(result.getString("user_bg"));
                if (result.has("gay"))user.setGay(result.getString("gay"));
                if (result.has("sign_desc"))user.setSign_desc(result.getString("sign_desc"));
                if (result.has("fuzha"))user.setFuzha(result.getString("fuzha"));
                if (result.has("can"))user.setCan(result.getString("can"));
                if (result.has("pin"))user.setPin(result.getString("pin"));
                if (result.has("friend"))user.setFriend(result.getString("friend"));

                if (result.has("sex"))user.setSex(getField(result.getJSONObject("sex")));
                if (result.has("birthday"))user.setBirthday(getField(result.getJSONObject("birthday")));
                if (result.has("marital_status"))user.setMarital_status(getField(result.getJSONObject("marital_status")));
                if (result.has("job"))user.setJob(getField(result.getJSONObject("job")));
                if (result.has("telephone"))user.setTelephone(getField(result.getJSONObject("telephone")));
                if (result.has("interest"))user.setInterest(getField(result.getJSONObject("interest")));
                if (result.has("liking"))user.setLiking(getField(result.getJSONObject("liking")));
                if (result.has("address"))user.setAddress(getField(result.getJSONObject("address")));
                if (result.has("imgs")){
                    JSONObject imgs = result.getJSONObject("imgs");
                    UserFieldBean bean = getField(imgs);
                    if (imgs.has("value")) bean.setListObject(getListString(imgs.getJSONArray("value")));
                    user.setImgs(bean);
                }
                if (result.has("joblog")){
                    JSONObject joblog = result.getJSONObject("joblog");
                    UserFieldBean bean = getField(joblog);
                    if (joblog.has("value")) bean.setListObject(getListMap(joblog.getJSONArray("value")));
                    user.setJoblog(bean);
                }
                if (result.has("diy1"))user.setDiy1(getField(result.getJSONObject("diy1")));
                if (result.has("diy2"))user.setDiy2(getField(result.getJSONObject("diy2")));
                if (result.has("diy3"))user.setDiy3(getField(result.getJSONObject("diy3")));
                if (result.has("diy4"))user.setDiy4(getField(result.getJSONObject("diy4")));
                if (result.has("diy5"))user.setDiy5(getField(result.getJSONObject("diy5")));
                if (result.has("diy6"))user.setDiy6(getField(result.getJSONObject("diy6")));
                if (result.has("diy7"))user.setDiy7(getField(result.getJSONObject("diy7")));
                if (result.has("diy8"))user.setDiy8(getField(result.getJSONObject("diy8")));
                if (result.has("diy9"))user.setDiy9(getField(result.getJSONObject("diy9")));
                if (result.has("diy10"))user.setDiy10(getField(result.getJSONObject("diy10")));
                returnBean.setObject(user);
            }
        }catch (JSONException e){
            e.printStackTrace();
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

    private static UserFieldBean getField(JSONObject jo) throws JSONException {
        UserFieldBean bean = new UserFieldBean();
        if (jo.has("name")) bean.setName(jo.getString("name"));
        if (jo.has("value")) bean.setValue(jo.getString("value"));
        if (jo.has("auth")) bean.setAuth(jo.getString("auth"));
        if (jo.has("price")) bean.setPrice(jo.getString("price"));
        return bean;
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
