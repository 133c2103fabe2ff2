/*
 * Mutable holder for one tour group: identity and travel agency details, day counts and dates,
 * flights as text and as lists, guides, route data, state and notes, rongcloudGid, counters and
 * notification flags, a join code, logo and file data, and the member list. Accessors store or
 * return values unchanged; the one point of note is the pair of overloaded setAdultnum setters,
 * which accept either an int or an Integer.
 */
package com.galmerel.tourguide.entity;

import java.util.List;

/**
 * Some numbers are wrapper types (adultnum, createTime, travelagencyId, sendMsg) and can be null,
 * while others (days, day, state, commentNum and the int flags) default to 0, so code reading the
 * wrappers should handle null before unboxing.
 */
public class GroupEntity {

	// 团队ID
	private String id;
	// 团队名称
	private String name;
	// 旅行社ID
	private Long travelagencyId;
	// 旅行社名称
	private String travelName;
	// 旅行社电话
	private String travelMobile;
	// 天数
	private int days;
	// 出发日期
	private String startDate;
	// 返回日期
	private String endDate;

	/**
	 * startFlight and backFlight keep flight data as plain text, while startFlightList and
	 * backFlightList keep it as lists of ScenicSpotEntity; nothing here derives one form from the
	 * other, so setting one leaves the other as it was.
	 */
	private String startFlight;
	private String backFlight;
	// 导游ID
	private String guideId;
	// 导游名称
	private String guideName;
	// 地接导游
	private String localGuides;
	private String tourNo;
	// 线路名称
	private String tourName;
	// 状态
	private int state;
	// 创建时间
	private Long createTime;
	// 备注
	private String memo;
	// 团队须知
	private String report;
	// 融云群组ID
	private String rongcloudGid;
	/**
	 * Both lists are stored by reference as given and stay null until set.
	 */
	private List<ScenicSpotEntity> startFlightList;
	private List<ScenicSpotEntity> backFlightList;
	// 成人数量
	private Integer adultnum = 0;
	// 群消息数量
	private int commentNum = 0;
	// 是否接收消息通知
	private int isSendGroupMsg = 0;
	// 是否接收评论通知
	private int isSendCommentMsg = 0;
	private String tourAttachment;

	private String joinCode;

	/**
	 * day and days are separate ints and neither is computed from startDate and endDate, which are
	 * Strings, so the three agree only as far as the caller keeps them in step.
	 */
	private int day;
	private String routeInfo;
	// 最新一条游记
	private String latestTravelNote;
	/**
	 * route holds a RouteEntity object while routeInfo holds text; setting one does not change the
	 * other.
	 */
	private RouteEntity route;
	private String setTime;
	private String setLocation;
	private String logo;
	private String fileName;
	private String sourceUrl;
	/**
	 * sendMsg is an Integer with no default, unlike the int notification flags above, so it reads
	 * null until set.
	 */
	private Integer sendMsg;

	/** 全员禁言 */
	private int silencedAll;
	/** 团队成员列表 */
	private List<TourMemberEntity> tourMembers;

	public Integer getAdultnum() {
		return adultnum;
	}

	public String getBackFlight() {
		return backFlight;
	}

	public List<ScenicSpotEntity> getBackFlightList() {
		return backFlightList;
	}

	public int getCommentNum() {
		return commentNum;
	}

	/**
	 * createTime is a Long wrapper here and may be null, unlike the primitive long in
	 * AnswerEntity.
	 */
	public Long getCreateTime() {
		return createTime;
	}

	public int getDay() {
		return day;
	}

