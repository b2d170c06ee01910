/*
 * Holds one user's profile: plain string attributes such as phone, nickname and avatar, and a run
 * of entries each wrapped in a UserFieldBean that adds a name, value, auth and price. The class is
 * Serializable so a whole profile can go into an Intent or Bundle. Every nested UserFieldBean is
 * Serializable too, which that requires.
 */
package bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and older serialized copies then fail to read back.
 */
public class UserBean implements Serializable {

	/**
	 * These string fields hold the server's values as received. None is parsed or checked here,
	 * and each stays null until its setter runs.
	 */
	private String phone;
	private String star;
	private String type;
	private String cert;
	private String user_id;
	private String user_nick;
	private String avatar;
	private String real_name;
	private String user_bg;
	private String gay;
	private String sign_desc;
	private String fuzha;
	private String can;
	private String pin;
	private String friend;
	/**
	 * From here on each field is a UserFieldBean used without a type argument, so its listObject
	 * reads as a raw List and callers cast its elements.
	 */
	private UserFieldBean sex;
	private UserFieldBean birthday;
	private UserFieldBean marital_status;
	private UserFieldBean job;
	private UserFieldBean telephone;
	private UserFieldBean interest;
	private UserFieldBean liking;
	private UserFieldBean address;
	/**
	 * Any list carried by these entries must hold Serializable elements, or serializing the
	 * profile throws NotSerializableException.
	 */
	private UserFieldBean imgs;
	private UserFieldBean joblog;
	/**
	 * diy1 to diy10 are ten same-shaped slots, each with its own getter and setter, so code that
	 * loops over them must call each pair by name.
	 */
	private UserFieldBean diy1;
	private UserFieldBean diy2;
	private UserFieldBean diy3;
	private UserFieldBean diy4;
	private UserFieldBean diy5;
	private UserFieldBean diy6;
	private UserFieldBean diy7;
	private UserFieldBean diy8;
	private UserFieldBean diy9;
	private UserFieldBean diy10;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_nick() {
		return user_nick;
	}

	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getUser_bg() {
		return user_bg;
	}

	public void setUser_bg(String user_bg) {
		this.user_bg = user_bg;
	}

	public String getGay() {
		return gay;
	}

	public void setGay(String gay) {
		this.gay = gay;
	}

	public String getSign_desc() {
		return sign_desc;
	}

	public void setSign_desc(String sign_desc) {
		this.sign_desc = sign_desc;
	}

	public String getFuzha() {
		return fuzha;
	}

	public void setFuzha(String fuzha) {
		this.fuzha = fuzha;
	}

	public String getCan() {
		return can;
	}

	public void setCan(String can) {
		this.can = can;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getFriend() {
		return friend;
	}

	public void setFriend(String friend) {
		this.friend = friend;
	}

	/**
	 * Getters return the stored reference, so changes made to a returned UserFieldBean are seen
	 * through this UserBean as well.
	 */
	public UserFieldBean getSex() {
		return sex;
	}

	public void setSex(UserFieldBean sex) {
		this.sex = sex;
	}

	public UserFieldBean getBirthday() {
		return birthday;
	}

	public void setBirthday(UserFieldBean birthday) {
		this.birthday = birthday;
	}

	public UserFieldBean getMarital_status() {
		return marital_status;
	}

	public void setMarital_status(UserFieldBean marital_status) {
		this.marital_status = marital_status;
	}

	public UserFieldBean getJob() {
		return job;
	}

	public void setJob(UserFieldBean job) {
		this.job = job;
	}

	public UserFieldBean getTelephone() {
		return telephone;
	}

	public void setTelephone(UserFieldBean telephone) {
		this.telephone = telephone;
	}

	public UserFieldBean getInterest() {
		return interest;
	}

	public void setInterest(UserFieldBean interest) {
		this.interest = interest;
	}

	public UserFieldBean getLiking() {
		return liking;
	}

	public void setLiking(UserFieldBean liking) {
		this.liking = liking;
	}

	public UserFieldBean getAddress() {
		return address;
	}

	public void setAddress(UserFieldBean address) {
		this.address = address;
	}

	public UserFieldBean getImgs() {
		return imgs;
	}

	public void setImgs(UserFieldBean imgs) {
		this.imgs = imgs;
	}

	public UserFieldBean getJoblog() {
		return joblog;
	}

	public void setJoblog(UserFieldBean joblog) {
		this.joblog = joblog;
	}

	public UserFieldBean getDiy1() {
		return diy1;
	}

	public void setDiy1(UserFieldBean diy1) {
		this.diy1 = diy1;
	}

	public UserFieldBean getDiy2() {
		return diy2;
	}

	public void setDiy2(UserFieldBean diy2) {
		this.diy2 = diy2;
	}

	public UserFieldBean getDiy3() {
		return diy3;
	}

	public void setDiy3(UserFieldBean diy3) {
		this.diy3 = diy3;
	}

	public UserFieldBean getDiy4() {
		return diy4;
	}

	public void setDiy4(UserFieldBean diy4) {
		this.diy4 = diy4;
	}

	public UserFieldBean getDiy5() {
		return diy5;
	}

	public void setDiy5(UserFieldBean diy5) {
		this.diy5 = diy5;
	}

	public UserFieldBean getDiy6() {
		return diy6;
	}

	public void setDiy6(UserFieldBean diy6) {
		this.diy6 = diy6;
	}

	public UserFieldBean getDiy7() {
		return diy7;
	}

	public void setDiy7(UserFieldBean diy7) {
		this.diy7 = diy7;
	}

	public UserFieldBean getDiy8() {
		return diy8;
	}

	public void setDiy8(UserFieldBean diy8) {
		this.diy8 = diy8;
	}

	public UserFieldBean getDiy9() {
		return diy9;
	}

	public void setDiy9(UserFieldBean diy9) {
		this.diy9 = diy9;
	}

	public UserFieldBean getDiy10() {
		return diy10;
	}

	public void setDiy10(UserFieldBean diy10) {
		this.diy10 = diy10;
	}
}
