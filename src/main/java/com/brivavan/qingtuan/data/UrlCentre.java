/*
 * Collects the server addresses the app calls as compile-time String constants, each built by
 * joining one of two host roots with a path, plus one fully absolute address and one further
 * string constant. The class has no methods and no mutable state; callers read the fields
 * directly. Addresses ending in '?' are ready for a query string to be appended, while those
 * without it are complete as they stand. Several fields hold exactly the same text under different
 * names, so each must be edited separately when a path changes.
 */
package com.brivavan.qingtuan.data;

/**
 * Every field is public static final and initialised with a constant expression, so javac copies
 * the values into the classes that read them; after changing a value, those reading classes must
 * be recompiled too or they keep the old text.
 */
public class UrlCentre {
    /**
     * Root for most paths; it has no trailing slash because each path joined to it begins with
     * '/', so BASEURL + "/user/login" gives the host followed by /user/login with a single slash.
     */
    public static final String BASEURL = "http://api.tuan.example";
    /**
     * Second root, used by the /index, /Detail and /Minemsg paths below; like BASEURL it has to
     * stay declared above every field that concatenates it, since Java rejects a simple-name
     * forward reference in a static initialiser.
     */
    public static final String NEIGHBORAPI = "http://neighbor.tuan.example";
    /**
     * Not a URL and not joined to any root; it is a plain constant kept alongside the addresses
     * and is inlined into readers like the others.
     */
    public static final String XXTEASECRET = "YOUR_XXTEA_SECRET";
    //根据手机号获取验证码
    public static final String GETMOBILEVERIFY = BASEURL + "/user/mobileVerify?";
    //验证验证码
    public static final String CHECK_MOBILE_VCODE = BASEURL + "/user/checkMobileVcode";
    //注册
    public static final String REGISTER = BASEURL + "/user/register";
    //登录
    public static final String LOGIN = BASEURL + "/user/login";
    /**
     * Same path as LOGIN but with '?' appended, so a caller can add query pairs directly;
     * appending pairs to LOGIN would need the caller to supply the '?'.
     */
    public static final String QQLOGIN = BASEURL + "/user/login?";
    public static final String APPLOADINIT = BASEURL + "/user/appLoadInit?";
    public static final String GETCARDLIST = BASEURL + "/member/getcardlist?";
    public static final String GETGROWTH = BASEURL + "/member/getgrowth?";
    //    用户信息
    public static final String GETUSERINFO = BASEURL + "/member/getuserinfo?";

    //    用户设置
//    修改密码
    public static final String MODIFYUSERPWD = BASEURL + "/member/putupdatepwd";
    //修改用户名
    public static final String MODIFYUSERNAME = BASEURL + "/member/putupdateaccount";
    /**
     * Resolves to exactly the same address as MODIFYUSERNAME; editing one leaves the other
     * unchanged.
     */
    public static final String UPDATEUSERNAME = BASEURL + "/member/putupdateaccount";
    public static final String UPDATEHEAD = BASEURL + "/member/putupdatehead";
    public static final String UPLOADHEAD = BASEURL + "/member/uploadpic";
    public static final String UPDATEMOBILE = BASEURL + "/member/putupdatemobile";
    /**
     * Same address as MODIFYUSERPWD, and UPDATEMOBILE just above equals MODIFYUSERMOBILE below.
     */
    public static final String UPDATEPWD = BASEURL + "/member/putupdatepwd";
    //修改手机号
    public static final String MODIFYUSERMOBILE = BASEURL + "/member/putupdatemobile";
    //绑定账号
    public static final String PUTBINDACCOUNT = BASEURL + "/member/putbindaccount";
    //解绑账号
    public static final String PUTUNBINDACCOUNT = BASEURL + "/member/putunbindaccount";
    //签到
    public static final String PUTDAYSIGN = BASEURL + "/member/putdaysign";
    /**
     * Identical text to PUTDAYSIGN, so both must change together.
     */
    public static final String DAYSIGN = BASEURL + "/member/putdaysign";//签到
    /**
     * CASHREFUND shares its path with POSTPUTAPPLYREFUND further down.
     */
    public static final String CASHREFUND = BASEURL + "/member/putapplyrefund";
    public static final String CASHREFUNDDETAIL = BASEURL + "/member/putdorefund";
    //    优惠券列表
    public static final String GETCOUPONS = BASEURL + "/member/getcoupons?";
    /**
     * Query-ready form: appending a pair such as a=1 yields /member/getcoupondetail?a=1 on
     * BASEURL.
     */
    public static final String GETCOUPONDETAIL = BASEURL + "/member/getcoupondetail?";
    //    站内信列表
    public static final String STATIONMAILS = BASEURL + "/member/getstationmails?";
    //    未使用、已退款列表
    public static final String GETORDERS = BASEURL + "/member/getorders?";
    public static final String ORDER_LOGISTICS_VIEW = BASEURL + "/member/orderLogisticsView";
    public static final String ORDER_CONFIRM_RECEIPT = BASEURL + "/member/orderConfirmReceipt";
    /**
     * ORDER_DETAIL and GETORDERDETAIL below are the same string.
     */
    public static final String ORDER_DETAIL = BASEURL + "/member/getorderdetail?";
    //    订单详情
    public static final String GETORDERDETAIL = BASEURL + "/member/getorderdetail?";
    //    申请退款
    public static final String POSTPUTAPPLYREFUND = BASEURL + "/member/putapplyrefund";

