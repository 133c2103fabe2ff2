/*
 * Static wrappers for the guide app's HTTP calls. Each one builds a parameter map and posts it to
 * one fixed endpoint through VolleyRequests.post, passing the caller's listener along and always
 * null as the last argument. Most methods start from buildCommonParams, which adds the logged-in
 * user's sso read from the application singleton at call time. The ones that start from a new
 * HttpHashMap never send sso, even when a user is logged in. The class keeps no state of its own,
 * so calls can be made in any order, but whether sso is attached depends on the login state at the
 * moment each request is built.
 */
package com.galmerel.tourguide.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.galmerel.tourguide.TourGuideApplication;

/**
 * 导游使用的网络功能类
 */
public class TourGuideApi {
    // 已登录时带上 sso 的公共参数
    private static HttpHashMap buildCommonParams() {
        // Each request gets a fresh map, so keys added by one caller never leak into another
        // request. When getUserEntity returns null the map comes back empty and the request goes
        // out without sso rather than failing. Callers then add their own keys on top of this map.
        HttpHashMap map = new HttpHashMap();
        if (TourGuideApplication.getInstance().getUserEntity() != null) {
            map.put("sso", TourGuideApplication.getInstance().getUserEntity().getSso());
        }
        return map;
    }

    // 获取我的动态
    public static void getDynamicMessagePage(Context context, int isNewMsg, int start, int limit, Response.Listener<String> listener) {
        // isNewMsg, start and limit are forwarded unchanged. Nothing here checks for negative or
        // zero values, so paging limits are left to the caller and the server.
        HttpHashMap map = buildCommonParams();
        map.put("isNewMsg", isNewMsg);
        map.put("start", start);
        map.put("limit", limit);
        VolleyRequests.post(context, "http://guide.tourapp.example/dynamicInfo/myDynamicMsgPage.htm", map, listener, null);
    }

    // 获取首页置顶动态
    public static void getStickTravelNotes(Context context, int start, int limit, Response.Listener<String> listener) {
        // Starts from a new map instead of buildCommonParams, so only start and limit are sent and
        // no sso is attached.
        HttpHashMap map = new HttpHashMap();
        map.put("start", start);
        map.put("limit", limit);
        VolleyRequests.post(context, "http://guide.tourapp.example/travelNotes/searchStick.htm", map, listener, null);
    }

    // 获取行程通知
    public static void getTourNoticePage(Context context, int start, int limit, String tourId, Response.Listener<String> listener) {
        // tourId is put even when null; the map receives whatever the caller passes.
        HttpHashMap map = buildCommonParams();
        map.put("tourId", tourId);
        map.put("start", start);
        map.put("limit", limit);
        VolleyRequests.post(context, "http://guide.tourapp.example/notice/findByTourPage.htm", map, listener, null);
    }

    // 通过景点名称搜索 景点
    public static void searchSightByName(Context context, int start, int length, String city, String name, Response.Listener<String> listener) {
        // Unlike most paged calls here, this one uses the key length rather than limit. city and
        // name are added only when TextUtils.isEmpty is false, so null and "" are both left out.
        // For example, city "" with name "Louvre" sends sso, start, length and name but no city
        // key.
        HttpHashMap map = buildCommonParams();
        map.put("start", start);
        map.put("length", length);
        if (!TextUtils.isEmpty(city)) {
            map.put("city", city);
        }
        if (!TextUtils.isEmpty(name)) {
            map.put("name", name);
        }
        VolleyRequests.post(context, "http://guide.tourapp.example/information/searchSinghtByName.htm", map, listener, null);
    }

    // 搜索行程
    public static void searchGuideTours(Context context, int start, int limit, String keyword, String startDate, String endDate, Response.Listener<String> listener) {
        // keyword, startDate and endDate are put without any check, so null or empty values reach
        // the map as they are. The date strings are not parsed or validated here.
        HttpHashMap map = buildCommonParams();
        map.put("start", start);
        map.put("limit", limit);
        map.put("keyword", keyword);// 行程名称检索
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        VolleyRequests.post(context, "http://guide.tourapp.example/tour/findGuideTourPage.htm", map, listener, null);
    }

