/*
 * Holds one reply: its own reply_id, the review_id it sits under, an optional parent_reply_id, and
 * its text and time. It also describes two people, each by id, name and pic. It has only getters
 * and setters, with every field null until set.
 */
package bean;

public class CircleReplyBean {

	private String reply_id;
	/**
	 * Shares its name and type with the review_id field of CircleCommentsBean.
	 */
	private String review_id;
	private String parent_reply_id;
	private String content;
	/**
	 * The send_user_* triple and the reply_user_* triple below follow the same id, name, pic
	 * pattern as CircleLaudBean.
	 */
	private String send_user_id;
	private String send_user_name;
	private String send_user_pic;
	private String reply_user_id;
	private String reply_user_name;
	private String reply_user_pic;
	/**
	 * The time is kept as the server's string; nothing parses it here.
	 */
	private String add_time;

	public String getReply_id() {
		return reply_id;
	}

	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}

	public String getReview_id() {
		return review_id;
	}

	public void setReview_id(String review_id) {
		this.review_id = review_id;
	}

	public String getParent_reply_id() {
		return parent_reply_id;
	}

	public void setParent_reply_id(String parent_reply_id) {
		this.parent_reply_id = parent_reply_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSend_user_id() {
		return send_user_id;
	}

	public void setSend_user_id(String send_user_id) {
		this.send_user_id = send_user_id;
	}

	public String getSend_user_name() {
		return send_user_name;
	}

	public void setSend_user_name(String send_user_name) {
		this.send_user_name = send_user_name;
	}

	public String getSend_user_pic() {
		return send_user_pic;
	}

	public void setSend_user_pic(String send_user_pic) {
		this.send_user_pic = send_user_pic;
	}

	public String getReply_user_id() {
		return reply_user_id;
	}

	public void setReply_user_id(String reply_user_id) {
		this.reply_user_id = reply_user_id;
	}

	public String getReply_user_name() {
		return reply_user_name;
	}

	public void setReply_user_name(String reply_user_name) {
		this.reply_user_name = reply_user_name;
	}

	public String getReply_user_pic() {
		return reply_user_pic;
	}

	public void setReply_user_pic(String reply_user_pic) {
		this.reply_user_pic = reply_user_pic;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
