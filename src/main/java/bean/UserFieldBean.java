/*
 * One profile entry: name, value, auth and price as strings, plus an optional list whose element
 * type T the user of the class chooses.
 */
package bean;

import java.io.Serializable;
import java.util.List;

public class UserFieldBean<T> implements Serializable {

	private String name;
	private String value;
	private String auth;
	private String price;
	/**
	 * It is serialized with the bean, so every element put here must be Serializable.
	 */
	private List<T> listObject;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public List<T> getListObject() {
		return listObject;
	}

	public void setListObject(List<T> listObject) {
		this.listObject = listObject;
	}
}
