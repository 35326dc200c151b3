package com.pelraria.busniess.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.busniess.login.manager.PhoneLoginHelper;
import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.main.view.pager.MinePager;
import com.pelraria.busniess.message.manager.SystemMessageManager;
import com.pelraria.busniess.message.view.activity.MessageActivity;
import com.pelraria.busniess.mine.view.activity.AccountAppealActivity;
import com.pelraria.busniess.mine.view.activity.AccountSecurityActivity;
import com.pelraria.busniess.mine.view.activity.SettingActivity;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.busniess.personalcenter.BindMobileActivity;
import com.pelraria.busniess.personalcenter.ModifyNickNameActivity;
import com.pelraria.busniess.personalcenter.PersonalCenterActivity;
import com.pelraria.busniess.push.DeviceCalendar;
import com.pelraria.busniess.welcome.startup.BackgroundTasks;
import com.pelraria.walkmonkey.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab's jobs and the screens it opens, each as the app opens it, with the stand-in
 * server answering.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MineTabTest {

    private final MainActivity[] main = new MainActivity[1];
    private AccountManager accounts;

    @Before
    public void setUp() {
        AppTestEnv.startServer();
        AppTestEnv.login();
        accounts = AccountManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppTestEnv.tearDown();
    }

    private void waitForVisible(final View root, final int id) {
        AppTestEnv.waitFor("view " + id + " visible", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View v = root.findViewById(id);
                return v != null && v.getVisibility() == View.VISIBLE;
            }
        });
    }

    private SettingActivity openSettings(MinePager mine) {
        AppTestEnv.click(mine.findViewById(R.id.rl_setting));
        return MineTestSupport.open(SettingActivity.class, AppTestEnv.started(main[0], SettingActivity.class));
    }

    @Test
    public void userHeaderShowsTheAccountBalanceAndWithdrawEntry() {
        AppTestEnv.phoneLogin();
        MinePager mine = MineTestSupport.openMine(main);
        assertEquals(accounts.getPrimaryLoginInfo().getNickname(), AppTestEnv.text(mine, R.id.tv_login));
        assertEquals(accounts.getInviteCode(), AppTestEnv.text(mine, R.id.tv_invite_code));
        AppTestEnv.waitForText(mine, R.id.tv_gold, "0");
        assertEquals("0.00", AppTestEnv.text(mine, R.id.tv_money));
        // 0 coins are below the server's cash-out minimum: the text entry, not the badge
        waitForVisible(mine, R.id.tv_tixian);
        AppTestEnv.click(mine.findViewById(R.id.iv_portrait));
        AppTestEnv.started(main[0], PersonalCenterActivity.class);
        AppTestEnv.click(mine.findViewById(R.id.rl_gold));
        AppTestEnv.started(main[0], CommonH5Activity.class);
    }

    @Test
    public void activityCarouselShowsTheConfigsBannerAndOpensItsTarget() {
        BackgroundTasks.startBackgroundTasks();
        AppTestEnv.waitFor("the banner config", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !com.pelraria.busniess.walk.manager.BannerManager.getInstance().getFloatBanners().isEmpty();
            }
        });
        MinePager mine = MineTestSupport.openMine(main);
        AppTestEnv.waitForText(mine, R.id.tv_title, "邀请好友");
        View page = mine.findViewById(R.id.image_banner);
        while (!page.hasOnClickListeners()) {
            page = (View) page.getParent();
        }
        AppTestEnv.click(page);
        // the banner's open_style 1 is its page
        assertTrue(AppTestEnv.started(main[0], CommonH5Activity.class).getStringExtra("url").endsWith("/h5/invite_friend.html"));
    }

    @Test
    public void entryRowsOpenMessagesHelpInviteAndSettings() {
        AppTestEnv.phoneLogin();
        MinePager mine = MineTestSupport.openMine(main);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_help).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_input_invite_code).getVisibility());
        AppTestEnv.click(mine.findViewById(R.id.rl_message));
        AppTestEnv.started(main[0], MessageActivity.class);
        AppTestEnv.click(mine.findViewById(R.id.rl_help));
        AppTestEnv.started(main[0], CommonH5Activity.class);
        AppTestEnv.click(mine.findViewById(R.id.rl_input_invite_code));
        AppTestEnv.started(main[0], CommonH5Activity.class);
        AppTestEnv.click(mine.findViewById(R.id.rl_setting));
        AppTestEnv.started(main[0], SettingActivity.class);
    }

    @Test
    public void unreadMessagesShowTheDotsAndReadingTheListClearsThem() {
        SpUtils.putBooleanSync("key_mine_achievement_redpoint", false);
        BackgroundTasks.startBackgroundTasks();
        AppTestEnv.waitFor("the notice count", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SystemMessageManager.getInstance().getUnreadCount() == 1;
            }
        });
        final MinePager mine = MineTestSupport.openMine(main);
        waitForVisible(mine, R.id.message_red_point);
        waitForVisible(main[0].getWindow().getDecorView(), R.id.iv_mine_redpoint);
        AppTestEnv.click(mine.findViewById(R.id.rl_message));
        final MessageActivity messages = MineTestSupport.open(MessageActivity.class, AppTestEnv.started(main[0], MessageActivity.class));
        final ListView list = AppTestEnv.find(messages.getWindow().getDecorView(), ListView.class);
        AppTestEnv.waitFor("the message list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 1;
            }
        });
        // the header row, then the welcome notice every new account gets
        assertEquals("欢迎加入", ((JSONObject) list.getAdapter().getItem(1)).optString("title"));
        // the list was read: the count comes back 0 and both dots go
        AppTestEnv.waitFor("the dots cleared", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mine.findViewById(R.id.message_red_point).getVisibility() != View.VISIBLE
                        && main[0].findViewById(R.id.iv_mine_redpoint).getVisibility() != View.VISIBLE;
            }
        });
    }

    @Test
    public void settingsShowTheCacheToggleVoiceAndLogOut() {
        AppTestEnv.phoneLogin();
        MinePager mine = MineTestSupport.openMine(main);
        SettingActivity settings = openSettings(mine);
        MineTestSupport.mainController.pause();
        assertEquals("0M", AppTestEnv.text(settings.getWindow().getDecorView(), R.id.tv_cache_size));
        assertTrue(SpUtils.getBoolean2("key_sound_on_off", true));
        AppTestEnv.click(settings.findViewById(R.id.iv_gold_voice_config));
        assertFalse(SpUtils.getBoolean2("key_sound_on_off", true));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_account_security).getVisibility());
        AppTestEnv.click(settings.findViewById(R.id.tv_exit_login));
        Dialog confirm = AppTestEnv.waitForDialog(R.id.text_left);
        AppTestEnv.click(confirm.findViewById(R.id.text_left));
        assertFalse(accounts.isLoggedIn());
        assertTrue(settings.isFinishing());
        // back on the main screen, the mine tab follows: no balance for a logged-out user
        MineTestSupport.mainController.resume();
        AppTestEnv.waitForText(mine, R.id.tv_money, " - - ");
    }

    @Test
    public void settingsCheckForUpdateSetTheCalendarReminderAndAddTheWidget() {
        Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        // the polling config brings the reminder's sign_calendar_config
        BackgroundTasks.startBackgroundTasks();
        AppTestEnv.waitFor("the calendar config", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"[]".equals(SpUtils.getString3("polling_sign_calendar_config", "[]"));
            }
        });
        final SettingActivity settings = openSettings(MineTestSupport.openMine(main));
        AppTestEnv.click(settings.findViewById(R.id.rl_check_for_updates));
        AppTestEnv.waitFor("the update answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已是最新版本".equals(AppTestEnv.latestToastText());
            }
        });
        // the reminder row is offered while off; turning it on writes the event and hides the row
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_calendar_reminder).getVisibility());
        AppTestEnv.click(settings.findViewById(R.id.iv_calendar_reminder));
        // set only once the events were written to the calendar
        AppTestEnv.waitFor("the reminder on", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SpUtils.getBoolean2("key_calendar_reminder", false);
            }
        });
        // the refresh that hides the row is posted from the worker thread
        AppTestEnv.waitFor("the reminder row hidden", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.findViewById(R.id.rl_calendar_reminder).getVisibility() == View.GONE;
            }
        });
        // the add-widget row opens the guide page
        AppTestEnv.click(settings.findViewById(R.id.rl_add_desktop_tools));
        AppTestEnv.started(settings, CommonH5Activity.class);
    }

    @Test
    public void accountSecurityOpensTheCancellationPageAndTheAppeal() {
        AppTestEnv.phoneLogin();
        SettingActivity settings = openSettings(MineTestSupport.openMine(main));
        AppTestEnv.click(settings.findViewById(R.id.rl_account_security));
        AccountSecurityActivity security = MineTestSupport.open(AccountSecurityActivity.class,
                AppTestEnv.started(settings, AccountSecurityActivity.class));
        AppTestEnv.click(security.findViewById(R.id.rl_account_cancellation));
        AppTestEnv.started(security, CommonH5Activity.class);
        AppTestEnv.click(security.findViewById(R.id.rl_account_appeal));
        AppTestEnv.started(security, AccountAppealActivity.class);
    }

    @Test
    public void appealPassesTheStatusCheckAndTheCaptchaAndIsSent() {
        AppTestEnv.phoneLogin();
        AccountAppealActivity appeal = MineTestSupport.open(AccountAppealActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountAppealActivity.class));
        ((EditText) appeal.findViewById(R.id.et_appeal)).setText("我的账号无法提现，请帮忙查看");
        AppTestEnv.click(appeal.findViewById(R.id.tv_appeal));
        Dialog captcha = AppTestEnv.waitForDialog(R.id.rl_captcha);
        // the captcha stand-in passes on a tap
        AppTestEnv.click(((ViewGroup) captcha.findViewById(R.id.rl_captcha)).getChildAt(0));
        AppTestEnv.waitForDialog(R.id.tv_determine).dismiss();
        // the server now holds the appeal: a second one is refused at the status check
        AppTestEnv.click(appeal.findViewById(R.id.tv_appeal));
        final Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppTestEnv.waitFor("the status check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        assertFalse(captchaShowing());
    }

    private static boolean captchaShowing() {
        Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.rl_captcha) != null;
    }

    @Test
    public void personalCentreShowsTheAccountAndStartsTheNicknameEdit() {
        String phone = AppTestEnv.phoneLogin();
        MinePager mine = MineTestSupport.openMine(main);
        AppTestEnv.click(mine.findViewById(R.id.iv_portrait));
        PersonalCenterActivity centre = MineTestSupport.open(PersonalCenterActivity.class,
                AppTestEnv.started(main[0], PersonalCenterActivity.class));
        View root = centre.getWindow().getDecorView();
        assertEquals(accounts.getNickname(), AppTestEnv.text(root, R.id.tv_personal_name));
        assertEquals(accounts.getInviteCode(), AppTestEnv.text(root, R.id.tv_personal_invite_code));
        assertEquals(centre.getString(R.string.binded), AppTestEnv.text(root, R.id.tv_personal_phone_bind_value));
        assertEquals(centre.getString(R.string.goto_bind), AppTestEnv.text(root, R.id.txt_personal_third_bind_value));
        assertEquals(phone, accounts.getMobile());
        AppTestEnv.click(centre.findViewById(R.id.rl_personal_name));
        AppTestEnv.started(centre, ModifyNickNameActivity.class);
    }

    @Test
    public void savingANicknameUpdatesTheServerTheAccountAndTheScreens() {
        AppTestEnv.phoneLogin();
        PersonalCenterActivity centre = MineTestSupport.open(PersonalCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class));
        ModifyNickNameActivity edit = MineTestSupport.open(ModifyNickNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyNickNameActivity.class));
        ((EditText) edit.findViewById(R.id.et_name)).setText("晨跑小明");
        AppTestEnv.click(edit.findViewById(R.id.ll_widgetTitleBar_right));
        AppTestEnv.waitForText(centre.getWindow().getDecorView(), R.id.tv_personal_name, "晨跑小明");
        assertEquals("晨跑小明", accounts.getLoginInfo(1).getNickname());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void bindingAPhoneSendsTheCodeAndTheAccountShowsThePhone() {
        final String phone = "137" + String.format("%08d", new java.util.Random().nextInt(100000000));
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        PhoneLoginHelper.getInstance(activity).bindPhone(activity);
        BindMobileActivity bind = MineTestSupport.open(BindMobileActivity.class, AppTestEnv.started(activity, BindMobileActivity.class));
        // the fourth digit of the code submits the bind
        AppTestEnv.enterSmsCode(bind, phone, false);
        AppTestEnv.waitFor("the bound phone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.equals(accounts.getMobile());
            }
        });
        assertTrue(bind.isFinishing());
    }
}
