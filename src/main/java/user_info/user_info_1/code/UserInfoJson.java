/*
 * Turns JSON response text from the server into RequestReturnBean objects that carry a status
 * code, a message and, for a user-info response, a filled UserBean. Both static methods log the
 * raw text, read "code" and "message" first, and catch JSONException, so malformed or incomplete
 * JSON still yields a bean rather than an exception. getUserInfo goes further only when the code
 * is "1000": it copies flat string keys onto the UserBean and turns each nested object key into a
 * UserFieldBean. The class keeps no state, so calls share nothing and need no particular order.
 */
package user_info.user_info_1.code;

import bean.RequestReturnBean;
import bean.UserBean;
import bean.UserFieldBean;

import com.tormetro.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A holder of static parsing methods only; nothing here needs an instance or keeps data between
 * calls.
 */
public class UserInfoJson {

	/** 解析获取用户信息的json */
	public static RequestReturnBean getUserInfo(String json) {
		// The whole raw response is logged under the tag "UserInfoJson" before parsing starts, so
		// the text appears in the log even when parsing fails below.
		LogUtils.i("UserInfoJson", json);
		// Created outside the try so it can still be returned after a JSONException, keeping
		// whatever setters ran before the failure.
		RequestReturnBean bean = new RequestReturnBean();
		try {
			JSONObject obj = new JSONObject(json);
			// "code" and "message" are required keys: if either is missing, getString throws and
			// control jumps to the catch. Because setCode runs first, a response with a code but
			// no message comes back with the code set and the message left unset.
			String code = obj.getString("code");
			bean.setCode(code);
			bean.setMessage(obj.getString("message"));
			// Only the exact string "1000" counts as success. Any other code, such as "1001",
			// returns the bean with code and message but no object. On success a missing "result"
			// key makes getJSONObject throw, with the same outcome.
			if ("1000".equals(code)) {
				// 请求成功
				obj = obj.getJSONObject("result");
				
				// The user is built locally and attached only at the end. A failure anywhere in
				// the result block therefore leaves the bean with no object at all rather than a
				// half-filled user. For example, if "sex" holds a plain string instead of an
				// object, getJSONObject throws at that key and setObject is never reached.
				UserBean user = new UserBean();
				// Flat keys are optional: each one is copied as a string only when present. An
				// absent key leaves the matching UserBean property unset instead of causing a
				// failure.
				if (obj.has("phone")) {
					user.setPhone(obj.getString("phone"));
				}
				if (obj.has("star")) {
					user.setStar(obj.getString("star"));
				}
				if (obj.has("type")) {
					user.setType(obj.getString("type"));
				}
				if (obj.has("cert")) {
					user.setCert(obj.getString("cert"));
				}
				if (obj.has("user_id")) {
					user.setUser_id(obj.getString("user_id"));
				}
				
				if (obj.has("user_nick")) {
					user.setUser_nick(obj.getString("user_nick"));
				}
				if (obj.has("avatar")) {
					user.setAvatar(obj.getString("avatar"));
				}
				if (obj.has("real_name")) {
					user.setReal_name(obj.getString("real_name"));
				}
				if (obj.has("user_bg")) {
					user.setUser_bg(obj.getString("user_bg"));
				}
				if (obj.has("gay")) {
					user.setGay(obj.getString("gay"));
				}
				if (obj.has("sign_desc")) {
					user.setSign_desc(obj.getString("sign_desc"));
				}
				if (obj.has("fuzha")) {
					user.setFuzha(obj.getString("fuzha"));
				}
				if (obj.has("can")) {
					user.setCan(obj.getString("can"));
				}
				if (obj.has("pin")) {
					user.setPin(obj.getString("pin"));
				}
				// From here on, each key holds a nested object rather than a string. Its optional
				// "value", "auth" and "price" entries are copied into a fresh UserFieldBean, and
				// any entry missing from the nested object stays unset on that field.
				if (obj.has("sex")) {
					JSONObject subObj = obj.getJSONObject("sex");
					// A new field object is made for every key, so no two UserBean properties
					// share one instance, and a later change to one cannot show up in another.
					UserFieldBean<String> field = new UserFieldBean();
					if (subObj.has("value")) {
						field.setValue(subObj.getString("value"));
					}
					if (subObj.has("auth")) {
						field.setAuth(subObj.getString("auth"));
					}
					if (subObj.has("price")) {
						field.setPrice(subObj.getString("price"));
					}
					// The field is attached whenever the key exists, even if none of the three
					// entries were present. So "sex": {} gives the user an empty sex field, while
					// a missing "sex" key leaves it unset.
					user.setSex(field);
				}
				if (obj.has("birthday")) {
					JSONObject subObj = obj.getJSONObject("birthday");
					UserFieldBean<String> field = new UserFieldBean();
					if (subObj.has("value")) {
						field.setValue(subObj.getString("value"));
					}
					if (subObj.has("auth")) {
						field.setAuth(subObj.getString("auth"));
					}
					if (subObj.has("price")) {
						field.setPrice(subObj.getString("price"));
					}
					user.setBirthday(field);
				}
				if (obj.has("marital_status")) {
					JSONObject subObj = obj.getJSONObject("marital_status");
					UserFieldBean<String> field = new UserFieldBean();
					if (subObj.has("value")) {
						field.setValue(subObj.getString("value"));
					}
					if (subObj.has("auth")) {
						field.setAuth(subObj.getString("auth"));
					}
					if (subObj.has("price")) {
						field.setPrice(subObj.getString("price"));
					}
					user.setMarital_status(field);
				}
				if (obj.has("job")) {
					JSONObject subObj = obj.getJSONObject("job");
					UserFieldBean<String> field = new UserFieldBean();
					if (subObj.has("value")) {
						field.setValue(subObj.getString("value"));
					}
					if (subObj.has("auth")) {
						field.setAuth(subObj.getString("auth"));
					}
					if (subObj.has("price")) {
						field.setPrice(subObj.getString("price"));
					}
					user.setJob(field);
				}
				if (obj.has("telephone")) {
					JSONObject subObj = obj.getJSONObject("telephone");
					UserFieldBean<String> field = new UserFieldBean();
					if (subObj.has("value")) {
						field.setValue(subObj.getString("value"));
					}
					if (subObj.has("auth")) {
						field.setAuth(subObj.getString("auth"));
					}
					if (subObj.has("price")) {
						field.setPrice(subObj.getString("price"));
					}
					user.setTelephone(field);
				}
				if (obj.has("interest")) {
					JSONObject subObj = obj.getJSONObject("interest");
					UserFieldBean<String> field = new UserFieldBean();
					if (subObj.has("value")) {
						field.setValue(subObj.getString("value"));
					}
					if (subObj.has("auth")) {
						field.setAuth(subObj.getString("auth"));
					}
					if (subObj.has("price")) {
						field.setPrice(subObj.getString("price"));
					}
					user.setInterest(field);
				}
				if (obj.has("liking")) {
					JSONObject subObj = obj.getJSONObject("liking");
					UserFieldBean<String> field = new UserFieldBean();
					if (subObj.has("value")) {
						field.setValue(subObj.getString("value"));
					}
					if (subObj.has("auth")) {
						field.setAuth(subObj.getString("auth"));
					}
					if (subObj.has("price")) {
						field.setPrice(subObj.getString("price"));
					}
					user.setLiking(field);
				}
				if (obj.has("address")) {
					JSONObject subObj = obj.getJSONObject("address");
					UserFieldBean<String> field = new UserFieldBean();
					if (subObj.has("value")) {
						field.setValue(subObj.getString("value"));
					}
					if (subObj.has("auth")) {
						field.setAuth(subObj.getString("auth"));
					}
					if (subObj.has("price")) {
						field.setPrice(subObj.getString("price"));
					}
					user.setAddress(field);
				}
				if (obj.has("imgs")) {
					JSONObject subObj = obj.getJSONObject("imgs");
					UserFieldBean<String> field = new UserFieldBean();
					if (subObj.has("value")) {
						field.setValue(subObj.getString("value"));
					}
					if (subObj.has("auth")) {
						field.setAuth(subObj.getString("auth"));
					}
					if (subObj.has("price")) {
						field.setPrice(subObj.getString("price"));
					}
					user.setImgs(field);
				}
				if (obj.has("joblog")) {
					JSONObject subObj = obj.getJSONObject("joblog");
					UserFieldBean<String> field = new UserFieldBean();
					if (subObj.has("value")) {
						field.setValue(subObj.getString("value"));
					}
					if (subObj.has("auth")) {
						field.setAuth(subObj.getString("auth"));
					}
					if (subObj.has("price")) {
						field.setPrice(subObj.getString("price"));
					}
					user.setJoblog(field);
				}
				// diy1 to diy10 use the same pattern as the fixed fields above but also read a
				// "name" entry. The fixed fields, such as sex or job, never read a name.
				if (obj.has("diy1")) {
					JSONObject subObj = obj.getJSONObject("diy1");
					UserFieldBean<String> field = new UserFieldBean();
					if (subObj.has("name")) {
						field.setName(subObj.getString("name"));
					}
					if (subObj.has("value")) {
						field.setValue(subObj.getString("value"));
					}
					if (subObj.has("auth")) {
						field.setAuth(subObj.getString("auth"));
					}
					if (subObj.has("price")) {
						field.setPrice(subObj.getString("price"));
					}
					user.setDiy1(field);
				}
				if (obj.has("diy2")) {
					JSONObject subObj = obj.getJSONObject("diy2");
					UserFieldBean<String> field = new UserFieldBean();
					if (subObj.has("name")) {
						field.setName(subObj.getString("name"));
					}
					if (subObj.has("value")) {
						field.setValue(subObj.getString("value"));
					}
					if (subObj.has("auth")) {
						field.setAuth(subObj.getString("auth"));
					}
					if (subObj.has("price")) {
						field.setPrice(subObj.getString("price"));
					}
					user.setDiy2(field);
				}
				if (obj.has("diy3")) {
					JSONObject subObj = obj.getJSONObject("diy3");
					UserFieldBean<String> field = new UserFieldBean();
					if (subObj.has("name")) {
						field.setName(subObj.getString("name"));
					}
					if (subObj.has("value")) {
						field.setValue(subObj.getString("value"));
					}
					if (subObj.has("auth")) {
						field.setAuth(subObj.getString("auth"));
					}
					if (subObj.has("price")) {
						field.setPrice(subObj.getString("price"));
					}
					user.setDiy3(field);
				}
				if (obj.has("diy4")) {
					JSONObject subObj = obj.getJSONObject("diy4");
					UserFieldBean<String> field = new UserFieldBean();
					if (subObj.has("name")) {
						field.setName(subObj.getString("name"));
					}
					if (subObj.has("value")) {
						field.setValue(subObj.getString("value"));
					}
					if (subObj.has("auth")) {
						field.setAuth(subObj.getString("auth"));
					}
					if (subObj.has("price")) {
						field.setPrice(subObj.getString("price"));
					}
					user.setDiy4(field);
				}
				if (obj.has("diy5")) {
					JSONObject subObj = obj.getJSONObject("diy5");
					UserFieldBean<String> field = new UserFieldBean();
					if (subObj.has("name")) {
						field.setName(subObj.getString("name"));
					}
					if (subObj.has("value")) {
						field.setValue(subObj.getString("value"));
					}
					if (subObj.has("auth")) {
						field.setAuth(subObj.getString("auth"));
					}
					if (subObj.has("price")) {
						field.setPrice(subObj.getString("price"));
					}
					user.setDiy5(field);
				}
				if (obj.has("diy6")) {
					JSONObject subObj = obj.getJSONObject("diy6");
					UserFieldBean<String> field = new UserFieldBean();
					if (subObj.has("name")) {
						field.setName(subObj.getString("name"));
					}
					if (subObj.has("value")) {
						field.setValue(subObj.getString("value"));
					}
					if (subObj.has("auth")) {
						field.setAuth(subObj.getString("auth"));
					}
					if (subObj.has("price")) {
						field.setPrice(subObj.getString("price"));
					}
					user.setDiy6(field);
				}
				if (obj.has("diy7")) {
					JSONObject subObj = obj.getJSONObject("diy7");
					UserFieldBean<String> field = new UserFieldBean();
					if (subObj.has("name")) {
						field.setName(subObj.getString("name"));
					}
					if (subObj.has("value")) {
						field.setValue(subObj.getString("value"));
					}
					if (subObj.has("auth")) {
						field.setAuth(subObj.getString("auth"));
					}
					if (subObj.has("price")) {
						field.setPrice(subObj.getString("price"));
					}
					user.setDiy7(field);
				}
				if (obj.has("diy8")) {
					JSONObject subObj = obj.getJSONObject("diy8");
					UserFieldBean<String> field = new UserFieldBean();
					if (subObj.has("name")) {
						field.setName(subObj.getString("name"));
					}
					if (subObj.has("value")) {
						field.setValue(subObj.getString("value"));
					}
					if (subObj.has("auth")) {
						field.setAuth(subObj.getString("auth"));
					}
					if (subObj.has("price")) {
						field.setPrice(subObj.getString("price"));
					}
					user.setDiy8(field);
				}
				if (obj.has("diy9")) {
					JSONObject subObj = obj.getJSONObject("diy9");
					UserFieldBean<String> field = new UserFieldBean();
					if (subObj.has("name")) {
						field.setName(subObj.getString("name"));
					}
					if (subObj.has("value")) {
						field.setValue(subObj.getString("value"));
					}
					if (subObj.has("auth")) {
						field.setAuth(subObj.getString("auth"));
					}
					if (subObj.has("price")) {
						field.setPrice(subObj.getString("price"));
					}
					user.setDiy9(field);
				}
				if (obj.has("diy10")) {
					JSONObject subObj = obj.getJSONObject("diy10");
					UserFieldBean<String> field = new UserFieldBean();
					if (subObj.has("name")) {
						field.setName(subObj.getString("name"));
					}
					if (subObj.has("value")) {
						field.setValue(subObj.getString("value"));
					}
					if (subObj.has("auth")) {
						field.setAuth(subObj.getString("auth"));
					}
					if (subObj.has("price")) {
						field.setPrice(subObj.getString("price"));
					}
					user.setDiy10(field);
				}
				
				// Reached only when "result" and every nested object read above parsed without an
				// exception. Only then does the bean carry the user.
				bean.setObject(user);
			}
		} catch (JSONException e) {
			// The exception is printed and not rethrown. The caller can tell that a failure
			// happened only from which bean properties were left unset.
			e.printStackTrace();
		}

		// The same bean comes back on success, on a non-"1000" code and after any JSONException,
		// so callers should check the code before reading the object.
		return bean;
	}

	/** 解析修改用户信息的json */
	public static RequestReturnBean updateUserInfo(String json) {
		// The response is logged under the same tag as in getUserInfo, so both kinds of response
		// can be traced together in the log.
		LogUtils.i("UserInfoJson", json);
		RequestReturnBean bean = new RequestReturnBean();
		try {
			JSONObject obj = new JSONObject(json);
			// Only the status is read here, and any other payload in an update response is
			// ignored. Unlike getUserInfo, no code is treated specially, so the caller must
			// compare the code itself to decide whether the update took effect.
			String code = obj.getString("code");
			bean.setCode(code);
			bean.setMessage(obj.getString("message"));
		} catch (JSONException e) {
			// As in getUserInfo, malformed text or a missing code or message is printed and
			// swallowed. The bean then holds only what was set before the failure: nothing if
			// "code" was missing, just the code if "message" was missing.
			e.printStackTrace();
		}

		// Always the bean created above, whether the parse succeeded or a JSONException was
		// caught.
		return bean;
	}
}
