/*
 * Holds one post with its author, text, images, likes and comments; likes and comments are nested
 * lists of CircleLaudBean and CircleCommentsBean. It has only getters and setters, and every field
 * starts null, the lists included.
 */
package bean;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailBean {

	private String post_id;
	private String title;
	private String content;
	private String add_time;
	private String add_user_id;
	private String add_user_name;
	private String add_user_pic;
	/**
	 * Kept as the raw string the server sent; no value is checked here.
	 */
	private String user_type;
	/**
	 * Declared as ArrayList rather than List, so the setter accepts only that concrete type and
	 * the getter returns it.
	 */
	private ArrayList<String> list_img;
	/**
	 * Each entry holds an id, name and pic, as a CircleLaudBean.
	 */
	private List<CircleLaudBean> like_list;
	/**
	 * Each comment may carry its own reply_list, so a post nests three levels deep: post, comment,
	 * reply.
	 */
	private List<CircleCommentsBean> review_list;

	public String getPost_id() {
		return post_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getAdd_user_id() {
		return add_user_id;
	}

	public void setAdd_user_id(String add_user_id) {
		this.add_user_id = add_user_id;
	}

	public String getAdd_user_name() {
		return add_user_name;
	}

	public void setAdd_user_name(String add_user_name) {
		this.add_user_name = add_user_name;
	}

	public String getAdd_user_pic() {
		return add_user_pic;
	}

	public void setAdd_user_pic(String add_user_pic) {
		this.add_user_pic = add_user_pic;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public ArrayList<String> getList_img() {
		return list_img;
	}

	public void setList_img(ArrayList<String> list_img) {
		this.list_img = list_img;
	}

	public List<CircleLaudBean> getLike_list() {
		return like_list;
	}

	public void setLike_list(List<CircleLaudBean> like_list) {
		this.like_list = like_list;
	}

	public List<CircleCommentsBean> getReview_list() {
		return review_list;
	}

	public void setReview_list(List<CircleCommentsBean> review_list) {
		this.review_list = review_list;
	}
}