    // 获取设置
    public static void getSetting(Context context, int type, Response.Listener<String> listener) {
        // Only type is added on top of the common map.
        HttpHashMap map = buildCommonParams();
        map.put("type", type);
        VolleyRequests.post(context, "http://guide.tourapp.example/setting/findSetting.htm", map, listener, null);
    }

    // 刷新融云token
    public static void refreshRongCloudToken(Context context, Response.Listener<String> listener) {
        // The common map is the whole payload, so the sso is the only user-specific value sent. If
        // this is called while logged out, an empty map is posted.
        VolleyRequests.post(context, "http://guide.tourapp.example/guide/refreshRongCloudToken.htm", buildCommonParams(), listener, null);
    }

    // 获取同行人的分享
    public static void getTravelNotesByTour(Context context, String tourId, int start, int limit, Response.Listener<String> listener) {
        // Same paging keys as the other tour lists, with tourId selecting the tour.
        HttpHashMap map = buildCommonParams();
        map.put("tourId", tourId);
        map.put("start", start);
        map.put("limit", limit);
        VolleyRequests.post(context, "http://guide.tourapp.example/travelNotes/findWithOnnerPage.htm", map, listener, null);
    }

    // 旅客或导游静音所有 tourId 行程ID silencedAll 是否静音
    public static void setTourSilenced(Context context, String tourId, int silencedAll, Response.Listener<String> listener) {
        // silencedAll is an int sent unchanged; this method does not restrict it to particular
        // values.
        HttpHashMap map = buildCommonParams();
        map.put("tourId", tourId);
        map.put("silencedAll", silencedAll);
        VolleyRequests.post(context, "http://guide.tourapp.example/tour/silencedAll.htm", map, listener, null);
    }

    // 搜索导游，type 为 -1 时不传
    public static void searchGuides(Context context, String orderIndex, int type, String name, int start, int limit, Response.Listener<String> listener) {
        // No sso is attached because the map starts empty. type -1 is the only value that drops
        // the type key; 0 or any other int is sent, so a caller passing 0 gets a filtered search.
        // orderIndex and name are always put, null included.
        HttpHashMap map = new HttpHashMap();
        map.put("orderIndex", orderIndex);
        if (type != -1)
            map.put("type", type);
        map.put("name", name);
        map.put("start", start);
        map.put("limit", limit);
        VolleyRequests.post(context, "http://guide.tourapp.example/discovery/seachGuide.htm", map, listener, null);
    }

    // 从行程中删除成员
    public static void removeTourMember(Context context, String tourId, int userType, String uid, Response.Listener<String> listener) {
        // Both userType and uid are sent together with tourId. userType is an int here but a
        // String in getUserDynamics, so callers must pass the matching type.
        HttpHashMap map = buildCommonParams();
        map.put("tourId", tourId);
        map.put("userType", userType);
        map.put("uid", uid);
        VolleyRequests.post(context, "http://guide.tourapp.example/tour/delTourMember.htm", map, listener, null);
    }

    /***
     * 添加行程通知 tourId 行程ID type 消息类型 content 文字内容 filePath 语音文件路径 length 语音时长
     */
    public static void addTourNotice(Context context, String tourId, int type, String content, String filePath, int length, Response.Listener<String> listener) {
        // All five fields are sent whatever the value of type, so a text-only notice still carries
        // filePath and length with whatever the caller passed for them.
        HttpHashMap map = buildCommonParams();
        map.put("tourId", tourId);
        map.put("type", type);
        map.put("content", content);
        map.put("filePath", filePath);
        map.put("length", length);
        VolleyRequests.post(context, "http://guide.tourapp.example/notice/add.htm", map, listener, null);
    }

    // 融合卡购买
    // 流量
    public static void orderHyCard(Context context, String iccid, int money, String mealId, String areaId, Response.Listener<String> listener) {
        // areaId is optional and is omitted when null or empty. money is an int forwarded
        // unchanged, while convertCurrency takes money as a String.
        HttpHashMap map = buildCommonParams();
        map.put("iccid", iccid);
        map.put("money", money);
        map.put("mealId", mealId);
        if (!TextUtils.isEmpty(areaId))
            map.put("areaId", areaId);
        VolleyRequests.post(context, "http://guide.tourapp.example/hyCard/order.htm", map, listener, null);
    }

