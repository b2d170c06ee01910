/*
 * Holds one comment: its author's id, name and pic, its text and time, and the replies under it.
 * It has only getters and setters, and every field stays null until set.
 */
package bean;

import java.util.List;

public class CircleCommentsBean {

	private String review_id;
	private String id;
	private String name;
	private String pic;
	private String content;
	private String add_time;
	/**
	 * Replies as CircleReplyBean entries, each of which also carries a review_id. The field is
	 * null until set, not an empty list.
	 */
	private List<CircleReplyBean> reply_list;

	public String getReview_id() {
		return review_id;
	}

	public void setReview_id(String review_id) {
		this.review_id = review_id;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public List<CircleReplyBean> getReply_list() {
		return reply_list;
	}

	public void setReply_list(List<CircleReplyBean> reply_list) {
		this.reply_list = reply_list;
	}
}