    public static final String PARTNERDETAIL=BASEURL+"/team/partnerDetail?";
    public static final String PARTNERNEARTEAM=BASEURL+"/team/partnerNearTeam";
    public static final String SAME_PARTNER_OTHER=BASEURL+"/team/samePartnerOtherTeam?";
    /**
     * SAME_PARTNER_OTHER and this field differ only by the trailing '?', as do TEAM_DETAIL and
     * TEAMDETAIL, and PARTNERNEARTEAM above and PARTNER_NEARTEAM further down.
     */
    public static final String SAMEPARTNEROTHERTEAM=BASEURL+"/team/samePartnerOtherTeam";
    public static final String POINTS_DESCRIPTION=BASEURL+"/points/pointsDescription?";
    public static final String TODAY_RECOMMEND_TEAM=BASEURL+"/team/todayRecommendTeam";
    public static final String TEAM_DETAIL=BASEURL+"/team/teamDetail?";
    public static final String TEAMDETAIL=BASEURL+"/team/teamDetail";
    public static final String ONLINE_SEARCH=BASEURL+"/team/searchKeyDropTip?";
    public static final String POINTSTEAMLIST=BASEURL+"/points/pointsTeamList?";
    public static final String POINTSTEAMDETAIL=BASEURL+"/points/pointsTeamDetail?";
    public static final String POINTSTEAMEXCHANGE=BASEURL+"/points/pointsTeamExchange";
    public static final String EXCHANGE_RECORD = BASEURL + "/points/exchangeRecord?";
    public static final String BRANCH_LIST = BASEURL + "/team/getParnerAllBranchList?";
    /**
     * Same text as GETTEAMLISTBYTYPE further down.
     */
    public static final String NEW_USER = BASEURL + "/team/getTeamListByType?";
    public static final String ACTIVITY_LIST = BASEURL + "/Public/getActivitiesList?";
    public static final String DINGZUOLIST = BASEURL + "/DingZuo/getList?";
    public static final String DINGZUOINDEX = BASEURL + "/DingZuo/index?";
    public static final String DINGZUOORDER = BASEURL + "/DingZuo/getOrder?";
    public static final String DINGZUODETAIL = BASEURL + "/DingZuo/getDetail?";
    public static final String TEAMSEARCH = BASEURL + "/team/teamSearch?";
    public static final String PARTNER_NEARTEAM = BASEURL + "/team/partnerNearTeam?";
    public static final String DINGZUOBUY = BASEURL + "/DingZuo/buy";
    public static final String DELETE_USER_ADDRESS = BASEURL + "/user/deleteUserAddress";
    public static final String GETUSER_ADDRESS_LIST = BASEURL + "/user/getUserAddressList?";
    public static final String ADD_USER_ADDRESS = BASEURL + "/user/addUserAddress";
    public static final String EDITOR_USER_ADDRESS = BASEURL + "/user/editUserAddress";
    /**
     * None of the NEIGHBORAPI entries from here to MINEMSG end in '?', so a caller adding query
     * pairs must supply the separator itself.
     */
    public static final String DIANZAN = NEIGHBORAPI + "/index/dianzan";
    public static final String DELZAN = NEIGHBORAPI + "/index/delzan";
    public static final String GETDELTAIL = NEIGHBORAPI + "/Detail/getDeltail";
    public static final String PUTREPORT = NEIGHBORAPI + "/index/putReport";
    public static final String PUTMSG = NEIGHBORAPI + "/index/putmsg";
    public static final String PUTPINGLUN = NEIGHBORAPI + "/index/putpinglun";
    public static final String PUTHUIFU = NEIGHBORAPI + "/index/puthuifu";
    public static final String CLEARMSG = NEIGHBORAPI + "/Minemsg/clearMsg";
    public static final String MINEMSGDEL = NEIGHBORAPI + "/index/Minemsgdel";
    public static final String REPLACEPIC = NEIGHBORAPI + "/Minemsg/replacePic";
    public static final String ABOUTMSG = NEIGHBORAPI + "/Minemsg/aboutMsg";
    public static final String MINEMSG = NEIGHBORAPI + "/Minemsg/Minemsg";
    /**
     * The only address with its own host instead of BASEURL or NEIGHBORAPI, so changing either
     * root does not move it.
     */
    public static final String UNIONLOGIN = "http://union.tuan.example/Index/unionlogin";
    public static final String LUCKY_DRAW = BASEURL + "/points/pointsLuckDraw?";
    public static final String VIEW_CLOUD_SHOPPING_CODE = BASEURL + "/CloudShoping/view_cloud_shopping_code?";
    public static final String CLOUDSHOPING = BASEURL + "/CloudShoping/cloud_shopping_order?";
    public static final String RECEIVE_PRIZE = BASEURL + "/CloudShoping/receive_prize";
    public static final String INIT_INFO = BASEURL + "/DingZuo/initInfo?";
    public static final String DEL_ORDER = BASEURL + "/member/delOrder";
    public static final String GETACTIVITYTYPE = BASEURL + "/team/getActivityType?";
    //优惠买单
    public static final String DISCOUNTPARTNERS = BASEURL + "/discount/partners";
    /**
     * In this group only DISCOUNTORDER carries a trailing '?'.
     */
    public static final String DISCOUNTCONFIRM = BASEURL + "/discount/okpay";
    public static final String DISCOUNTCOMMIT = BASEURL + "/discount/okbuy";
    public static final String DISCOUNTORDER = BASEURL + "/discount/orders?";
    //通用
    public static final String CHECKUPDATE = BASEURL + "/Public/checkUpdate";
    /**
     * COLLECTION and DEL_COLLECTION are query-ready, while BATCHDELCOLLECT has no '?'.
     */
    public static final String COLLECTION = BASEURL + "/Public/Collect?";
    public static final String DEL_COLLECTION = BASEURL + "/Public/delCollect?";
    public static final String BATCHDELCOLLECT = BASEURL + "/Public/BatchDelCollect";
    public static final String ADVICE = BASEURL + "/Public/Advice";
    public static final String FEEDBCAK = BASEURL + "/Public/userFeedback";