    // 更新导游资料
    public static void updateGuideProfile(Context context, String name, int sex, String headImg, String routes, String card, String routeRemark, int workYears, String manifesto, String education, Response.Listener<String> listener) {
        // The optional fields routes, routeRemark, manifesto and education use a plain null check
        // rather than TextUtils.isEmpty, so an empty string is still sent, whereas null leaves the
        // key out. name, sex, headImg, card and workYears are always sent.
        HttpHashMap map = buildCommonParams();
        map.put("name", name);
        map.put("sex", sex);
        map.put("headImg", headImg);
        if (routes != null) {
            map.put("routes", routes);
        }
        if (routeRemark != null) {
            map.put("routeRemark", routeRemark);
        }
        map.put("card", card);
        map.put("workYears", workYears);
        if (manifesto != null) {
            map.put("manifesto", manifesto);
        }
        if (education != null) {
            map.put("education", education);
        }
        VolleyRequests.post(context, "http://guide.tourapp.example/guide/update.htm", map, listener, null);
    }

    // 获取行程详情
    public static void getTourDetail(Context context, String id, Response.Listener<String> listener) {
        // The tour is addressed by the key id here, not tourId as in the other tour calls.
        HttpHashMap map = buildCommonParams();
        map.put("id", id);
        VolleyRequests.post(context, "http://guide.tourapp.example/tour/detail.htm", map, listener, null);
    }

    // 景点相关图片列表
    public static void getSightPhotos(Context context, String tourId, String singhtName, int start, int limit, Response.Listener<String> listener) {
        // The key singhtName is sent exactly as spelled, alongside tourId and the paging values.
        HttpHashMap map = buildCommonParams();
        map.put("tourId", tourId);
        map.put("singhtName", singhtName);
        map.put("start", start);
        map.put("limit", limit);
        VolleyRequests.post(context, "http://guide.tourapp.example/travelNotes/findSinghtPhoto.htm", map, listener, null);
    }

    // 添加评论
    public static void addComment(Context context, String comment, String targetId, int targetType, String pid, Response.Listener<String> listener) {
        // pid is always put, even when null. targetType is an int that pairs with targetId to say
        // what the comment is attached to.
        HttpHashMap map = buildCommonParams();
        map.put("comment", comment);
        map.put("targetId", targetId);
        map.put("targetType", targetType);
        map.put("pid", pid);
        VolleyRequests.post(context, "http://guide.tourapp.example/informationTravnoteComment/addComment.htm", map, listener, null);
    }

    // 导游端发送验证码
    public static void sendLoginCode(Context context, String mobile, String areaNo, Response.Listener<String> listener) {
        // Starts from a new map, so no sso is attached; only mobile and areaNo are sent.
        HttpHashMap map = new HttpHashMap();
        map.put("mobile", mobile);
        map.put("areaNo", areaNo);
        VolleyRequests.post(context, "http://guide.tourapp.example/guide/sendCodeToLogin.htm", map, listener, null);
    }

    /**
     * 获取用户动态
     */
    public static void getUserDynamics(Context context, String userId, String userType, String rongcloudUid, int start, int limit, Response.Listener<String> listener) {
        // userType is a String here, unlike removeTourMember where it is an int. All three
        // identifiers are put even when null.
        HttpHashMap map = buildCommonParams();
        map.put("userId", userId);
        map.put("userType", userType);
        map.put("rongcloudUid", rongcloudUid);
        map.put("start", start);
        map.put("limit", limit);
        VolleyRequests.post(context, "http://guide.tourapp.example/dynamicInfo/findUserDynamicInfo.htm", map, listener, null);
    }

    // 导游端登陆
    public static void loginGuide(Context context, String mobile, String mobileCode, String areaNo, Response.Listener<String> listener) {
        // No sso is attached, and mobile and areaNo use the same keys as sendLoginCode. The
        // response to this call comes before any user entity exists for buildCommonParams to read.
        HttpHashMap map = new HttpHashMap();
        map.put("mobile", mobile);
        map.put("mobileCode", mobileCode);
        map.put("areaNo", areaNo);
        VolleyRequests.post(context, "http://guide.tourapp.example/guide/login.htm", map, listener, null);
    }

