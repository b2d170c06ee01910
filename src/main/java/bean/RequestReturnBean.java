/*
 * Carries a parsed server reply: the code and message, and either a single object or a list as the
 * payload.
 */
package bean;

import java.util.List;

public class RequestReturnBean {

	private String code;
	private String message;
	private Object object;
	/**
	 * A raw List, so callers cast its elements; LoveCreditSelectJson stores the output of
	 * HttpUtil.getListMap here.
	 */
	private List listObject;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public List getListObject() {
		return listObject;
	}

	public void setListObject(List listObject) {
		this.listObject = listObject;
	}
}
