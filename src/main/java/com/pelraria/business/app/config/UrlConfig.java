/*
 * Holds the app's endpoint and web page addresses as static strings, filled from string resources
 * by init. The production values load first; in debug mode loadTestUrls then overwrites them. H5
 * page addresses are read as complete strings from their own resources. API addresses are stored
 * in resources as paths without a scheme, and buildUrl or buildTestUrl adds the prefix. Every
 * field is null until init runs and remains writable afterwards.
 */
package com.pelraria.business.app.config;

import android.content.Context;
import android.content.res.Resources;

import com.pelraria.business.R;

public class UrlConfig {

    /**
     * These API fields are filled from path resources and are null before init.
     */
    public static String huodongUrl;
    public static String pollingUrl;
    public static String adPollingUrl;
    public static String adPollingParamsUrl;
    public static String errorLogUrl;
    public static String publicLogsUrl;
    public static String styleUrl;
    public static String messageUrl;

    /**
     * The H5 fields hold complete page addresses read as they are, with one _test resource for
     * each in debug mode.
     */
    public static String withdrawalH5Url;
    public static String walletH5Url;
    public static String inviteFriendH5Url;
    public static String inputCodeH5Url;
    public static String serviceAgreementH5Url;
    public static String privacyPolicyH5Url;
    public static String aboutUsH5Url;
    public static String commonProblemsH5Url;
    public static String achievementH5Url;
    public static String walkMatchRecordH5Url;
    public static String walkMatchRuleH5Url;
    public static String dayAndNightH5Url;
    public static String dailyWelfareH5Url;
    public static String accountCancellationH5Url;
    public static String weatherH5Url;
    public static String drinkWaterH5Url;
    public static String desktopWidgetH5Url;
    /**
     * From here to algoUrl, each value is a path resource completed by one of the two builders
     * below.
     */
    public static String loginUrl;
    public static String walkUrl;
    public static String achieveUrl;
    public static String timerSyncStepUrl;
    public static String freshRewardUrl;
    public static String bonusUrl;
    public static String tixianUrl;
    public static String dingweiUrl;
    public static String typeUpVersionUrl;
    public static String taskListUrl;
    public static String taskSignUrl;
    public static String weatherSleepUrl;

    public static String weatherUrl;

    public static String algoUrl;

    /**
     * One buffer is shared by both builders. Each builder clears it before appending and returns a
     * new String from toString, so URLs returned earlier do not change when the buffer is reused.
     */
    private static StringBuffer urlBuffer = new StringBuffer();

    private static String buildUrl(String path) {
        urlBuffer.delete(0, urlBuffer.length());
        urlBuffer.append("https://");
        urlBuffer.append(path);
        return urlBuffer.toString();
    }

    private static String buildTestUrl(String path) {
        urlBuffer.delete(0, urlBuffer.length());
        urlBuffer.append("http://test-");
        urlBuffer.append(path);
        return urlBuffer.toString();
    }

    /**
     * Must run before any field is read. Each call reloads every field through loadUrls, so the
     * values depend only on the flag passed to the latest call.
     */
    public static void init(Context context, boolean isDebugModel) {
        Resources res = context.getResources();
        loadUrls(res);
        // Test values are written over the production ones instead of replacing them as a whole.
        // errorLogUrl is not assigned by loadTestUrls, so it keeps its production value even in
        // debug mode.
        if (isDebugModel) loadTestUrls(res);
    }