    // 保存游记
    public static void saveTravelNote(Context context, String tourId, String title, String brief, String detail, Response.Listener<String> listener) {
        // All four text fields are sent unchecked; empty or null values reach the map as given.
        HttpHashMap map = buildCommonParams();
        map.put("tourId", tourId);
        map.put("title", title);
        map.put("brief", brief);
        map.put("detail", detail);
        VolleyRequests.post(context, "http://guide.tourapp.example/travelNotes/save.htm", map, listener, null);
    }

    // 获取我的问答
    public static void getMyQuestions(Context context, final int start, final int limit, int type, Response.Listener<String> listener) {
        // start and limit are final parameters but are only copied into the map; type is forwarded
        // unchanged.
        HttpHashMap map = buildCommonParams();
        map.put("start", start);
        map.put("limit", limit);
        map.put("type", type);
        VolleyRequests.post(context, "http://guide.tourapp.example/question/myQuestion.htm", map, listener, null);
    }

    // 获取发现页首页数据
    public static void getInformationIndex(Context context, final int start, final int limit, Response.Listener<String> listener) {
        // Starts from a new map, so no sso is sent here, unlike most paged lists in this class.
        HttpHashMap map = new HttpHashMap();
        map.put("start", start);
        map.put("limit", limit);
        VolleyRequests.post(context, "http://guide.tourapp.example/information/index2.htm", map, listener, null);
    }

    // 问答赞同
    public static void upvoteAnswer(Context context, int answerId, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // answerId is an int here and in acceptAnswer, while addAnswer takes questionId as a
        // String.
        map.put("answerId", answerId);
        VolleyRequests.post(context, "http://guide.tourapp.example/questionAnswerUpvote/add.htm", map, listener, null);
    }

    // 获取发现首页数据
    public static void getDiscoveryIndex(Context context, Response.Listener<String> listener) {
        // Posts a new empty map, so this request carries no parameters at all, not even sso.
        VolleyRequests.post(context, "http://guide.tourapp.example/discovery/index.htm", new HttpHashMap(), listener, null);
    }

    /***
     * 融合卡充值 payType 付款方式
     */
    public static void payHyCard(Context context, String iccid, int money, int payType, Response.Listener<String> listener) {
        // iccid, money and payType are forwarded unchanged; money is an int here as in
        // orderHyCard.
        HttpHashMap map = buildCommonParams();
        map.put("iccid", iccid);
        map.put("money", money);
        map.put("payType", payType);
        VolleyRequests.post(context, "http://guide.tourapp.example/hyCard/pay.htm", map, listener, null);
    }

    // 查询是否支付成功
    public static void queryPaidOrder(Context context, String no, int payType, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // no and payType are forwarded unchanged; payType uses the same key as in payHyCard.
        map.put("no", no);
        map.put("payType", payType);
        VolleyRequests.post(context, "http://guide.tourapp.example/order/queryPaid.htm", map, listener, null);
    }

    // 根据ID查询出行攻略进行编辑
    public static void getTravelNoteForEdit(Context context, String tourId, Response.Listener<String> listener) {
        // Only tourId is added to the common map.
        HttpHashMap map = buildCommonParams();
        map.put("tourId", tourId);
        VolleyRequests.post(context, "http://guide.tourapp.example/travelNotes/toEdit.htm", map, listener, null);
    }

    // 添加反馈
    public static void addFeedback(Context context, String feedback, String deviceInfo, Response.Listener<String> listener) {
        // deviceInfo is whatever string the caller assembled; nothing is added or formatted here.
        HttpHashMap map = buildCommonParams();
        map.put("feedback", feedback);
        map.put("deviceInfo", deviceInfo);
        VolleyRequests.post(context, "http://guide.tourapp.example/feedback/add.htm", map, listener, null);
    }

    // 实时汇率
    public static void convertCurrency(Context context, String inCode, String outCode, String money, Response.Listener<String> listener) {
        // money is a String here, so no numeric parsing or rounding happens before sending. inCode
        // and outCode are passed as given.
        HttpHashMap map = buildCommonParams();
        map.put("inCode", inCode);
        map.put("outCode", outCode);
        map.put("money", money);
        VolleyRequests.post(context, "http://guide.tourapp.example/route/currencyCounter.htm", map, listener, null);
    }

