/*
 * Mutable holder for one user profile: personal and contact details, rongcloudUid and
 * rongcloudToken, route and résumé-style text fields, media, an id, type and sso, and tour and
 * comment statistics. Getters and setters store and return each value unchanged with no checks,
 * and two int constants are declared beside the fields.
 */
package com.galmerel.tourguide.entity;

public class GuideUserEntity {

	/**
	 * ADVISOR (1) and CUSTOMER (0) are ints while type is an Integer, and no code here links them:
	 * setType accepts any Integer, null included, and comparing getType() against them with ==
	 * unboxes, which throws NullPointerException on null.
	 */
	public static final int ADVISOR = 1;
	public static final int CUSTOMER = 0;

	/**
	 * sex and type are Integer wrappers and read null until set, while workYears and the counters
	 * are primitives starting at 0.
	 */
	private Integer sex;
	private String name;
	private String mobile;
	private String headImg;
	private String rongcloudUid;
	private String rongcloudToken;
	private String routes;
	private String card;
	private String education;
	private int workYears;
	private String honor;
	private String tags;
	private String video;
	private String photos;
	private String resume;
	private String manifesto;
	// 备注
	private String routeRemark;

	private String id;
	private Integer type;
	private String sso;
	private int tourCount;
	/**
	 * lastTourTime is a String, so comparing or sorting by it needs parsing by the caller.
	 */
	private String lastTourTime;
	/**
	 * bestCommentRate is stored, not derived: nothing here computes it from bestCommentCount and
	 * commentCount, so changing a count leaves the rate as it was.
	 */
	private double bestCommentRate;
	private int bestCommentCount;
	private int commentCount;
	/**
	 * isTripAdvisor is its own int, default 0, and is not derived from type or the ADVISOR
	 * constant.
	 */
	private int isTripAdvisor;

	public int getBestCommentCount() {
		return bestCommentCount;
	}

	public double getBestCommentRate() {
		return bestCommentRate;
	}

	public String getCard() {
		return card;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public String getEducation() {
		return education;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getHonor() {
		return honor;
	}

	public String getId() {
		return id;
	}

	public int getIsTripAdvisor() {
		return isTripAdvisor;
	}

	public String getLastTourTime() {
		return lastTourTime;
	}

	public String getManifesto() {
		return manifesto;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getPhotos() {
		return photos;
	}

	public String getResume() {
		return resume;
	}

	public String getRongcloudToken() {
		return rongcloudToken;
	}

	public String getRongcloudUid() {
		return rongcloudUid;
	}

	public String getRouteRemark() {
		return routeRemark;
	}

	public String getRoutes() {
		return routes;
	}

	public Integer getSex() {
		return sex;
	}

	public String getSso() {
		return sso;
	}

	public String getTags() {
		return tags;
	}

	public int getTourCount() {
		return tourCount;
	}

	public Integer getType() {
		return type;
	}

	public String getVideo() {
		return video;
	}

	public int getWorkYears() {
		return workYears;
	}

	public void setBestCommentCount(int bestCommentCount) {
		this.bestCommentCount = bestCommentCount;
	}

	public void setBestCommentRate(double bestCommentRate) {
		this.bestCommentRate = bestCommentRate;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void setHonor(String honor) {
		this.honor = honor;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsTripAdvisor(int isTripAdvisor) {
		this.isTripAdvisor = isTripAdvisor;
	}

	public void setLastTourTime(String lastTourTime) {
		this.lastTourTime = lastTourTime;
	}

	public void setManifesto(String manifesto) {
		this.manifesto = manifesto;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhotos(String photos) {
		this.photos = photos;
	}

	public void setResume(String resume) {
		this.resume = resume;
	}

	public void setRongcloudToken(String rongcloudToken) {
		this.rongcloudToken = rongcloudToken;
	}

	public void setRongcloudUid(String rongcloudUid) {
		this.rongcloudUid = rongcloudUid;
	}

	public void setRouteRemark(String routeRemark) {
		this.routeRemark = routeRemark;
	}

	public void setRoutes(String routes) {
		this.routes = routes;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public void setSso(String sso) {
		this.sso = sso;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setTourCount(int tourCount) {
		this.tourCount = tourCount;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setWorkYears(int workYears) {
		this.workYears = workYears;
	}

}
