/*
 * Collects endpoint strings as static final fields. Each one joins a base address from UrlConfig
 * with a fixed path or H5 query flags. The values are computed once, when this class initializes,
 * from whatever the UrlConfig fields hold at that moment, so later changes to UrlConfig do not
 * reach them. Per the flag notes below: forbidSlide=1 blocks left-swipe back, hidenavbar=1 hides
 * the navigation bar, hidestatusbar=2 hides the status bar, isstatusbar=1 lets the SDK push
 * content below the top and 2 reserves no space, and touming=1 makes the page transparent.
 */
package com.pelraria.business;

import com.pelraria.business.app.config.UrlConfig;

/**
 * Holds only constants and has no methods, so every field here is read directly from its base
 * without any logic in between.
 */
public class UrlConstants {
    //不允许左滑的H5页面
    public static final String webUrlNoSlide = UrlConfig.withdrawalH5Url + "?forbidSlide=1";
    /**
     * hidenavbar=1
     * hidestatusbar=<1：不隐藏；2：隐藏
     * forbidSlide=1
     * isstatusbar=<1：顶部sdk撑开；2：不占位置
     * touming=<0；1：透明
     */
    //全屏的H5页面
    public static final String webUrlFullScreen = UrlConfig.walletH5Url + "?isfullscreen=1&isstatusbar=1";

    /**
     * This and the next five page URLs copy their UrlConfig base as it stands, with no query flags
     * added, so these pages open with default bars and swipe behaviour.
     */
    public static final String homeUrl = UrlConfig.inviteFriendH5Url;
    public static final String mineUrl = UrlConfig.inputCodeH5Url;
    public static final String taskUrl = UrlConfig.serviceAgreementH5Url;
    public static final String rankUrl = UrlConfig.privacyPolicyH5Url;
    public static final String shopUrl = UrlConfig.aboutUsH5Url;
    public static final String helpUrl = UrlConfig.commonProblemsH5Url; //帮助
    /**
     * Combines every flag. The page is full screen with the top pushed open (isstatusbar=1), it is
     * not transparent (touming=0), both bars are hidden, and swipe-back is blocked.
     */
    public static final String challengeUrl = UrlConfig.achievementH5Url + "?isfullscreen=1&isstatusbar=1" +
            "&touming=0&hidenavbar=1&hidestatusbar=2&forbidSlide=1";
    /**
     * Adds only forbidSlide=1, so the page keeps its bars but cannot be swiped away.
     */
    public static final String walkUrl = UrlConfig.dailyWelfareH5Url + "?forbidSlide=1";
    /**
     * Uses isstatusbar=2, so unlike challengeUrl the content takes no status-bar space, with both
     * bars hidden and no transparency. Swipe-back stays allowed because forbidSlide is absent.
     */
    public static final String sleepWebUrl = UrlConfig.accountCancellationH5Url + "?isfullscreen=1&isstatusbar=2" +
            "&touming=0&hidenavbar=1&hidestatusbar=2";
    /**
     * Full screen with the top pushed open and swipe-back blocked. The bars are not hidden because
     * hidenavbar and hidestatusbar are absent.
     */
    public static final String activityUrl = UrlConfig.drinkWaterH5Url + "?isfullscreen=1&forbidSlide=1&isstatusbar=1";
    /**
     * Same flags as webUrlFullScreen, but on a different UrlConfig base.
     */
    public static final String noticeWebUrl = UrlConfig.desktopWidgetH5Url + "?isfullscreen=1&isstatusbar=1";
    /**
     * Full screen with swipe-back blocked. It has no isstatusbar flag, so status-bar placement is
     * left to the page's default.
     */
    public static final String rewardUrl = UrlConfig.weatherH5Url + "?isfullscreen=1&forbidSlide=1";//天气更多内容
    /**
     * Holds the same three flags as activityUrl, written in a different order; the order of query
     * parameters does not change their meaning.
     */
    public static final String messageUrl = UrlConfig.dayAndNightH5Url + "?isfullscreen=1&isstatusbar=1&forbidSlide=1";

    //短信发送
    public static final String smsSendUrl = UrlConfig.loginUrl + "/login/send_sms/sendmessage";

    //短信登录
    public static final String loginByMessageUrl = UrlConfig.loginUrl + "/login/main_login/loginwithmessage";

    //token登录
    public static final String loginByTokenUrl = UrlConfig.loginUrl + "/login/main_login/loginwithtoken";

    //游客登录
    public static final String visitorLoginUrl = UrlConfig.loginUrl + "/login/visitor_login/login";

    /**
     * Sits under the same visitor_login path as visitorLoginUrl, on the loginUrl base.
     */
    public static final String loginNameExistUrl = UrlConfig.loginUrl + "/login/visitor_login/loginname_usertype_is_exist";

    //第三方登录
    public static final String loginByOtherAccountUrl = UrlConfig.loginUrl + "/login/main_login/loginwithotheraccount";

    //绑定第三方账号到当前登录账号
    public static final String bindOtherUrl = UrlConfig.loginUrl + "/login/account_api/bind_other";

    //绑定手机号
    public static final String bindMobileUrl = UrlConfig.loginUrl + "/login/account_api/bind_mobile";

    //绑定检查
    public static final String bindCheckUrl = UrlConfig.loginUrl + "/login/main_login/bind_check";

    //更新个人信息
    public static final String updateBaseInfoUrl = UrlConfig.loginUrl + "/login/account_api/update_base_info";