    // 问答详情
    public static void getQuestionDetail(Context context, int start, int limit, int questionId, Response.Listener<String> listener) {
        // questionId is an int here, whereas addAnswer sends questionId as a String.
        HttpHashMap map = buildCommonParams();
        map.put("start", start);
        map.put("limit", limit);
        map.put("questionId", questionId);
        VolleyRequests.post(context, "http://guide.tourapp.example/question/detail.htm", map, listener, null);
    }

    // 获取动态
    public static void getDynamicPage(Context context, int start, int limit, Response.Listener<String> listener) {
        // Same keys as getMyDynamics; only the URL differs.
        HttpHashMap map = buildCommonParams();
        map.put("limit", limit);
        map.put("start", start);
        VolleyRequests.post(context, "http://guide.tourapp.example/dynamicInfo/findPage.htm", map, listener, null);
    }

    // 采纳回答
    public static void acceptAnswer(Context context, int answerId, Response.Listener<String> listener) {
        // A single int key on top of the common map.
        HttpHashMap map = buildCommonParams();
        map.put("answerId", answerId);
        VolleyRequests.post(context, "http://guide.tourapp.example/questionAnswer/accept.htm", map, listener, null);
    }

    // 提问
    public static void addQuestion(Context context, String countryCode, String title, String content, String images, Response.Listener<String> listener) {
        // images is a single string sent as given; any joining of several addresses happens in the
        // caller.
        HttpHashMap map = buildCommonParams();
        map.put("countryCode", countryCode);
        map.put("title", title);
        map.put("content", content);
        map.put("images", images);
        VolleyRequests.post(context, "http://guide.tourapp.example/question/add.htm", map, listener, null);
    }

    // 回答问题
    public static void addAnswer(Context context, String questionId, String answer, String images, Response.Listener<String> listener) {
        // questionId is a String here. images follows the same single-string form as in
        // addQuestion.
        HttpHashMap map = buildCommonParams();
        map.put("questionId", questionId);
        map.put("answer", answer);
        map.put("images", images);
        VolleyRequests.post(context, "http://guide.tourapp.example/questionAnswer/add.htm", map, listener, null);
    }

    // 获取融合卡列表
    public static void getHyCardList(Context context, Response.Listener<String> listener) {
        // The common map is the whole payload, so the card list depends solely on the sso.
        VolleyRequests.post(context, "http://guide.tourapp.example/hyCard/cardList.htm", buildCommonParams(), listener, null);
    }

    // 获取搜索攻略列表
    public static void searchTravelNotes(Context context, String city, int limit, int start, Response.Listener<String> listener) {
        // The parameters run city, limit, start, the reverse of most methods here. Because both
        // are int, a caller passing them as (start, limit) would swap them silently. No sso is
        // attached.
        HttpHashMap map = new HttpHashMap();
        map.put("city", city);
        map.put("limit", limit);
        map.put("start", start);
        VolleyRequests.post(context, "http://guide.tourapp.example/information/searchTravelNote.htm", map, listener, null);
    }

    // 根据名字查询地区
    public static void searchRegionByName(Context context, String city, int limit, Response.Listener<String> listener) {
        // Only limit is sent, with no start key, so this lookup has no offset.
        HttpHashMap map = buildCommonParams();
        map.put("city", city);
        map.put("limit", limit);
        VolleyRequests.post(context, "http://guide.tourapp.example/information/searchRegionByName.htm", map, listener, null);
    }

    // 通过ID行程获取行程地区 //不用分页
    public static void getRouteByTour(Context context, String tourId, Response.Listener<String> listener) {
        // Sends no paging keys, so the server decides how much of the route to return.
        HttpHashMap map = buildCommonParams();
        map.put("tourId", tourId);
        VolleyRequests.post(context, "http://guide.tourapp.example/route/findByTourId.htm", map, listener, null);
    }

