/*
 * Turns server JSON reply strings into RequestReturnBean objects. Each static method logs the raw
 * text, copies the top-level "code" and "message" into a new bean, and only when the code is
 * "1000" reads the nested "result" object into a payload stored with setObject. getUserInfo builds
 * a UserBean from flat string keys and from nested objects, each of which becomes a UserFieldBean;
 * getAccount builds a string map of four account figures. A JSONException is caught and printed,
 * so the caller gets the bean as filled up to the step that failed, and no state is kept between
 * calls.
 */
package me.me_1.code;

import bean.RequestReturnBean;
import bean.UserBean;
import bean.UserFieldBean;

import com.tormetro.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsers with no fields, so the methods can be called from any thread without
 * setup.
 */
public class MeJson {

    //用户信息
    public static RequestReturnBean getUserInfo(String data){
        // The whole raw reply is logged before parsing, so text that later fails to parse still
        // shows up in the log under this class's simple name.
        LogUtils.i(MeJson.class.getSimpleName(),data);
        // The bean is created outside the try block so that it can still be returned after a parse
        // failure; if data is not valid JSON, code, message and object keep whatever defaults
        // RequestReturnBean has.
        RequestReturnBean returnBean = new RequestReturnBean();

        try {
            JSONObject jo = new JSONObject(data);
            String code = jo.getString("code");
            // The code is stored before "message" is read, so a reply with a code but no message
            // still reports its code, and the missing message then stops the parse.
            returnBean.setCode(code);
            returnBean.setMessage(jo.getString("message"));
            // Only the exact string "1000" counts as success; any other code, for example "1001",
            // returns with just code and message set and no payload object.
            if ("1000".equals(code)){
                // getJSONObject throws if "result" is missing or is not an object, which leaves a
                // bean with code "1000" but no UserBean.
                JSONObject result = jo.getJSONObject("result");
                UserBean user = new UserBean();
                // Each flat field is copied only when its key exists, so a key the server leaves
                // out keeps the UserBean's default value instead of causing an exception.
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
                // Nested fields share one shape: an object whose optional "value", "auth" and
                // "price" entries are copied as strings into a fresh UserFieldBean. If the key is
                // present but is not an object, getJSONObject throws and parsing of every later
                // field stops.
                if (result.has("sex")){
                    JSONObject sex = result.getJSONObject("sex");
                    UserFieldBean bean = new UserFieldBean();
                    if (sex.has("value")) bean.setValue(sex.getString("value"));
                    if (sex.has("auth")) bean.setAuth(sex.getString("auth"));
                    if (sex.has("price")) bean.setPrice(sex.getString("price"));
                    // The field bean is attached even when none of the three inner keys exist, so
                    // "sex": {} gives a non-null UserFieldBean whose members are all unset.
                    user.setSex(bean);
                }
                // Uses the same block as sex with a different key and setter; to support a new
                // fixed field, copy one block and change both.
                if (result.has("birthday")){
                    JSONObject birthday = result.getJSONObject("birthday");
                    UserFieldBean bean  = new UserFieldBean();
                    if (birthday.has("value")) bean.setValue(birthday.getString("value"));
                    if (birthday.has("auth")) bean.setAuth(birthday.getString("auth"));
                    if (birthday.has("price")) bean.setPrice(birthday.getString("price"));
                    user.setBirthday(bean);
                }
                if (result.has("marital_status")){
                    JSONObject marital_status = result.getJSONObject("marital_status");
                    UserFieldBean bean  = new UserFieldBean();
                    if (marital_status.has("value")) bean.setValue(marital_status.getString("value"));
                    if (marital_status.has("auth")) bean.setAuth(marital_status.getString("auth"));
                    if (marital_status.has("price")) bean.setPrice(marital_status.getString("price"));
                    user.setMarital_status(bean);

                }
                if (result.has("job")){
                    JSONObject job = result.getJSONObject("job");
                    UserFieldBean bean  = new UserFieldBean();
                    if (job.has("value")) bean.setValue(job.getString("value"));
                    if (job.has("auth")) bean.setAuth(job.getString("auth"));
                    if (job.has("price")) bean.setPrice(job.getString("price"));
                    user.setJob(bean);

                }
                if (result.has("telephone")){
                    JSONObject telephone = result.getJSONObject("telephone");
                    UserFieldBean bean  = new UserFieldBean();
                    if (telephone.has("value")) bean.setValue(telephone.getString("value"));
                    if (telephone.has("auth")) bean.setAuth(telephone.getString("auth"));
                    if (telephone.has("price")) bean.setPrice(telephone.getString("price"));
                    user.setTelephone(bean);

                }
                if (result.has("interest")){
                    JSONObject interest = result.getJSONObject("interest");
                    UserFieldBean bean  = new UserFieldBean();
                    if (interest.has("value")) bean.setValue(interest.getString("value"));
                    if (interest.has("auth")) bean.setAuth(interest.getString("auth"));
                    if (interest.has("price")) bean.setPrice(interest.getString("price"));
                    user.setInterest(bean);

                }
                if (result.has("liking")){
                    JSONObject liking = result.getJSONObject("liking");
                    UserFieldBean bean  = new UserFieldBean();
                    if (liking.has("value")) bean.setValue(liking.getString("value"));
                    if (liking.has("auth")) bean.setAuth(liking.getString("auth"));
                    if (liking.has("price")) bean.setPrice(liking.getString("price"));
                    user.setLiking(bean);

                }
                // Follows the same pattern; note that the blocks run in source order, so a
                // malformed "address" leaves "imgs", "joblog" and all diy fields unread.
                if (result.has("address")){
                    JSONObject address = result.getJSONObject("address");
                    UserFieldBean bean  = new UserFieldBean();
                    if (address.has("value")) bean.setValue(address.getString("value"));
                    if (address.has("auth")) bean.setAuth(address.getString("auth"));
                    if (address.has("price")) bean.setPrice(address.getString("price"));
                    user.setAddress(bean);

                }
                // The "value" of imgs is read with getString like every other field, so the
                // UserFieldBean holds it as a single string.
                if (result.has("imgs")){
                    JSONObject imgs = result.getJSONObject("imgs");
                    UserFieldBean bean  = new UserFieldBean();
                    if (imgs.has("value")) bean.setValue(imgs.getString("value"));
                    if (imgs.has("auth")) bean.setAuth(imgs.getString("auth"));
                    if (imgs.has("price")) bean.setPrice(imgs.getString("price"));
                    user.setImgs(bean);

                }
                if (result.has("joblog")){
                    JSONObject joblog = result.getJSONObject("joblog");
                    UserFieldBean bean  = new UserFieldBean();
                    if (joblog.has("value")) bean.setValue(joblog.getString("value"));
                    if (joblog.has("auth")) bean.setAuth(joblog.getString("auth"));
                    if (joblog.has("price")) bean.setPrice(joblog.getString("price"));
                    user.setJoblog(bean);

                }
                // The custom blocks diy1 to diy10 also copy a "name" entry, which the fixed fields
                // do not read. Only these ten keys are checked, so a reply carrying "diy11" has
                // that entry ignored.
                if (result.has("diy1")){
                    JSONObject diy1 = result.getJSONObject("diy1");
                    UserFieldBean bean  = new UserFieldBean();
                    if (diy1.has("name")) bean.setName(diy1.getString("name"));
                    if (diy1.has("value")) bean.setValue(diy1.getString("value"));
                    if (diy1.has("auth")) bean.setAuth(diy1.getString("auth"));
                    if (diy1.has("price")) bean.setPrice(diy1.getString("price"));
                    user.setDiy1(bean);

                }
                if (result.has("diy2")){
                    JSONObject diy2 = result.getJSONObject("diy2");
                    UserFieldBean bean  = new UserFieldBean();
                    if (diy2.has("name")) bean.setName(diy2.getString("name"));
                    if (diy2.has("value")) bean.setValue(diy2.getString("value"));
                    if (diy2.has("auth")) bean.setAuth(diy2.getString("auth"));
                    if (diy2.has("price")) bean.setPrice(diy2.getString("price"));
                    user.setDiy2(bean);

                }
                if (result.has("diy3")){
                    JSONObject diy3 = result.getJSONObject("diy3");
                    UserFieldBean bean  = new UserFieldBean();
                    if (diy3.has("name")) bean.setName(diy3.getString("name"));
                    if (diy3.has("value")) bean.setValue(diy3.getString("value"));
                    if (diy3.has("auth")) bean.setAuth(diy3.getString("auth"));
                    if (diy3.has("price")) bean.setPrice(diy3.getString("price"));
                    user.setDiy3(bean);

                }
                if (result.has("diy4")){
                    JSONObject diy4 = result.getJSONObject("diy4");
                    UserFieldBean bean  = new UserFieldBean();
                    if (diy4.has("name")) bean.setName(diy4.getString("name"));
                    if (diy4.has("value")) bean.setValue(diy4.getString("value"));
                    if (diy4.has("auth")) bean.setAuth(diy4.getString("auth"));
                    if (diy4.has("price")) bean.setPrice(diy4.getString("price"));
                    user.setDiy4(bean);

                }
                if (result.has("diy5")){
                    JSONObject diy5 = result.getJSONObject("diy5");
                    UserFieldBean bean  = new UserFieldBean();
                    if (diy5.has("name")) bean.setName(diy5.getString("name"));
                    if (diy5.has("value")) bean.setValue(diy5.getString("value"));
                    if (diy5.has("auth")) bean.setAuth(diy5.getString("auth"));
                    if (diy5.has("price")) bean.setPrice(diy5.getString("price"));
                    user.setDiy5(bean);

                }
                if (result.has("diy6")){
                    JSONObject diy6 = result.getJSONObject("diy6");
                    UserFieldBean bean  = new UserFieldBean();
                    if (diy6.has("name")) bean.setName(diy6.getString("name"));
                    if (diy6.has("value")) bean.setValue(diy6.getString("value"));
                    if (diy6.has("auth")) bean.setAuth(diy6.getString("auth"));
                    if (diy6.has("price")) bean.setPrice(diy6.getString("price"));
                    user.setDiy6(bean);

                }
                if (result.has("diy7")){
                    JSONObject diy7 = result.getJSONObject("diy7");
                    UserFieldBean bean  = new UserFieldBean();
                    if (diy7.has("name")) bean.setName(diy7.getString("name"));
                    if (diy7.has("value")) bean.setValue(diy7.getString("value"));
                    if (diy7.has("auth")) bean.setAuth(diy7.getString("auth"));
                    if (diy7.has("price")) bean.setPrice(diy7.getString("price"));
                    user.setDiy7(bean);

                }
                if (result.has("diy8")){
                    JSONObject diy8 = result.getJSONObject("diy8");
                    UserFieldBean bean  = new UserFieldBean();
                    if (diy8.has("name")) bean.setName(diy8.getString("name"));
                    if (diy8.has("value")) bean.setValue(diy8.getString("value"));
                    if (diy8.has("auth")) bean.setAuth(diy8.getString("auth"));
                    if (diy8.has("price")) bean.setPrice(diy8.getString("price"));
                    user.setDiy8(bean);

                }
                if (result.has("diy9")){
                    JSONObject diy9 = result.getJSONObject("diy9");
                    UserFieldBean bean  = new UserFieldBean();
                    if (diy9.has("name")) bean.setName(diy9.getString("name"));
                    if (diy9.has("value")) bean.setValue(diy9.getString("value"));
                    if (diy9.has("auth")) bean.setAuth(diy9.getString("auth"));
                    if (diy9.has("price")) bean.setPrice(diy9.getString("price"));
                    user.setDiy9(bean);

                }
                if (result.has("diy10")){
                    JSONObject diy10 = result.getJSONObject("diy10");
                    UserFieldBean bean  = new UserFieldBean();
                    if (diy10.has("name")) bean.setName(diy10.getString("name"));
                    if (diy10.has("value")) bean.setValue(diy10.getString("value"));
                    if (diy10.has("auth")) bean.setAuth(diy10.getString("auth"));
                    if (diy10.has("price")) bean.setPrice(diy10.getString("price"));
                    user.setDiy10(bean);

                }
                // The UserBean is attached only after every block has parsed. An exception at any
                // earlier step leaves code "1000" with no object, so callers need to check the
                // object as well as the code.
                returnBean.setObject(user);
            }
        }catch (JSONException e){
            // The exception is printed and not rethrown, so this method itself does not report a
            // JSON error to the caller beyond the partly filled bean.
            e.printStackTrace();
        }
        // The same bean is returned on the success, non-success and JSONException paths; the three
        // differ only in which of code, message and object were set.
        return returnBean;
    }