    //同步步数
    public static final String syncStepUrl = UrlConfig.walkUrl + "/syncstep/index";
    /**
     * Has the same path as syncStepUrl but the timerSyncStepUrl base, so the two differ only when
     * those bases differ.
     */
    public static final String syncStepAltUrl = UrlConfig.timerSyncStepUrl + "/syncstep/index";

    //活力值步数转换
    public static final String awardUrl = UrlConfig.walkUrl + "/award/index";

    //定位
    public static final String posUrl = UrlConfig.dingweiUrl + "/pubTool/getPos";

    /**
     * Shares the UrlConfig.freshRewardUrl base with the next field. Inside this class, the
     * unqualified freshRewardUrl is the full endpoint, while UrlConfig.freshRewardUrl stays the
     * base.
     */
    public static final String newsPersonUrl = UrlConfig.freshRewardUrl + "/index_popup/news_person";

    //新人红包
    public static final String freshRewardUrl = UrlConfig.freshRewardUrl + "/get_reward/getFreshReward";

    //拆红包
    public static final String selectBonusUrl = UrlConfig.bonusUrl + "/select_bonus/index";

    //提现选择
    public static final String cashOptionUrl = UrlConfig.tixianUrl + "/cash/available_option";

    //获取升级
    public static final String androidUpdateUrl = UrlConfig.typeUpVersionUrl + "/androidupdate/android";

    //长轮询开关
    public static final String pollingConfigUrl = UrlConfig.pollingUrl + "/app-control/polling.config";

    //socket
    public static final String socketStateUrl = UrlConfig.errorLogUrl + "/appstatistics/socketstate";

    //获取app皮肤
    public static final String styleUrl = UrlConfig.styleUrl + "/get_style/index";

    //读取任务通知开关
    public static final String taskNotifyUrl = UrlConfig.taskListUrl + "/task/task_notify";

    //获取用户目标步数
    public static final String goalStepGetUrl = UrlConfig.walkUrl + "/syncstep/get_goal_step";

    //设置用户目标步数
    public static final String goalStepUpdateUrl = UrlConfig.walkUrl + "/syncstep/update_goal_step";

    //打点上报
    public static final String pushLogUrl = UrlConfig.publicLogsUrl + "/apppubliclogs/push";

    //消息中心通知列表
    public static final String noticeListUrl = UrlConfig.messageUrl + "/notice/index";

    /**
     * Sits on the walkUrl base under challenge_activities, the same path group as
     * applyActivityUrl.
     */
    public static final String challengeEntranceUrl = UrlConfig.walkUrl + "/challenge_activities/entrance";

    //申请进入活动接口
    public static final String applyActivityUrl = UrlConfig.walkUrl + "/challenge_activities/apply_activity";

    //获取任务数据
    public static final String taskIndexUrl = UrlConfig.taskListUrl + "/index/index";

    //做任务得金币
    public static final String taskRewardUrl = UrlConfig.taskListUrl + "/reward/getTaskReward";

    //获取签到信息
    public static final String getSignInUrl = UrlConfig.taskSignUrl + "/bztaskcenter/api/getsignin/v1";

    //领取签到奖励
    public static final String signInUrl = UrlConfig.taskSignUrl + "/bztaskcenter/api/signin/v1";

    //获取签到历史
    public static final String signInHistoryUrl = UrlConfig.taskSignUrl + "/bztaskcenter/api/getsigninhistory/v1";

    //领取签到全部奖励
    public static final String signRewardAllUrl = UrlConfig.taskSignUrl + "/bztaskcenter/api/getsignrewardall/v1";

    //计步气泡
    public static final String activityBubbleUrl = UrlConfig.walkUrl + "/activity_bubble/index";

    //计睡眠转换
    public static final String sleepUrl = UrlConfig.weatherSleepUrl + "/index/sleep";

    //计睡眠转换双倍
    public static final String sleepDoubleAwardUrl = UrlConfig.weatherSleepUrl + "/index/sleepDoubleAward";

    //获取睡眠首页信息
    public static final String sleepIndexUrl = UrlConfig.weatherSleepUrl + "/index/index";

    //领取奖励
    public static final String sleepAwardUrl = UrlConfig.weatherSleepUrl + "/index/award";

    //获取昨日数据
    public static final String sleepReportUrl = UrlConfig.weatherSleepUrl + "/index/sleepReport";

    //获取音乐库列表
    public static final String musicModeUrl = UrlConfig.weatherSleepUrl + "/music_mode/index";

    //记录播放金币
    public static final String musicFeeUrl = UrlConfig.weatherSleepUrl + "/music_mode/music_fee";


    /**
     * Sits on the loginUrl base under main_login, beside the login and bind_check endpoints.
     */
    public static final String accountAppealUrl = UrlConfig.loginUrl + "/login/main_login/account_appeal";

    //提现活动读取状态
    public static final String userStatusUrl = UrlConfig.bonusUrl + "/user_status/index";

    //任务通知开关
    public static final String taskNotifyAltUrl = UrlConfig.taskListUrl + "/task/task_notify";

    //读取任务奖励领取状态
    public static final String taskStatusUrl = UrlConfig.taskListUrl + "/task/get_task_status";

    /**
     * Sits on the taskListUrl base, the same base as the task notify and status endpoints.
     */
    public static final String clientIdReportUrl = UrlConfig.taskListUrl + "/clientid_report/index";

    //广告活动奖励
    public static final String adRewardUrl = UrlConfig.algoUrl + "/task_center_act/ad_reward";

    //读取天气的地理位置
    public static final String areaInfoUrl = UrlConfig.weatherUrl + "/day/area/info";

    //读取天气或许提醒
    public static final String areaTipsUrl = UrlConfig.weatherUrl + "/day/area2/tips";
}