    // 导游端完善资料（名称、头像）
    public static void updateGuideNameAndHead(Context context, String name, String headImg, Response.Listener<String> listener) {
        // Only name and headImg are sent, unlike updateGuideProfile which also sends the other
        // profile fields.
        HttpHashMap map = buildCommonParams();
        map.put("name", name);
        map.put("headImg", headImg);
        VolleyRequests.post(context, "http://guide.tourapp.example/guide/addHeadImgAndName.htm", map, listener, null);
    }

    // 导游端发布动态
    public static void saveDynamic(Context context, String content, String fileImage, String fileUrl, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // This overload sends fileImage and fileUrl with type "2" as a String. The other overload
        // posts to the same URL with type "1" and images, so type is what tells the two apart.
        map.put("type", "2");    //导游默认为2
        map.put("content", content);
        map.put("fileImage", fileImage);
        map.put("fileUrl", fileUrl);
        VolleyRequests.post(context, "http://guide.tourapp.example/dynamicInfo/save.htm", map, listener, null);
    }

    // 发图片动态 images 为逗号分隔的图片地址
    public static void saveDynamic(Context context, String content, String images, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // type "1" pairs with the images field; fileImage and fileUrl are not sent by this
        // overload.
        map.put("type", "1");
        map.put("content", content);
        map.put("images", images);
        VolleyRequests.post(context, "http://guide.tourapp.example/dynamicInfo/save.htm", map, listener, null);
    }

    // 获取我的收藏
    public static void getFavorites(Context context, int start, int limit, Response.Listener<String> listener) {
        // Standard paging keys over the common map.
        HttpHashMap map = buildCommonParams();
        map.put("start", start);
        map.put("limit", limit);
        VolleyRequests.post(context, "http://guide.tourapp.example/favorite/findPage.htm", map, listener, null);
    }

    // 加载提示页信息
    public static void getHyCardOrderPage(Context context, Response.Listener<String> listener) {
        // The common map is the whole payload.
        VolleyRequests.post(context, "http://guide.tourapp.example/hyCard/showOrderPage.htm", buildCommonParams(), listener, null);
    }

    // 搜索问题
    public static void searchQuestionByKey(Context context, String key, int start, int limit, Response.Listener<String> listener) {
        // Four methods post to the same question search URL and differ only in the keys they send.
        // This one sends key, getHotQuestions sends order "hot" with countryCode,
        // searchQuestionsByCountry sends countryCode only, and searchQuestions sends paging alone.
        HttpHashMap map = buildCommonParams();
        map.put("key", key);
        map.put("start", start);
        map.put("limit", limit);
        VolleyRequests.post(context, "http://guide.tourapp.example/question/searchQuestion.htm", map, listener, null);
    }

    // 添加收藏
    public static void addFavorite(Context context, String targetId, int targetType, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // targetId and targetType use the same keys as in addComment.
        map.put("targetId", targetId);
        map.put("targetType", targetType);
        VolleyRequests.post(context, "http://guide.tourapp.example/favorite/add.htm", map, listener, null);
    }

    // 天气
    public static void getWeather(Context context, String tourId, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // The weather is requested by tourId only, with no place names sent from the client.
        map.put("tourId", tourId);
        VolleyRequests.post(context, "http://guide.tourapp.example/region/searchNewWeather.htm", map, listener, null);
    }

    // 旅程动态
    public static void getMyDynamics(Context context, int start, int limit, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // Same keys as getDynamicPage but a different URL.
        map.put("limit", limit);
        map.put("start", start);
        VolleyRequests.post(context, "http://guide.tourapp.example/dynamicInfo/myPage.htm", map, listener, null);
    }

    // 得到首页热门目的地
    public static void getHostCountries(Context context, Response.Listener<String> listener) {
        // Posts a new empty map, so no sso or other parameters are sent.
        VolleyRequests.post(context, "http://guide.tourapp.example/information/searchHostCountry.htm", new HttpHashMap(), listener, null);
    }

    // 得到国家编码获取热点问答列表
    public static void getHotQuestions(Context context, String countryCode, int start, int limit, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // The literal "hot" is the only thing distinguishing this request from
        // searchQuestionsByCountry.
        map.put("order", "hot");
        map.put("start", start);
        map.put("limit", limit);
        map.put("countryCode", countryCode);
        VolleyRequests.post(context, "http://guide.tourapp.example/question/searchQuestion.htm", map, listener, null);
    }