    /**
     * Handles the envelope the same way as getUserInfo, but the payload is a
     * HashMap<String,String>. For example, a result of {"money":"5","all_earn":"20"} gives a map
     * with exactly those two entries.
     */
    public static RequestReturnBean getAccount(String data){
        LogUtils.i(MeJson.class.getSimpleName(),data);
        RequestReturnBean returnBean = new RequestReturnBean();
        try {
            JSONObject jo = new JSONObject(data);
            String code = jo.getString("code");
            returnBean.setCode(code);
            returnBean.setMessage(jo.getString("message"));
            if ("1000".equals(code)){
                JSONObject result = jo.getJSONObject("result");
                // Map keys are the JSON key names unchanged, and values stay strings with no
                // number parsing, so "12.50" reaches the caller as "12.50".
                Map<String,String> map = new HashMap<>();
                // Each figure is added only when present, so a caller doing map.get("user_earn")
                // gets null for a key the server left out.
                if (result.has("user_earn"))map.put("user_earn",result.getString("user_earn"));
                if (result.has("all_earn"))map.put("all_earn",result.getString("all_earn"));
                if (result.has("all_withdraw"))map.put("all_withdraw",result.getString("all_withdraw"));
                if (result.has("money"))map.put("money",result.getString("money"));
                // The map is set even when none of the four keys exist, so a result of {} gives an
                // empty map rather than no object.
                returnBean.setObject(map);
            }
        }catch (JSONException e){
            // As in getUserInfo, the error is only printed; a missing "result" with code "1000"
            // returns a bean with no map attached.
            e.printStackTrace();
        }
        return returnBean;
    }
}
