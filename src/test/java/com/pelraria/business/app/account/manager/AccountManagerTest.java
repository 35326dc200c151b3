package com.pelraria.business.app.account.manager;

import android.app.Application;
import android.os.Looper;

import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.storage.AccountStorage;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.busniess.main.AppTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account record: a saved login survives a restart; logout keeps the account but offline. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountManagerTest {
    private final List<Integer> events = new ArrayList<>();
    private final Observer observer = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            events.add(((ActionParam) arg).getType());
        }
    };
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppTestEnv.plainApp();
        EventDispatcher.getInstance().addObserver(observer);
    }

    @After
    public void tearDown() {
        EventDispatcher.getInstance().deleteObserver(observer);
    }

    @Test
    public void savedLoginIsOnlineAfterRestartAndPostsItsEvent() throws Exception {
        AccountManager.getInstance(app).saveAccount(wechatAccount("t-1"), event(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, (int) events.get(0));

        restart();
        AccountManager manager = AccountManager.getInstance(app);
        assertTrue(manager.isLoggedIn());
        assertEquals(2, manager.getCurPlatform());
        assertEquals("t-1", manager.getLoginTokenIfOnline());
    }

    @Test
    public void logoutGoesOfflineResetsBalanceAndClearsStepCache() throws Exception {
        AccountManager manager = AccountManager.getInstance(app);
        manager.saveAccount(wechatAccount("t-2"), null);
        BalanceManager.getInstance().setBalance(1.5, 15000);
        SpUtils.putString3("key_cache_step_record", "{\"steps\":1200}");

        manager.logout();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[6]", events.toString());
        assertFalse(manager.isLoggedIn());
        assertEquals("", manager.getLoginTokenIfOnline());
        assertEquals("t-2", manager.getLoginTokenRaw());
        assertEquals(0, BalanceManager.getInstance().getCoins());
        assertEquals("", SpUtils.getString3("key_cache_step_record", "x"));

        restart();
        assertFalse(AccountManager.getInstance(app).isLoggedIn());
        assertEquals("t-2", AccountManager.getInstance(app).getLoginTokenRaw());
    }

    private static AccountInfo wechatAccount(String token) {
        LoginInfo wechat = new LoginInfo();
        wechat.setPlatform(2);
        Map<Integer, LoginInfo> map = new HashMap<>();
        map.put(2, wechat);
        AccountInfo info = new AccountInfo(map, 2);
        info.setLoginToken(token);
        info.setOnLine(true);
        return info;
    }

    private static ActionParam event(int type) {
        ActionParam param = new ActionParam();
        param.setType(type);
        return param;
    }

    private static void restart() throws Exception {
        AppTestEnv.clearStatics(AccountManager.class, AccountStorage.class);
    }
}