    // 删除公告
    public static void deleteNotice(Context context, String id, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // The notice is addressed by id, not by tourId.
        map.put("id", id);
        VolleyRequests.post(context, "http://guide.tourapp.example/notice/delById.htm", map, listener, null);
    }

    // 首页超链接
    public static void getLinkInformationPage(Context context, int start, int limit, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // Standard paging over the common map.
        map.put("start", start);
        map.put("limit", limit);
        VolleyRequests.post(context, "http://guide.tourapp.example/discovery/findPageLinkInformation.htm", map, listener, null);
    }

    // 获取当前行程最后一个城市/国家
    public static void getLastCityAndCountry(Context context, Response.Listener<String> listener) {
        // The common map is the whole payload, so the result depends on the sso.
        VolleyRequests.post(context, "http://guide.tourapp.example/route/findLastCityAndCountry.htm", buildCommonParams(), listener, null);
    }

    // 按国家编码搜索问答
    public static void searchQuestionsByCountry(Context context, String countryCode, int start, int limit, Response.Listener<String> listener) {
        // Identical to getHotQuestions except that no order key is sent.
        HttpHashMap map = buildCommonParams();
        map.put("start", start);
        map.put("limit", limit);
        map.put("countryCode", countryCode);
        VolleyRequests.post(context, "http://guide.tourapp.example/question/searchQuestion.htm", map, listener, null);
    }

    // 通过邀请码加入行程
    public static void joinTour(Context context, String joinCode, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // Only joinCode is added; the joining user is identified by the sso.
        map.put("joinCode", joinCode);
        VolleyRequests.post(context, "http://guide.tourapp.example/tour/joinTour.htm", map, listener, null);
    }

    // 获取发现页问答

    public static void searchQuestions(Context context, int start, int limit, Response.Listener<String> listener) {
        // Sends only paging and sso, with no filter key, to the shared question search URL.
        HttpHashMap map = buildCommonParams();
        map.put("start", start);
        map.put("limit", limit);
        VolleyRequests.post(context, "http://guide.tourapp.example/question/searchQuestion.htm", map, listener, null);
    }

    // 获取首页红点

    public static void getIndexRedPoint(Context context, Response.Listener<String> listener) {
        // The common map is the whole payload.
        VolleyRequests.post(context, "http://guide.tourapp.example/information/getIndexRedPoint.htm", buildCommonParams(), listener, null);
    }

    // 退出行程
    public static void exitTour(Context context, String tourId, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // Only tourId is added; the leaving user is identified by the sso.
        map.put("tourId", tourId);
        VolleyRequests.post(context, "http://guide.tourapp.example/tour/exitTour.htm", map, listener, null);
    }

    // 导游退出登录
    public static void logoutGuide(Context context, Response.Listener<String> listener) {
        // The sso is the only parameter. Nothing here clears the local user entity, so later calls
        // keep attaching the same sso until it is cleared elsewhere.
        VolleyRequests.post(context, "http://guide.tourapp.example/guide/logout.htm", buildCommonParams(), listener, null);
    }

    /***
     * 通过融云群Id获取行程Id
     *
     * @param context
     * @param rongcloudGid 传融云群Id
     * @param listener
     */
    public static void getTourByRongcloudGid(Context context, String rongcloudGid, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // The group id is sent under the key rongcloudGid, the same key used by getLastNotice.
        map.put("rongcloudGid", rongcloudGid);
        VolleyRequests.post(context, "http://guide.tourapp.example/tour/findTourByRongcloudGid.htm", map, listener, null);
    }

    // 获取问答中的国家和城市
    public static void getLastQuestionCityAndCountry(Context context, Response.Listener<String> listener) {
        VolleyRequests.post(context, "http://guide.tourapp.example/question/findLastCityAndCountry.htm", buildCommonParams(), listener, null);
    }

    /**
     * 通过rongcloudUid获取用户信息
     *
     * @param context
     * @param rongcloudUid
     * @param listener
     */
    public static void getUserInfo(Context context, String rongcloudUid, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // The user is looked up by rongcloudUid, the same key that getUserDynamics also sends.
        map.put("rongcloudUid", rongcloudUid);
        VolleyRequests.post(context, "http://guide.tourapp.example/tour/findUserInfo.htm", map, listener, null);
    }

