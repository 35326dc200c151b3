package com.pelraria.busniess.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.busniess.main.AppTestEnv;
import com.pelraria.busniess.mine.view.activity.AccountAppealActivity;
import com.pelraria.busniess.mine.view.holder.MineContentHolder;
import com.pelraria.busniess.mine.view.holder.MineUserHolder;
import com.pelraria.busniess.personalcenter.ModifyNickNameActivity;
import com.pelraria.walkmonkey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the mine jobs rest on: what the user header and the entry rows show logged out, as a
 * visitor and as a phone account; the appeal's text limits; the empty nickname.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MineRulesTest {

    private Activity activity;

    @Before
    public void setUp() {
        AppTestEnv.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppTestEnv.tearDown();
    }

    private View userRow() {
        return MineUserHolder.create(LayoutInflater.from(activity), new FrameLayout(activity)).itemView;
    }

    private View contentRow() {
        return MineContentHolder.create(LayoutInflater.from(activity), new FrameLayout(activity)).itemView;
    }

    @Test
    public void sectionsFollowTheAccount() {
        // logged out: a login prompt and no balance
        View user = userRow();
        assertEquals(activity.getString(R.string.goto_login), AppTestEnv.text(user, R.id.tv_login));
        assertEquals(" - - ", AppTestEnv.text(user, R.id.tv_money));
        assertEquals(View.GONE, user.findViewById(R.id.ll_invite_code).getVisibility());
        assertEquals(View.GONE, contentRow().findViewById(R.id.rl_input_invite_code).getVisibility());

        // a visitor: its name, a prompt to log in properly, still no invite code
        AppTestEnv.login();
        user = userRow();
        AccountManager accounts = AccountManager.getInstance(activity);
        assertEquals(accounts.getPrimaryLoginInfo().getNickname(), AppTestEnv.text(user, R.id.tv_login));
        assertEquals(View.VISIBLE, user.findViewById(R.id.tv_prompt).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.ll_invite_code).getVisibility());
        assertEquals(View.GONE, contentRow().findViewById(R.id.rl_input_invite_code).getVisibility());

        // a phone account: its invite code, and the invite row (not invited yet)
        AppTestEnv.phoneLogin();
        user = userRow();
        assertEquals(View.GONE, user.findViewById(R.id.tv_prompt).getVisibility());
        assertEquals(accounts.getInviteCode(), AppTestEnv.text(user, R.id.tv_invite_code));
        assertEquals(View.VISIBLE, contentRow().findViewById(R.id.rl_input_invite_code).getVisibility());
    }

    private static boolean captchaShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.rl_captcha) != null;
    }

    @Test
    public void appealTextMustBeOneTo250Characters() {
        AppTestEnv.login();
        AccountAppealActivity appeal = Robolectric.buildActivity(AccountAppealActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountAppealActivity.class)).setup().get();
        View submit = appeal.findViewById(R.id.tv_appeal);
        EditText text = appeal.findViewById(R.id.et_appeal);
        // blank text keeps the button off, and a tap is refused without asking the server
        text.setText("   ");
        assertFalse(submit.isEnabled());
        AppTestEnv.click(submit);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(captchaShown());
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 251; i++) {
            tooLong.append('字');
        }
        text.setText(tooLong);
        assertTrue(submit.isEnabled());
        AppTestEnv.click(submit);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(captchaShown());
        // 250 characters go through to the captcha
        text.setText(tooLong.substring(1));
        AppTestEnv.click(submit);
        AppTestEnv.waitForDialog(R.id.rl_captcha);
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        AppTestEnv.login();
        AppTestEnv.phoneLogin();
        AccountManager accounts = AccountManager.getInstance(activity);
        String before = accounts.getLoginInfo(1).getNickname();
        ModifyNickNameActivity edit = Robolectric.buildActivity(ModifyNickNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyNickNameActivity.class)).setup().get();
        AppTestEnv.click(edit.findViewById(R.id.iv_clear));
        assertEquals("", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        AppTestEnv.click(edit.findViewById(R.id.ll_widgetTitleBar_right));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(edit.isFinishing());
        assertEquals(before, accounts.getLoginInfo(1).getNickname());
    }
}
