/*
 * Turns JSON reply text into RequestReturnBean objects for four reply shapes: a bare code and
 * message, a single string result, a user profile, and a list of posts with their likes, comments
 * and replies to comments. Each static method follows the same path: log the raw text, parse it
 * with org.json, copy "code" and "message" into a fresh RequestReturnBean, and read "result" only
 * when code equals the string "1000". A JSONException is printed and swallowed, so the caller
 * still gets the bean back and must inspect its code instead of catching. Calls share no state;
 * each one builds its own beans.
 */
package circle_list.circle_list_1.code;

import bean.CircleCommentsBean;
import bean.CircleDetailBean;
import bean.CircleLaudBean;
import bean.CircleReplyBean;
import bean.RequestReturnBean;
import bean.UserBean;
import bean.UserFieldBean;

import com.tormetro.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsing methods and no fields, so the methods can be called without an
 * instance and in any order.
 */
public class CircleListJson {
    //普通
    public static RequestReturnBean analysis(String json) {
        // Reads only "code" and "message"; any "result" in the reply is ignored here. The raw text
        // is logged before parsing, so malformed input still reaches the log.
        LogUtils.i("CircleListJson", json);
        // The bean is created before the try block so that it can be returned even when parsing
        // fails partway.
        RequestReturnBean requestReturnBean = new RequestReturnBean();
        try {
            // Throws JSONException when the text is not a JSON object, and the bean is then
            // returned with neither code nor message set.
            JSONObject jsonObject = new JSONObject(json);
            // getString throws when the key is absent, so a reply without "code" skips "message"
            // too; because code is stored first, a reply lacking only "message" still returns its
            // code.
            String code = jsonObject.getString("code");
            requestReturnBean.setCode(code);
            requestReturnBean.setMessage(jsonObject.getString("message"));
        } catch (JSONException e) {
            // The error is only printed; the partly filled bean is still returned below, so an
            // unset code or message is the caller's only sign of failure.
            e.printStackTrace();
        }
        return requestReturnBean;
    }