    /***
     * 获取群组的最后一条通知
     *
     * @param context
     * @param rongcloudGid
     * @param listener
     */
    public static void getLastNotice(Context context, String rongcloudGid, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // Same rongcloudGid key as getTourByRongcloudGid.
        map.put("rongcloudGid", rongcloudGid);
        VolleyRequests.post(context, "http://guide.tourapp.example/notice/findLastNotice.htm", map, listener, null);
    }

    // 获取用户融合卡信息
    public static void getHyCardOrders(Context context, String iccid, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // The card is addressed by iccid, the same key used by addHyCard, deleteHyCard,
        // orderHyCard and payHyCard.
        map.put("iccid", iccid);
        VolleyRequests.post(context, "http://guide.tourapp.example/hyCard/orderList.htm", map, listener, null);
    }

    // 删除融合卡
    public static void deleteHyCard(Context context, String iccid, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // Only iccid is added to the common map.
        map.put("iccid", iccid);
        VolleyRequests.post(context, "http://guide.tourapp.example/hyCard/del.htm", map, listener, null);
    }

    // 增加融合卡
    public static void addHyCard(Context context, String iccid, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // Only iccid is added to the common map.
        map.put("iccid", iccid);
        VolleyRequests.post(context, "http://guide.tourapp.example/hyCard/add.htm", map, listener, null);
    }

    // 动态点赞
    public static void upvoteDynamic(Context context, String id, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // The dynamic is addressed by id.
        map.put("id", id);
        VolleyRequests.post(context, "http://guide.tourapp.example/dynamicInfo/upvote.htm", map, listener, null);
    }

    // 删除旅游攻略
    public static void deleteTravelNote(Context context, String id, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // Deletion is by id only.
        map.put("id", id);
        VolleyRequests.post(context, "http://guide.tourapp.example/travelNotes/delById.htm", map, listener, null);
    }

    // 删除收藏
    public static void removeFavorite(Context context, String id, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // The favorite is addressed by id, while addFavorite uses targetId and targetType.
        map.put("id", id);
        VolleyRequests.post(context, "http://guide.tourapp.example/favorite/del.htm", map, listener, null);
    }

    // 删除动态
    public static void deleteDynamic(Context context, String id, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // Deletion is by id only.
        map.put("id", id);
        VolleyRequests.post(context, "http://guide.tourapp.example/dynamicInfo/delById.htm", map, listener, null);
    }

    // 导游端发送行程通知
    public static void sendGroupMessage(Context context, String tourId, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // Only tourId is sent; any message content is not supplied from here.
        map.put("tourId", tourId);
        VolleyRequests.post(context, "http://guide.tourapp.example/tour/sendGroupMsg.htm", map, listener, null);
    }

    // 导游催旅客点评
    public static void remindTouristComment(Context context, String tourId, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // Only tourId is added to the common map.
        map.put("tourId", tourId);
        VolleyRequests.post(context, "http://guide.tourapp.example/tour/remindTouristComment.htm", map, listener, null);
    }

    // 添加多条浏览记录
    public static void addViewRecords(Context context, String infos, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // Several records travel as the one string infos; any list encoding is left to the caller.
        map.put("infos", infos);
        VolleyRequests.post(context, "http://guide.tourapp.example/viewRecord/addArray.htm", map, listener, null);
    }

    /***
     * 导游端获取动态的红点消息
     ***/
    public static void getRedPoint(Context context, String curTime, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // curTime is forwarded as the caller's string, with no time parsing or formatting here.
        map.put("curTime", curTime);
        VolleyRequests.post(context, "http://guide.tourapp.example/dynamicInfo/findRedPoint.htm", map, listener, null);
    }

    /***
     * 根据动态id获取动态详情
     *
     * @param id listener
     */
    public static void getDynamicById(Context context, String id, Response.Listener<String> listener) {
        HttpHashMap map = buildCommonParams();
        // The dynamic is addressed by id, the same key used by upvoteDynamic and deleteDynamic.
        map.put("id", id);
        VolleyRequests.post(context, "http://guide.tourapp.example/dynamicInfo/findById.htm", map, listener, null);
    }

}