	public int getDays() {
		return days;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getFileName() {
		return fileName;
	}

	public String getGuideId() {
		return guideId;
	}

	public String getGuideName() {
		return guideName;
	}

	public String getId() {
		return id;
	}

	public int getIsSendCommentMsg() {
		return isSendCommentMsg;
	}

	public int getIsSendGroupMsg() {
		return isSendGroupMsg;
	}

	public String getJoinCode() {
		return joinCode;
	}

	public String getLatestTravelNote() {
		return latestTravelNote;
	}

	public String getLocalGuides() {
		return localGuides;
	}

	public String getLogo() {
		return logo;
	}

	public String getMemo() {
		return memo;
	}

	public String getName() {
		return name;
	}

	public String getReport() {
		return report;
	}

	public String getRongcloudGid() {
		return rongcloudGid;
	}

	public RouteEntity getRoute() {
		return route;
	}

	public String getRouteInfo() {
		return routeInfo;
	}

	public Integer getSendMsg() {
		return sendMsg;
	}

	public String getSetLocation() {
		return setLocation;
	}

	public String getSetTime() {
		return setTime;
	}

	public int getSilencedAll() {
		return silencedAll;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getStartFlight() {
		return startFlight;
	}

	public List<ScenicSpotEntity> getStartFlightList() {
		return startFlightList;
	}

	public int getState() {
		return state;
	}

	public String getTourAttachment() {
		return tourAttachment;
	}

	/**
	 * Returns the stored member list reference itself, so edits through it change this group's
	 * list.
	 */
	public List<TourMemberEntity> getTourMembers() {
		return tourMembers;
	}

	public String getTourName() {
		return tourName;
	}

	public String getTourNo() {
		return tourNo;
	}

	public String getTravelMobile() {
		return travelMobile;
	}

	public String getTravelName() {
		return travelName;
	}

	public Long getTravelagencyId() {
		return travelagencyId;
	}

	/**
	 * Assigning an int to the Integer field autoboxes it, so this overload never stores null; for
	 * example setAdultnum(3) stores Integer 3.
	 */
	public void setAdultnum(int adultnum) {
		this.adultnum = adultnum;
	}

	/**
	 * This overload stores the Integer as given, null included, which replaces the initial 0;
	 * getAdultnum then returns null, and unboxing that to int throws NullPointerException.
	 */
	public void setAdultnum(Integer adultnum) {
		this.adultnum = adultnum;
	}

	public void setBackFlight(String backFlight) {
		this.backFlight = backFlight;
	}

	public void setBackFlightList(List<ScenicSpotEntity> backFlightList) {
		this.backFlightList = backFlightList;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setGuideId(String guideId) {
		this.guideId = guideId;
	}

	public void setGuideName(String guideName) {
		this.guideName = guideName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsSendCommentMsg(int isSendCommentMsg) {
		this.isSendCommentMsg = isSendCommentMsg;
	}

	public void setIsSendGroupMsg(int isSendGroupMsg) {
		this.isSendGroupMsg = isSendGroupMsg;
	}

	public void setJoinCode(String joinCode) {
		this.joinCode = joinCode;
	}

	public void setLatestTravelNote(String latestTravelNote) {
		this.latestTravelNote = latestTravelNote;
	}

	public void setLocalGuides(String localGuides) {
		this.localGuides = localGuides;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public void setRongcloudGid(String rongcloudGid) {
		this.rongcloudGid = rongcloudGid;
	}

	public void setRoute(RouteEntity route) {
		this.route = route;
	}

	public void setRouteInfo(String routeInfo) {
		this.routeInfo = routeInfo;
	}

	public void setSendMsg(Integer sendMsg) {
		this.sendMsg = sendMsg;
	}

	public void setSetLocation(String setLocation) {
		this.setLocation = setLocation;
	}

	public void setSetTime(String setTime) {
		this.setTime = setTime;
	}

	public void setSilencedAll(int silencedAll) {
		this.silencedAll = silencedAll;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setStartFlight(String startFlight) {
		this.startFlight = startFlight;
	}

	public void setStartFlightList(List<ScenicSpotEntity> startFlightList) {
		this.startFlightList = startFlightList;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTourAttachment(String tourAttachment) {
		this.tourAttachment = tourAttachment;
	}

	public void setTourMembers(List<TourMemberEntity> tourMembers) {
		this.tourMembers = tourMembers;
	}

	public void setTourName(String tourName) {
		this.tourName = tourName;
	}

	public void setTourNo(String tourNo) {
		this.tourNo = tourNo;
	}

	public void setTravelMobile(String travelMobile) {
		this.travelMobile = travelMobile;
	}

	public void setTravelName(String travelName) {
		this.travelName = travelName;
	}

	public void setTravelagencyId(Long travelagencyId) {
		this.travelagencyId = travelagencyId;
	}

}
