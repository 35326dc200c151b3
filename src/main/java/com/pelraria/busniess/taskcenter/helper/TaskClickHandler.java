/*
 * Routes a click on a task-center row to that task's action and then reports the click.
 * handleTaskClick first requires isVip and a loaded task list, then switches on the numeric task
 * id. Status 1 usually claims the reward, status 0 starts the task (login, a page, a dialog, an ad
 * or settings), and ids without a case are driven by the item's extra data. Claims go through
 * claimAndShowReward, which calls TaskApi.claimTaskReward, updates the ProgressCallback and shows
 * a reward dialog; showRewardVideo puts a rewarded ad in front of the same claim.
 */
package com.pelraria.busniess.taskcenter.helper;

import android.app.Activity;
import android.content.Context;
import android.shadow.branch.ad.RewardVideoManager;
import android.text.TextUtils;
import android.view.View;

import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.ToastDialogFactory;
import com.pelraria.business.utils.NotificationUtils;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.busniess.appwidget.AppWidgetHelper;
import com.pelraria.busniess.login.bind.BindPhoneLogin;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.manager.PhoneLoginHelper;
import com.pelraria.busniess.login.manager.WechatAuthManager;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.nativeh5.dsbridge.DsBridgeCallback;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.busniess.taskcenter.api.TaskApi;
import com.pelraria.busniess.taskcenter.bean.TaskCenterItemBean;
import com.pelraria.busniess.taskcenter.callback.ProgressCallback;
import com.pelraria.busniess.taskcenter.callback.RewardCallback;
import com.pelraria.common.support.CalendarHelper;
import com.pelraria.common.support.CalendarReminder;
import com.pelraria.common.view.widget.dialog.NewUserDialog;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardDialogHelper;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardInfo;
import com.pelraria.common.view.widget.dialog.rewarddialog.RewardListener;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.mediation.listener.RewardVideoListener;
import com.fenvenex.shadow.mediation.source.AdRequestParams;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.RewardVideoResult;

/**
 * 任务点击处理
 */
public class TaskClickHandler {