    //解析单数据 String
    public static RequestReturnBean analysisData(String json) {
        // Works like analysis but also stores "result" as a string in the bean's object slot. For
        // example {"code":"1000","message":"ok","result":"abc"} gives code "1000", message "ok"
        // and object "abc", while the same reply with code "1001" gives no object.
        LogUtils.i("CircleListJson", json);
        RequestReturnBean requestReturnBean = new RequestReturnBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.getString("code");
            requestReturnBean.setCode(code);
            requestReturnBean.setMessage(jsonObject.getString("message"));
            // Only this exact code leads to reading "result"; any other code leaves the object
            // unset even when the reply carries a result.
            if ("1000".equals(code)) {
                // A missing "result" under code "1000" makes getString throw, so code and message
                // stay set but the object does not.
                requestReturnBean.setObject(jsonObject.getString("result"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestReturnBean;
    }

    //获取用户信息
    public static RequestReturnBean getUserInfo(String json) {
        // Builds a UserBean from the "result" object. Plain profile keys are copied as strings,
        // the profile field objects each become a UserFieldBean of value, auth and price, and the
        // custom slots diy1 to diy10 also carry a name. Every key is optional: a has() check
        // guards each read, so an absent key leaves its setter uncalled instead of throwing.
        LogUtils.i("CircleListJson", json);
        RequestReturnBean requestReturnBean = new RequestReturnBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.getString("code");
            requestReturnBean.setCode(code);
            requestReturnBean.setMessage(jsonObject.getString("message"));
            // Nothing from "result" is read for any other code, so the return bean then holds only
            // code and message.
            if ("1000".equals(code)) {
                // getJSONObject throws if "result" is absent or not an object, which ends parsing
                // before any UserBean is attached.
                JSONObject objGetUserInfo = jsonObject.getJSONObject("result");
                // The UserBean is attached to the return bean only at the very end, so an
                // exception while reading any field leaves the return bean with code and message
                // but no object.
                UserBean object = new UserBean();
                // Each plain string key is checked with has() first, so a profile that omits, for
                // example, "phone" still parses and phone stays at the bean's default.
                if (objGetUserInfo.has("phone")) {
                    object.setPhone(objGetUserInfo.getString("phone"));
                }
                if (objGetUserInfo.has("star")) {
                    object.setStar(objGetUserInfo.getString("star"));
                }
                if (objGetUserInfo.has("type")) {
                    object.setType(objGetUserInfo.getString("type"));
                }
                if (objGetUserInfo.has("cert")) {
                    object.setCert(objGetUserInfo.getString("cert"));
                }
                if (objGetUserInfo.has("user_id")) {
                    object.setUser_id(objGetUserInfo.getString("user_id"));
                }
                if (objGetUserInfo.has("user_nick")) {
                    object.setUser_nick(objGetUserInfo.getString("user_nick"));
                }
                if (objGetUserInfo.has("avatar")) {
                    object.setAvatar(objGetUserInfo.getString("avatar"));
                }
                if (objGetUserInfo.has("real_name")) {
                    object.setReal_name(objGetUserInfo.getString("real_name"));
                }
                if (objGetUserInfo.has("user_bg")) {
                    object.setUser_bg(objGetUserInfo.getString("user_bg"));
                }
                if (objGetUserInfo.has("gay")) {
                    object.setGay(objGetUserInfo.getString("gay"));
                }
                if (objGetUserInfo.has("sign_desc")) {
                    object.setSign_desc(objGetUserInfo.getString("sign_desc"));
                }

                // The field objects from "sex" through "joblog" share one shape: a nested object
                // whose "value", "auth" and "price" are each copied when present. For example
                // "sex": {"value":"1","price":"5"} yields a UserFieldBean with value "1", price
                // "5" and auth left unset.
                if (objGetUserInfo.has("sex")) {
                    // The key must hold a JSON object; if it holds a plain string, getJSONObject
                    // throws and the whole profile is lost, not just this field.
                    JSONObject obj = objGetUserInfo.getJSONObject("sex");
                    UserFieldBean userFieldBean = new UserFieldBean();
                    if (obj.has("value")) {
                        userFieldBean.setValue(obj.getString("value"));
                    }
                    if (obj.has("auth")) {
                        userFieldBean.setAuth(obj.getString("auth"));
                    }
                    if (obj.has("price")) {
                        userFieldBean.setPrice(obj.getString("price"));
                    }
                    // A new UserFieldBean is made for every key, so no two profile fields share
                    // one instance.
                    object.setSex(userFieldBean);
                }
                if (objGetUserInfo.has("birthday")) {
                    JSONObject obj = objGetUserInfo.getJSONObject("birthday");
                    UserFieldBean userFieldBean = new UserFieldBean();
                    if (obj.has("value")) {
                        userFieldBean.setValue(obj.getString("value"));
                    }
                    if (obj.has("auth")) {
                        userFieldBean.setAuth(obj.getString("auth"));
                    }
                    if (obj.has("price")) {
                        userFieldBean.setPrice(obj.getString("price"));
                    }
                    object.setBirthday(userFieldBean);
                }
                // Same value, auth and price shape as "sex"; only the key and the setter change.
                if (objGetUserInfo.has("marital_status")) {
                    JSONObject obj = objGetUserInfo.getJSONObject("marital_status");
                    UserFieldBean userFieldBean = new UserFieldBean();
                    if (obj.has("value")) {
                        userFieldBean.setValue(obj.getString("value"));
                    }
                    if (obj.has("auth")) {
                        userFieldBean.setAuth(obj.getString("auth"));
                    }
                    if (obj.has("price")) {
                        userFieldBean.setPrice(obj.getString("price"));
                    }
                    object.setMarital_status(userFieldBean);
                }
                if (objGetUserInfo.has("job")) {
                    JSONObject obj = objGetUserInfo.getJSONObject("job");
                    UserFieldBean userFieldBean = new UserFieldBean();
                    if (obj.has("value")) {
                        userFieldBean.setValue(obj.getString("value"));
                    }
                    if (obj.has("auth")) {
                        userFieldBean.setAuth(obj.getString("auth"));
                    }
                    if (obj.has("price")) {
                        userFieldBean.setPrice(obj.getString("price"));
                    }
                    object.setJob(userFieldBean);
                }
                if (objGetUserInfo.has("telephone")) {
                    JSONObject obj = objGetUserInfo.getJSONObject("telephone");
                    UserFieldBean userFieldBean = new UserFieldBean();
                    if (obj.has("value")) {
                        userFieldBean.setValue(obj.getString("value"));
                    }
                    if (obj.has("auth")) {
                        userFieldBean.setAuth(obj.getString("auth"));
                    }
                    if (obj.has("price")) {
                        userFieldBean.setPrice(obj.getString("price"));
                    }
                    object.setTelephone(userFieldBean);
                }
                // Same shape again; keep key and setter paired when editing these copied blocks,
                // since a mismatch would silently store one field under another.
                if (objGetUserInfo.has("interest")) {
                    JSONObject obj = objGetUserInfo.getJSONObject("interest");
                    UserFieldBean userFieldBean = new UserFieldBean();
                    if (obj.has("value")) {
                        userFieldBean.setValue(obj.getString("value"));
                    }
                    if (obj.has("auth")) {
                        userFieldBean.setAuth(obj.getString("auth"));
                    }
                    if (obj.has("price")) {
                        userFieldBean.setPrice(obj.getString("price"));
                    }
                    object.setInterest(userFieldBean);
                }
                if (objGetUserInfo.has("liking")) {
                    JSONObject obj = objGetUserInfo.getJSONObject("liking");
                    UserFieldBean userFieldBean = new UserFieldBean();
                    if (obj.has("value")) {
                        userFieldBean.setValue(obj.getString("value"));
                    }
                    if (obj.has("auth")) {
                        userFieldBean.setAuth(obj.getString("auth"));
                    }
                    if (obj.has("price")) {
                        userFieldBean.setPrice(obj.getString("price"));
                    }
                    object.setLiking(userFieldBean);
                }
                if (objGetUserInfo.has("address")) {
                    JSONObject obj = objGetUserInfo.getJSONObject("address");
                    UserFieldBean userFieldBean = new UserFieldBean();
                    if (obj.has("value")) {
                        userFieldBean.setValue(obj.getString("value"));
                    }
                    if (obj.has("auth")) {
                        userFieldBean.setAuth(obj.getString("auth"));
                    }
                    if (obj.has("price")) {
                        userFieldBean.setPrice(obj.getString("price"));
                    }
                    object.setAddress(userFieldBean);
                }
                // "imgs" is treated like the other fields, so its "value" is read with getString
                // as a single string.
                if (objGetUserInfo.has("imgs")) {
                    JSONObject obj = objGetUserInfo.getJSONObject("imgs");
                    UserFieldBean userFieldBean = new UserFieldBean();
                    if (obj.has("value")) {
                        userFieldBean.setValue(obj.getString("value"));
                    }
                    if (obj.has("auth")) {
                        userFieldBean.setAuth(obj.getString("auth"));
                    }
                    if (obj.has("price")) {
                        userFieldBean.setPrice(obj.getString("price"));
                    }
                    object.setImgs(userFieldBean);
                }
                // Last of the field objects that have no "name" key.
                if (objGetUserInfo.has("joblog")) {
                    JSONObject obj = objGetUserInfo.getJSONObject("joblog");
                    UserFieldBean userFieldBean = new UserFieldBean();
                    if (obj.has("value")) {
                        userFieldBean.setValue(obj.getString("value"));
                    }
                    if (obj.has("auth")) {
                        userFieldBean.setAuth(obj.getString("auth"));
                    }
                    if (obj.has("price")) {
                        userFieldBean.setPrice(obj.getString("price"));
                    }
                    object.setJoblog(userFieldBean);
                }


                // The diy1 to diy10 blocks repeat the field shape with an extra "name" key, so
                // each custom slot carries its own name alongside value, auth and price. For
                // example "diy1": {"name":"x","value":"y"} gives name "x", value "y", and auth and
                // price unset.
                if (objGetUserInfo.has("diy1")) {
                    JSONObject obj = objGetUserInfo.getJSONObject("diy1");
                    UserFieldBean userFieldBean = new UserFieldBean();
                    if (obj.has("name")) {
                        userFieldBean.setName(obj.getString("name"));
                    }
                    if (obj.has("value")) {
                        userFieldBean.setValue(obj.getString("value"));
                    }
                    if (obj.has("auth")) {
                        userFieldBean.setAuth(obj.getString("auth"));
                    }
                    if (obj.has("price")) {
                        userFieldBean.setPrice(obj.getString("price"));
                    }
                    object.setDiy1(userFieldBean);
                }
                if (objGetUserInfo.has("diy2")) {
                    JSONObject obj = objGetUserInfo.getJSONObject("diy2");
                    UserFieldBean userFieldBean = new UserFieldBean();
                    if (obj.has("name")) {
                        userFieldBean.setName(obj.getString("name"));
                    }
                    if (obj.has("value")) {
                        userFieldBean.setValue(obj.getString("value"));
                    }
                    if (obj.has("auth")) {
                        userFieldBean.setAuth(obj.getString("auth"));
                    }
                    if (obj.has("price")) {
                        userFieldBean.setPrice(obj.getString("price"));
                    }
                    object.setDiy2(userFieldBean);
                }
                if (objGetUserInfo.has("diy3")) {
                    JSONObject obj = objGetUserInfo.getJSONObject("diy3");
                    UserFieldBean userFieldBean = new UserFieldBean();
                    if (obj.has("name")) {
                        userFieldBean.setName(obj.getString("name"));
                    }
                    if (obj.has("value")) {
                        userFieldBean.setValue(obj.getString("value"));
                    }
                    if (obj.has("auth")) {
                        userFieldBean.setAuth(obj.getString("auth"));
                    }
                    if (obj.has("price")) {
                        userFieldBean.setPrice(obj.getString("price"));
                    }
                    object.setDiy3(userFieldBean);
                }
                // Same four-key shape as diy1; a slot missing from the reply leaves its setter
                // uncalled.
                if (objGetUserInfo.has("diy4")) {
                    JSONObject obj = objGetUserInfo.getJSONObject("diy4");
                    UserFieldBean userFieldBean = new UserFieldBean();
                    if (obj.has("name")) {
                        userFieldBean.setName(obj.getString("name"));
                    }
                    if (obj.has("value")) {
                        userFieldBean.setValue(obj.getString("value"));
                    }
                    if (obj.has("auth")) {
                        userFieldBean.setAuth(obj.getString("auth"));
                    }
                    if (obj.has("price")) {
                        userFieldBean.setPrice(obj.getString("price"));
                    }
                    object.setDiy4(userFieldBean);
                }
                if (objGetUserInfo.has("diy5")) {
                    JSONObject obj = objGetUserInfo.getJSONObject("diy5");
                    UserFieldBean userFieldBean = new UserFieldBean();
                    if (obj.has("name")) {
                        userFieldBean.setName(obj.getString("name"));
                    }
                    if (obj.has("value")) {
                        userFieldBean.setValue(obj.getString("value"));
                    }
                    if (obj.has("auth")) {
                        userFieldBean.setAuth(obj.getString("auth"));
                    }
                    if (obj.has("price")) {
                        userFieldBean.setPrice(obj.getString("price"));
                    }
                    object.setDiy5(userFieldBean);
                }
                if (objGetUserInfo.has("diy6")) {
                    JSONObject obj = objGetUserInfo.getJSONObject("diy6");
                    UserFieldBean userFieldBean = new UserFieldBean();
                    if (obj.has("name")) {
                        userFieldBean.setName(obj.getString("name"));
                    }
                    if (obj.has("value")) {
                        userFieldBean.setValue(obj.getString("value"));
                    }
                    if (obj.has("auth")) {
                        userFieldBean.setAuth(obj.getString("auth"));
                    }
                    if (obj.has("price")) {
                        userFieldBean.setPrice(obj.getString("price"));
                    }
                    object.setDiy6(userFieldBean);
                }
                if (objGetUserInfo.has("diy7")) {
                    JSONObject obj = objGetUserInfo.getJSONObject("diy7");
                    UserFieldBean userFieldBean = new UserFieldBean();
                    if (obj.has("name")) {
                        userFieldBean.setName(obj.getString("name"));
                    }
                    if (obj.has("value")) {
                        userFieldBean.setValue(obj.getString("value"));
                    }
                    if (obj.has("auth")) {
                        userFieldBean.setAuth(obj.getString("auth"));
                    }
                    if (obj.has("price")) {
                        userFieldBean.setPrice(obj.getString("price"));
                    }
                    object.setDiy7(userFieldBean);
                }
                if (objGetUserInfo.has("diy8")) {
                    JSONObject obj = objGetUserInfo.getJSONObject("diy8");
                    UserFieldBean userFieldBean = new UserFieldBean();
                    if (obj.has("name")) {
                        userFieldBean.setName(obj.getString("name"));
                    }
                    if (obj.has("value")) {
                        userFieldBean.setValue(obj.getString("value"));
                    }
                    if (obj.has("auth")) {
                        userFieldBean.setAuth(obj.getString("auth"));
                    }
                    if (obj.has("price")) {
                        userFieldBean.setPrice(obj.getString("price"));
                    }
                    object.setDiy8(userFieldBean);
                }
                if (objGetUserInfo.has("diy9")) {
                    JSONObject obj = objGetUserInfo.getJSONObject("diy9");
                    UserFieldBean userFieldBean = new UserFieldBean();
                    if (obj.has("name")) {
                        userFieldBean.setName(obj.getString("name"));
                    }
                    if (obj.has("value")) {
                        userFieldBean.setValue(obj.getString("value"));
                    }
                    if (obj.has("auth")) {
                        userFieldBean.setAuth(obj.getString("auth"));
                    }
                    if (obj.has("price")) {
                        userFieldBean.setPrice(obj.getString("price"));
                    }
                    object.setDiy9(userFieldBean);
                }
                // diy10 is the highest slot read; a diy11 key in the reply would be ignored.
                if (objGetUserInfo.has("diy10")) {
                    JSONObject obj = objGetUserInfo.getJSONObject("diy10");
                    UserFieldBean userFieldBean = new UserFieldBean();
                    if (obj.has("name")) {
                        userFieldBean.setName(obj.getString("name"));
                    }
                    if (obj.has("value")) {
                        userFieldBean.setValue(obj.getString("value"));
                    }
                    if (obj.has("auth")) {
                        userFieldBean.setAuth(obj.getString("auth"));
                    }
                    if (obj.has("price")) {
                        userFieldBean.setPrice(obj.getString("price"));
                    }
                    object.setDiy10(userFieldBean);
                }

                // Reached only if every read above succeeded, so the object slot holds either a
                // complete profile or nothing.
                requestReturnBean.setObject(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With a code other than "1000", or after a JSONException, the returned bean carries at
        // most code and message.
        return requestReturnBean;
    }

    //帖子列表
    public static RequestReturnBean analysisbsPostlist(String json) {
        // Parses a "result" array of posts into a list of CircleDetailBean, nested three levels
        // deep: each post may hold a picture list of strings, a like list of CircleLaudBean and a
        // review list of CircleCommentsBean, and each review may hold its own reply list of
        // CircleReplyBean. Array order is kept at every level. The finished list goes into the
        // bean's list slot, not its object slot.
        LogUtils.i("CircleListJson", json);
        RequestReturnBean requestReturnBean = new RequestReturnBean();

        try {
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.getString("code");
            requestReturnBean.setCode(code);
            requestReturnBean.setMessage(jsonObject.getString("message"));
            // For any other code, no post list is built and the list slot stays unset.
            if ("1000".equals(code)) {
                // getJSONArray throws if "result" is missing or not an array; an empty array
                // yields an empty list that is still set below.
                JSONArray result = jsonObject.getJSONArray("result");

                List<CircleDetailBean> listCircleDetailBean = new ArrayList<>();
                for (int i = 0; i < result.length(); i++) {
                    CircleDetailBean circleDetailBean = new CircleDetailBean();

                    // Each element must be a JSON object; otherwise getJSONObject throws and the
                    // whole post list is dropped, not just this entry.
                    JSONObject objData = result.getJSONObject(i);
                    if (objData.has("post_id")) {
                        circleDetailBean.setPost_id(objData.getString("post_id"));
                    }
                    if (objData.has("title")) {
                        circleDetailBean.setTitle(objData.getString("title"));
                    }
                    if (objData.has("content")) {
                        circleDetailBean.setContent(objData.getString("content"));
                    }
                    if (objData.has("add_time")) {
                        circleDetailBean.setAdd_time(objData.getString("add_time"));
                    }
                    if (objData.has("add_user_id")) {
                        circleDetailBean.setAdd_user_id(objData.getString("add_user_id"));
                    }
                    if (objData.has("add_user_name")) {
                        circleDetailBean.setAdd_user_name(objData.getString("add_user_name"));
                    }
                    if (objData.has("add_user_pic")) {
                        circleDetailBean.setAdd_user_pic(objData.getString("add_user_pic"));
                    }
                    // The JSON key "add_user_type" feeds setUser_type, so the two names differ
                    // here; renaming either side must keep this pairing.
                    if (objData.has("add_user_type")) {
                        circleDetailBean.setUser_type(objData.getString("add_user_type"));
                    }
                    // An empty array sets an empty list while an absent key leaves the list unset,
                    // so users of the bean can tell the two cases apart.
                    if (objData.has("pic_list")) {
                        List<String> pic_list = new ArrayList<String>();

                        JSONArray obj_pic_list = objData.getJSONArray("pic_list");
                        for (int k = 0; k < obj_pic_list.length(); k++) {
                            pic_list.add(obj_pic_list.getString(k));
                        }
                        // The cast holds because pic_list was created as an ArrayList just above;
                        // building it as another List type would make this cast fail at run time.
                        circleDetailBean.setList_img((ArrayList<String>) pic_list);
                    }
                    if (objData.has("like_list")) {//点赞列表
                        List<CircleLaudBean> like_list = new ArrayList<>();

                        JSONArray obj_like_list = objData.getJSONArray("like_list");
                        for (int k = 0; k < obj_like_list.length(); k++) {
                            // Each like entry copies id, name and pic when present; for example
                            // [{"id":"7"}] gives a one-item list whose CircleLaudBean has only id
                            // set.
                            CircleLaudBean circleLaudBean = new CircleLaudBean();
                            JSONObject obj = obj_like_list.getJSONObject(k);
                            if (obj.has("id")) {
                                circleLaudBean.setId(obj.getString("id"));
                            }
                            if (obj.has("name")) {
                                circleLaudBean.setName(obj.getString("name"));
                            }
                            if (obj.has("pic")) {
                                circleLaudBean.setPic(obj.getString("pic"));
                            }
                            like_list.add(circleLaudBean);
                        }
                        circleDetailBean.setLike_list(like_list);
                    }
                    // Each comment is appended only after its replies are parsed, so a bad reply
                    // entry aborts the whole post list through the catch below.
                    if (objData.has("review_list")) {//评论列表
                        List<CircleCommentsBean> listCommentsBteans = new ArrayList<>();
                        JSONArray obj_review_list = objData.getJSONArray("review_list");
                        for (int k = 0; k < obj_review_list.length(); k++) {
                            CircleCommentsBean circleCommentsBean = new CircleCommentsBean();
                            JSONObject objReview = obj_review_list.getJSONObject(k);
                            // A comment carries both "review_id" and "id", and each is copied
                            // separately when present.
                            if (objReview.has("review_id")) {
                                circleCommentsBean.setReview_id(objReview.getString("review_id"));
                            }
                            if (objReview.has("id")) {
                                circleCommentsBean.setId(objReview.getString("id"));
                            }
                            if (objReview.has("name")) {
                                circleCommentsBean.setName(objReview.getString("name"));
                            }
                            if (objReview.has("pic")) {
                                circleCommentsBean.setPic(objReview.getString("pic"));
                            }
                            if (objReview.has("content")) {
                                circleCommentsBean.setContent(objReview.getString("content"));
                            }
                            if (objReview.has("add_time")) {
                                circleCommentsBean.setAdd_time(objReview.getString("add_time"));
                            }
                            // Replies are kept flat under their comment in array order;
                            // parent_reply_id is copied as given and no reply tree is built here.
                            if (objReview.has("reply_list")) {
                                List<CircleReplyBean> listCircleReplyBeans = new ArrayList<>();
                                JSONArray objReplyArry = objReview.getJSONArray("reply_list");
                                for (int j = 0; j < objReplyArry.length(); j++) {
                                    CircleReplyBean circleReplyBean = new CircleReplyBean();
                                    JSONObject objReply = objReplyArry.getJSONObject(j);
                                    // Every reply key is optional; a reply object with none of
                                    // these keys still adds an empty CircleReplyBean.
                                    if (objReply.has("reply_id")) {
                                        circleReplyBean.setReply_id(objReply.getString("reply_id"));
                                    }
                                    if (objReply.has("review_id")) {
                                        circleReplyBean.setReview_id(objReply.getString("review_id"));
                                    }
                                    if (objReply.has("parent_reply_id")) {
                                        circleReplyBean.setParent_reply_id(objReply.getString("parent_reply_id"));
                                    }
                                    if (objReply.has("content")) {
                                        circleReplyBean.setContent(objReply.getString("content"));
                                    }
                                    if (objReply.has("send_user_id")) {
                                        circleReplyBean.setSend_user_id(objReply.getString("send_user_id"));
                                    }
                                    if (objReply.has("send_user_name")) {
                                        circleReplyBean.setSend_user_name(objReply.getString("send_user_name"));
                                    }
                                    if (objReply.has("send_user_pic")) {
                                        circleReplyBean.setSend_user_pic(objReply.getString("send_user_pic"));
                                    }
                                    if (objReply.has("reply_user_id")) {
                                        circleReplyBean.setReply_user_id(objReply.getString("reply_user_id"));
                                    }
                                    if (objReply.has("reply_user_name")) {
                                        circleReplyBean.setReply_user_name(objReply.getString("reply_user_name"));
                                    }
                                    if (objReply.has("reply_user_pic")) {
                                        circleReplyBean.setReply_user_pic(objReply.getString("reply_user_pic"));
                                    }
                                    if (objReply.has("add_time")) {
                                        circleReplyBean.setAdd_time(objReply.getString("add_time"));
                                    }
                                    // The reply is added after all its keys are read, so the list
                                    // holds one bean per array element and none is skipped.
                                    listCircleReplyBeans.add(circleReplyBean);
                                }
                                circleCommentsBean.setReply_list(listCircleReplyBeans);
                            }
                            listCommentsBteans.add(circleCommentsBean);
                        }
                        circleDetailBean.setReview_list(listCommentsBteans);
                    }
                    // The post bean is added only after its pictures, likes and comments are all
                    // parsed, keeping list positions aligned with the JSON array.
                    listCircleDetailBean.add(circleDetailBean);
                }
                // Set only after every post is parsed; a JSONException anywhere in the nested
                // loops leaves the list slot unset while code and message remain.
                requestReturnBean.setListObject(listCircleDetailBean);
            }
        } catch (JSONException e) {
            // As in the other methods, the failure is only printed and the caller learns of it
            // from the missing list.
            e.printStackTrace();
        }
        return requestReturnBean;
    }
}