    private static void loadUrls(Resources res) {
        // H5 addresses are used exactly as the resource gives them, with no prefix added.
        withdrawalH5Url = res.getString(R.string.withdrawal_h5_url);
        walletH5Url = res.getString(R.string.wallet_h5_url);
        inviteFriendH5Url = res.getString(R.string.invite_friend_h5_url);
        inputCodeH5Url = res.getString(R.string.input_code_h5_url);
        serviceAgreementH5Url = res.getString(R.string.service_agreement_h5_url);
        privacyPolicyH5Url = res.getString(R.string.privacy_policy_h5_url);
        aboutUsH5Url = res.getString(R.string.about_us_h5_url);
        commonProblemsH5Url = res.getString(R.string.common_problems_h5_url);
        achievementH5Url = res.getString(R.string.achievement_h5_url);
        walkMatchRecordH5Url = res.getString(R.string.walk_match_record_h5_url);
        walkMatchRuleH5Url = res.getString(R.string.walk_match_rule_h5_url);
        dayAndNightH5Url = res.getString(R.string.day_and_night_h5_url);
        dailyWelfareH5Url = res.getString(R.string.daily_welfare_h5_url);
        accountCancellationH5Url = res.getString(R.string.account_cancellation_h5_url);
        drinkWaterH5Url = res.getString(R.string.drink_water_h5_url);
        desktopWidgetH5Url = res.getString(R.string.desktop_widget_h5_url);
        weatherH5Url = res.getString(R.string.weather_h5_url);
        // API resources hold paths without a scheme; buildUrl adds https.
        loginUrl = buildUrl(res.getString(R.string.login_url));
        walkUrl = buildUrl(res.getString(R.string.walk_url));
        achieveUrl = buildUrl(res.getString(R.string.achieve_url));
        timerSyncStepUrl = buildUrl(res.getString(R.string.timer_sync_step_url));
        freshRewardUrl = buildUrl(res.getString(R.string.freshreward_url));
        dingweiUrl = buildUrl(res.getString(R.string.dingwei_url));
        bonusUrl = buildUrl(res.getString(R.string.bonus_url));
        tixianUrl = buildUrl(res.getString(R.string.tixian_url));
        typeUpVersionUrl = buildUrl(res.getString(R.string.type_up_version_url));
        huodongUrl = buildUrl(res.getString(R.string.huodong_url));
        pollingUrl = buildUrl(res.getString(R.string.polling_url));
        adPollingUrl = buildUrl(res.getString(R.string.adpolling_url));
        adPollingParamsUrl = buildUrl(res.getString(R.string.adpolling_params_url));
        // errorLogUrl is set only here, so debug mode does not change it.
        errorLogUrl = buildUrl(res.getString(R.string.error_log_url));
        publicLogsUrl = buildUrl(res.getString(R.string.publiclogs_url));
        styleUrl = buildUrl(res.getString(R.string.style_url));
        messageUrl = buildUrl(res.getString(R.string.message_url));
        taskListUrl = buildUrl(res.getString(R.string.task_list_url));
        taskSignUrl = buildUrl(res.getString(R.string.task_sign_url));
        weatherSleepUrl = buildUrl(res.getString(R.string.weather_sleep));
        weatherUrl = buildUrl(res.getString(R.string.weather_url));
        algoUrl = buildUrl(res.getString(R.string.algo_url));
    }

    private static void loadTestUrls(Resources res) {
        // Each H5 page has its own _test resource, unlike the API entries below, which share one
        // resource for both modes.
        withdrawalH5Url = res.getString(R.string.withdrawal_h5_url_test);
        walletH5Url = res.getString(R.string.wallet_h5_url_test);
        inviteFriendH5Url = res.getString(R.string.invite_friend_h5_url_test);
        inputCodeH5Url = res.getString(R.string.input_code_h5_url_test);
        serviceAgreementH5Url = res.getString(R.string.service_agreement_h5_url_test);
        privacyPolicyH5Url = res.getString(R.string.privacy_policy_h5_url_test);
        aboutUsH5Url = res.getString(R.string.about_us_h5_url_test);
        commonProblemsH5Url = res.getString(R.string.common_problems_h5_url_test);
        achievementH5Url = res.getString(R.string.achievement_h5_url_test);
        walkMatchRecordH5Url = res.getString(R.string.walk_match_record_h5_url_test);
        walkMatchRuleH5Url = res.getString(R.string.walk_match_rule_h5_url_test);
        dayAndNightH5Url = res.getString(R.string.day_and_night_h5_url_test);
        dailyWelfareH5Url = res.getString(R.string.daily_welfare_h5_url_test);
        accountCancellationH5Url = res.getString(R.string.account_cancellation_h5_url_test);
        drinkWaterH5Url = res.getString(R.string.drink_water_h5_url_test);
        desktopWidgetH5Url = res.getString(R.string.desktop_widget_h5_url_test);
        weatherH5Url = res.getString(R.string.weather_h5_url_test);
        loginUrl = buildTestUrl(res.getString(R.string.login_url));
        walkUrl = buildTestUrl(res.getString(R.string.walk_url));
        achieveUrl = buildTestUrl(res.getString(R.string.achieve_url));
        timerSyncStepUrl = buildTestUrl(res.getString(R.string.timer_sync_step_url));
        freshRewardUrl = buildTestUrl(res.getString(R.string.freshreward_url));
        dingweiUrl = buildTestUrl(res.getString(R.string.dingwei_url));
        pollingUrl = buildTestUrl(res.getString(R.string.polling_url));
        publicLogsUrl = buildTestUrl(res.getString(R.string.publiclogs_url));
        bonusUrl = buildTestUrl(res.getString(R.string.bonus_url));
        tixianUrl = buildTestUrl(res.getString(R.string.tixian_url));
        typeUpVersionUrl = buildTestUrl(res.getString(R.string.type_up_version_url));
        huodongUrl = buildTestUrl(res.getString(R.string.huodong_url));
        adPollingUrl = buildTestUrl(res.getString(R.string.adpolling_url));
        adPollingParamsUrl = buildTestUrl(res.getString(R.string.adpolling_params_url));
        styleUrl = buildTestUrl(res.getString(R.string.style_url));
        messageUrl = buildTestUrl(res.getString(R.string.message_url));
        taskListUrl = buildTestUrl(res.getString(R.string.task_list_url));
        taskSignUrl = buildTestUrl(res.getString(R.string.task_sign_url));
        weatherSleepUrl = buildTestUrl(res.getString(R.string.weather_sleep));
        weatherUrl = buildTestUrl(res.getString(R.string.weather_url));
        algoUrl = buildTestUrl(res.getString(R.string.algo_url));
    }

}
