/*
 * Holds a user profile as seven string fields, each set and read through plain accessors with no
 * checks. Point totals are kept as text, so a caller must parse them before doing arithmetic.
 */
package com.telnonor.cctv.bean;

/**
 * 用户信息实体类
 *
 */
public class PersonInfo {

	/**
	 * Text id, unlike the int ids in News and FocusPicture.
	 */
	private String userid;	//用户Id
	private String username;	//昵称
	private String headUrl;	//头像
	private String telPhone;	//手机号
	/**
	 * Stored as a string, so the value is whatever text was set.
	 */
	private String integral;	//积分总和
	private String praiseIntegral;	//点赞积分
	private String shareIntegral;	//分享积分
	
	
	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public void setPraiseIntegral(String praiseIntegral) {
		this.praiseIntegral = praiseIntegral;
	}

	public void setShareIntegral(String shareIntegral) {
		this.shareIntegral = shareIntegral;
	}

	public String getUsername() {
		return username;
	}
	
	public String getHeadUrl() {
		return headUrl;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public String getIntegral() {
		return integral;
	}

	public String getPraiseIntegral() {
		return praiseIntegral;
	}

	public String getShareIntegral() {
		return shareIntegral;
	}

	
}