    //    收藏(团购、商家列表)
    public static final String GETCOLLECTS = BASEURL + "/member/getcollects";
    //    帮助
    public static final String HELPURL = BASEURL + "/Public/Help";
    /**
     * HELPURL and HELP differ only by the trailing '?'.
     */
    public static final String HELP = BASEURL + "/Public/Help?";
    public static final String FINDPWD = BASEURL + "/user/findPwd?";
    //    消息设置
    public static final String STATION = BASEURL + "/Public/Station";
    //    绑定合作商
    public static final String PARTNER = BASEURL + "/Public/Partner";
    //    开启设备号
    public static final String OPENDEVICE = BASEURL + "/Public/Active";
    /**
     * Same path as STATIONMAILS but without its '?'.
     */
    public static final String GETMESSAGE = BASEURL + "/member/getstationmails";
    //    团购分享图片
    public static final String GETGROUPBUYIMAGEINFO = BASEURL + "/Public/getTeamInfo?";
    //  工具类接口
    public static final String GETZONELIST = NEIGHBORAPI + "/index/getZoneList";
    /**
     * Listed under the tool heading and built on NEIGHBORAPI like GETZONELIST, whereas AD just
     * below uses BASEURL.
     */
    public static final String LOCATION = NEIGHBORAPI + "/index/location";
    public static final String AD = BASEURL + "/Public/Admanage?";

