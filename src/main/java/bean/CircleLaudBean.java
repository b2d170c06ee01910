/*
 * Holds an id, a name and a pic as plain strings, with a getter and a setter for each.
 */
package bean;

public class CircleLaudBean {

	private String id;
	private String name;
	private String pic;

	/**
	 * Leaves all three fields null until the setters fill them.
	 */
	public CircleLaudBean() {
	}

	public CircleLaudBean(String id, String name, String pic) {
		this.id = id;
		this.name = name;
		this.pic = pic;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