    /**
     * 统一处理任务点击
     */
    public static void handleTaskClick(View view, final TaskCenterItemBean itemBean, final Activity activity, final ProgressCallback callback) {
        // A non-VIP user is sent to login and nothing is reported.
        if (!CommonParams.isVip()) {
            LoginActivity.startLogin(activity);
            return;
        }
        // Placeholder rows have no real state, so the user is asked to pull to refresh.
        if (itemBean.isShowDefaultTask()) {
            ToastHelper.showStringLong("请下拉刷新数据");
            return;
        }
        int status = itemBean.getStatus();
        final String taskId = itemBean.getId();
        final int num = itemBean.getNum();
        String materialId = "";
        String reportName = "";
        // The id string is parsed only to pick the case; the unparsed taskId string is what gets
        // passed on to the API.
        switch (NumberUtils.parseInt(taskId)) {
            case 1:
                // 新人福利
                if (status == 0 || status == 1) {
                    NewUserDialog dialog = new NewUserDialog(activity, R.style.WeslyDialog);
                    dialog.setBridgeCallback(new DsBridgeCallback() {

                        @Override
                        public void onResult(Object ret) {

                        }

                        @Override
                        public void onComplete() {
                            if (callback != null) {
                                // Reports the item's own num with 0 as the second value, unlike
                                // claims, which pass the server's total and num.
                                callback.onProgressUpdate(num, 0, taskId);
                            }
                        }

                        @Override
                        public void onError(String errMsg) {

                        }
                    });
                    dialog.show();
                }
                reportName = "新人福利任务按钮";
                materialId = "b0ed0757db4433cb";
                break;
            case 2:
                // 邀请码
                if (status == 1) {
                    claimAndShowReward(activity, taskId, false, callback);
                } else if (status == 0) {
                    if (AccountManager.getInstance(activity).isGuest()) {
                        LoginActivity.startLogin(activity);
                    } else {
                        PageNavigator.openReferralPage(activity);
                    }
                }
                reportName = "填写邀请码任务按钮";
                materialId = "c5afb1ad99b5f70a";
                break;
            case 3:
                // 绑定微信号
                if (status == 1) {
                    claimAndShowReward(activity, taskId, false, callback);
                } else if (status == 0) {
                    if (AccountManager.getInstance(activity).isGuest()) {
                        LoginActivity.startLogin(activity);
                    } else {
                        // A loading dialog covers the authorization and bind steps; every end path
                        // dismisses it unless the activity is finishing.
                        final LoadingDialog loadingDialog = ToastDialogFactory.createDialog(activity);
                        loadingDialog.show();
                        WechatAuthManager.getInstance().requestAuth(new LoginCallback() {
                            @Override
                            public void onLogin(LoginInfo loginInfo) {
                                // Authorization alone does not finish the task: the login info is
                                // then bound, and only a successful bind posts event 95 and shows
                                // the success toast.
                                new BindPhoneLogin(activity).bind(loginInfo, new LoginCallback() {
                                    @Override
                                    public void onLogin(LoginInfo loginInfo) {
                                        EventDispatcher.getInstance().postEvent(95);
                                        ToastHelper.showStringLong(ResourceUtils.getString(R.string.bind_susscess));
                                        // The toast is shown before this check, so it appears even
                                        // while the activity is finishing.
                                        if (activity.isFinishing()) {
                                            return;
                                        }
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onLoginResult(int login, int code, String errorMsg) {
                                        if (activity.isFinishing()) {
                                            return;
                                        }
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onLoginResult(int login, int errorCode, String errorMsg) {
                                if (activity.isFinishing()) {
                                    return;
                                }
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        });
                    }
                }
                reportName = "绑定微信号任务按钮";
                materialId = "0f086d18810ee866";
                break;
            case 4:
                // 绑定手机号
                if (status == 1) {
                    claimAndShowReward(activity, taskId, false, callback);
                } else if (status == 0) {
                    if (AccountManager.getInstance(activity).isGuest()) {
                        LoginActivity.startLogin(activity);
                    } else {
                        PhoneLoginHelper.getInstance(activity).bindPhone(activity);
                    }
                }
                reportName = "绑定手机号任务按钮";
                materialId = "6bf5722391e9fa33";
                break;
            case 5:
                // 第一笔提现
                if (status == 1) {
                    claimAndShowReward(activity, taskId, false, callback);
                } else {
                    PageNavigator.openMoneyPage(activity);
                }
                reportName = "完成第一笔提现任务按钮";
                materialId = "b96cfc48f4010087";
                break;
            case 6:
                // 签到提醒
                if (status == 1) {
                    claimAndShowReward(activity, taskId, false, callback);
                } else if (status == 0) {
                    // Event 32 is posted only after the reminder succeeds and the completion
                    // report confirms; a failure does nothing.
                    CalendarReminder.showReminderDialog(activity, new CalendarHelper.CalendarCallback() {
                        @Override
                        public void onSuccess() {
                            CalendarReminder.reportTaskCompletion(new CalendarReminder.ReminderCallback() {

                                @Override
                                public void onConfirm() {
                                    EventDispatcher.getInstance().postEvent(32);
                                }
                            });
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
                reportName = "开启签到提醒任务按钮";
                materialId = "3d751ec2a8856929";
                break;
            case 7:
                // 步数小工具
                if (status == 0) {
                    // Refreshes the widget with a delay and reports a separate view of the
                    // add-entry button, in addition to the report made at the end.
                    AppWidgetHelper.refreshWidgetDelayed(activity, "1");
                    TaskReporter.reportView("添加入口", "c5874c5963e7cf29", "1", view);
                } else if (status == 1) {
                    claimAndShowReward(activity, taskId, false, callback);
                }
                reportName = "步数小工具任务按钮";
                materialId = "45f1374d0a46a80a";
                break;
            case 8:
                // 开启通知
                if (status == 0) {
                    NotificationUtils.openNotificationSettings(activity);
                } else if (status == 1) {
                    claimAndShowReward(activity, taskId, false, callback);
                }
                reportName = "开启推送任务按钮";
                materialId = "14b5e98867ff0dfe";
                break;
            case 9:
                // 邀请好友赚金币
                if (status == 1) {
                    claimAndShowReward(activity, taskId, false, callback);
                } else {
                    if (AccountManager.getInstance(activity).isGuest()) {
                        LoginActivity.startLogin(activity);
                    } else {
                        PageNavigator.openVipPage(activity);
                    }
                }
                reportName = "邀请好友赚金币任务按钮";
                materialId = "7d3665a2e93842b3";
                break;
            case 10:
                // 看视频领取
                if (status == 1) {
                    claimAndShowReward(activity, taskId, false, callback);
                } else if (status == 0) {
                    // Status 0 plays a rewarded video, and the claim happens only if the viewer
                    // earns the reward.
                    showRewardVideo(activity, taskId, callback);
                }
                reportName = "看视频任务按钮";
                materialId = "f7d06b370a3ecad8";
                break;
            case 11:
                // 每日分享任务
                if (status == 1) {
                    claimAndShowReward(activity, taskId, false, callback);
                } else {
                    PageNavigator.openVipPage(activity);
                }
                reportName = "每日分享任务按钮";
                materialId = "c85b00876091cd45";
                break;
            case 12:
                // 目标步数
                if (status == 1) {
                    claimAndShowReward(activity, taskId, false, callback);
                } else {
                    PageNavigator.openWalkTab(activity);
                }
                reportName = "目标步数任务按钮";
                materialId = "30113c3ea0384682";
                break;
            case 13:
                // 达标赛
                if (status == 1) {
                    claimAndShowReward(activity, taskId, false, callback);
                } else {
                    PageNavigator.openWalkMatch(activity);
                }
                reportName = "达标赛任务按钮";
                materialId = "c3fed2803317c0b7";
                break;
            // Status is ignored here; the callback is reset before the home page opens.
            case 16:
                if (callback != null) {
                    callback.onReset();
                }
                PageNavigator.openHomePage(activity);
                reportName = "我的成就任务按钮";
                materialId = "586b9766cc159ed4";
                break;
            case 17:
                // 领步数
                if (status == 1) {
                    showRewardVideo(activity, taskId, callback);
                }
                reportName = "阶段步数补领任务按钮";
                materialId = "e1d477c4f192e2fa";
                break;
            default:
                // Ids without a case depend on extra data; with none, nothing runs and nothing is
                // reported, because materialId stays empty.
                TaskCenterItemBean.TaskCenterItemExtraBean extraBean = itemBean.getExtra();
                if (extraBean != null) {
                    // Statuses 0 and 2 both open the URL when one is set, but only status 0 posts
                    // event 44.
                    if (status == 0) {
                        if (!NumberUtils.isEmpty(extraBean.getUrl())) {
                            PageNavigator.startH5ActivityWithUrl(activity, extraBean.getUrl());
                            EventDispatcher.getInstance().postEvent(44);
                        }
                    } else if (status == 2) {
                        if (!NumberUtils.isEmpty(extraBean.getUrl())) {
                            PageNavigator.startH5ActivityWithUrl(activity, extraBean.getUrl());
                        }
                    } else if (status == 1) {
                        // adv_type decides whether a video comes before the claim; any value other
                        // than "1" or "2" does nothing.
                        if (TextUtils.equals(extraBean.getAdv_type(), "1")) {
                            claimAndShowReward(activity, itemBean.getId(), false, callback);
                        } else if (TextUtils.equals(extraBean.getAdv_type(), "2")) {
                            showRewardVideo(activity, itemBean.getId(), callback);
                        }
                    }
                    // The report name stays empty for these rows.
                    materialId = extraBean.getMateriel_id();
                }
                break;
        }

        // TextUtils.isEmpty treats null as empty, so a null material id from extra data also skips
        // the report. The reported status is the one read before any action above ran.
        if (!TextUtils.isEmpty(materialId)) {
            TaskReporter.reportView(reportName, materialId, String.valueOf(itemBean.getStatus()), view);
        }
    }

    private static void showRewardVideo(final Activity activity, final String taskId, final ProgressCallback callback) {
        String reqId;
        // Task 17 uses its own ad slot; every other task shares rewardvideotask.
        if ("17".equals(taskId)) {
            reqId = "rewardvideocomch";
        } else {
            reqId = "rewardvideotask";
        }
        RewardVideoManager.loadAd(activity, reqId, new RewardVideoListener() {
            @Override
            public void onResult(RewardVideoResult data) {
                // A video closed early makes no claim and shows nothing.
                if (data.isRewarded()) {
                    claimAndShowReward(activity, taskId, true, callback);
                }
            }

            @Override
            public void onError(RewardVideoError error) {
                ToastHelper.showResStringLong(R.string.footer_hint_load_error);
            }
        });
    }

    /**
     *
     * @param taskId   任务ID
     * @param adType   是否看完视频后领取
     */
    private static void claimAndShowReward(final Context context, final String taskId, final boolean adType, final ProgressCallback callback) {
        TaskApi.claimTaskReward(taskId, new RewardCallback() {
            @Override
            public void onRewardGranted(String reuse, String bonus, int total, int num, int food, int all) {
                if (callback != null) {
                    // Progress is updated before the popup so the list can refresh behind it.
                    callback.onProgressUpdate(total, num, reuse);
                }
                // Task 17 also posts event 44 after a successful claim.
                if ("17".equals(reuse)) {
                    EventDispatcher.getInstance().postEvent(44);
                }

                showRewardPopup(context, bonus, adType, food, all);
            }

            @Override
            public void onRewardReset() {
                // Every failure, from the network or from the server, shows the same toast, and
                // the callback gets no reset.
                ToastHelper.showStringLong("领取失败");
            }
        });
    }

    /**
     * The last parameter receives the server's all_food value but is never read.
     */
    private static void showRewardPopup(Context context, String bonus, boolean adType, int foodCount, int unused) {
        RewardInfo info = new RewardInfo();
        // A zero or negative food count leaves dogfoodCount at its default.
        if (foodCount > 0) {
            info.dogfoodCount = foodCount;
        }
        // TaskApi has already added the bonus to the balance, so totalGoldCount includes it.
        info.goldCount = NumberUtils.parseInt(bonus);
        info.totalGoldCount = BalanceManager.getInstance().getCoins();
        info.totalMoney = BalanceManager.getInstance().getMoney();
        info.popType = "poptask";
        AdRequestParams params = new AdRequestParams();
        params.setScene("poptask");
        params.setType(1);
        // Type 5 is used when the claim followed a video, and 1 otherwise.
        info.type = adType ? 5 : 1;
        // Both listener methods are empty, so nothing happens after the dialog closes.
        RewardDialogHelper.loadAndShow(context, params, true, info, new RewardListener() {
            @Override
            public void onClose() {

            }

            @Override
            public void onConfirm() {

            }
        });
    }

}