    /**
     * CREDITS and SCORERECORD are the same string, and LEVEL equals GETGROWTH without the '?'.
     */
    public static final String CREDITS = BASEURL + "/member/getcredits";
    public static final String LEVEL = BASEURL + "/member/getgrowth";
    public static final String SCORERECORD = BASEURL + "/member/getcredits";
    public static final String LEVELDETAIL = BASEURL + "/member/getgrowthdetail";

    public static final String GETMAILTEAMINFO = BASEURL+"/team/getMailTeamInfo?";
    public static final String MAILTEAMBUY = BASEURL+"/team/mailTeamBuy";
    public static final String QUIKTEAMBUY = BASEURL+"/team/quickTeamBuy";
    public static final String NEARBYTEAM = BASEURL+"/team/nearByTeam";
    /**
     * Same text as NEARBYTEAM.
     */
    public static final String NEARURL = BASEURL +"/team/nearByTeam";
    public static final String COMMENTLIST = BASEURL +"/team/getPartnerCommentList?";
    public static final String DINGZUODELORDER = BASEURL +"/DingZuo/delOrder?";

    /**
     * Its path contains /team twice, so it is a different address from TODAY_RECOMMEND_TEAM.
     */
    public static final String TODAYRECOMMENDTEAM = BASEURL +"/team/team/todayRecommendTeam";
    public static final String GETPOPULARCATEGORY = BASEURL +"/team/getPopularCateGory?";
    public static final String PAYCALLBACKHANDLE = BASEURL +"/payCallBack/payCallbackHandle";

    public static final String GETTEAMALLCITY = BASEURL +"/team/getTeamAllcity?";
    public static final String GETGROUPBUYLIST = BASEURL +"/Category/getCateList?";
    public static final String GETSPECIALSELLINGTEAMLIST = BASEURL +"/team/getSSTeamListIncludeGoods?";
    /**
     * Same text as NEW_USER.
     */
    public static final String GETTEAMLISTBYTYPE = BASEURL +"/team/getTeamListByType?";
    public static final String UPDATETEAMBUY = BASEURL +"/team/updateTeamBuy?";
    public static final String CREATECARD = BASEURL +"/team/createcard?";
    public static final String TEAMBUY = BASEURL+"/team/teamBuy";
    public static final String TEAMPAY = BASEURL+"/team/teamPay";
    public static final String GETSECONDKILLORDER = BASEURL+"/team/getSecondKillOrder";
    public static final String TEAMSECONDKILL = BASEURL+"/team/teamSecondKill";
    public static final String SECONDKILLTEAM = BASEURL+"/team/secondKillTeam";
    public static final String LIMITTEAM = BASEURL+"/team/limitTeam";
    public static final String VOUCHERSUSEINFO = BASEURL + "/Public/cardHelp?";
    public static final String REFUNDHELP = BASEURL + "/Public/refundHelp?";
    public static final String REFUNDDETAIL = BASEURL + "/member/getrefunddetail?";
    public static final String GETCITYLIST = BASEURL + "/Category/getCityList?";
    public static final String REVIEW = BASEURL + "/member/putreview";
    public static final String GETMORECATE = BASEURL + "/Category/getMoreCate";
    public static final String GETDEALRECORD = BASEURL +"/member/getdealrecord";
    public static final String GETCASH = BASEURL +"/member/putapplycash";
    /**
     * The last block mixes '?'-terminated and bare addresses; the trailing '?' is the only cue in
     * this class for whether a caller can append query pairs directly.
     */
    public static final String GETCASHRECORD = BASEURL + "/member/getapplycashrecord";


}
