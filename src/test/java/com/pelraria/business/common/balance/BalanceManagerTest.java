package com.pelraria.business.common.balance;

import android.app.Application;
import android.os.Looper;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.busniess.main.AppTestEnv;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The balance cache: only a logged-in user's balance is fetched; a fresh balance is answered at
 * once from the cache; a "user_gc" mark sends the next refresh to the server again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BalanceManagerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppTestEnv.plainApp();
        AppTestEnv.startServer();
        UrlConfig.init(app, false);
    }

    @Test
    public void balanceIsFetchedOnlyWhenStaleAndForLoggedInUsers() throws Exception {
        Balance guest = new Balance();
        BalanceManager.getInstance().refresh(guest);
        idle(20);
        assertNull("not logged in: no answer", guest.coins);

        String token = visitorToken();
        AccountManager.getInstance(app).saveAccount(account(token), null);

        Balance first = new Balance();
        BalanceManager.getInstance().refresh(first);
        assertNull("first refresh asks the server", first.coins);
        first.await();
        JSONObject server = post(UrlConstants.selectBonusUrl, token).getJSONObject("data");
        assertEquals(server.getInt("balance"), (int) first.coins);

        Balance cached = new Balance();
        BalanceManager.getInstance().refresh(cached);
        assertEquals("fresh balance comes from the cache at once", first.coins, cached.coins);

        BalanceManager.getInstance().handleUserGc("{\"user_gc\":\"1\"}");
        Balance marked = new Balance();
        BalanceManager.getInstance().refresh(marked);
        assertNull("a user_gc mark sends the refresh to the server", marked.coins);
        marked.await();
        assertEquals(server.getInt("balance"), (int) marked.coins);
    }

    @Test
    public void addedCoinsGiveMoneyWhereTheDecimalMarkIsAComma() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            BalanceManager.getInstance().setBalance(0, 0);
            BalanceManager.getInstance().addCoins(12345);
            assertEquals(1.23, BalanceManager.getInstance().getMoney(), 1e-9);
        } finally {
            Locale.setDefault(before);
        }
    }

    private static String visitorToken() throws Exception {
        return post(UrlConstants.visitorLoginUrl, null).getJSONObject("data").getString("login_token");
    }

    private static JSONObject post(String url, String token) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (token != null) {
            params.put("lt", token);
        }
        final String[] result = new String[1];
        HttpRequest.postEncrypted(url, params, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                result[0] = s;
            }

            @Override
            public void onFailure(String s) {
                result[0] = "";
            }
        });
        for (int i = 0; i < 300 && result[0] == null; i++) {
            idle(20);
        }
        assertTrue(url + " -> " + result[0], result[0] != null && result[0].startsWith("{"));
        return new JSONObject(result[0]);
    }

    private static AccountInfo account(String token) {
        Map<Integer, LoginInfo> map = new HashMap<>();
        LoginInfo guest = new LoginInfo();
        guest.setPlatform(0);
        map.put(0, guest);
        AccountInfo info = new AccountInfo(map, 0);
        info.setLoginToken(token);
        info.setOnLine(true);
        return info;
    }

    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
    }

    private static class Balance implements BalanceManager.OnBalanceListener {
        volatile Integer coins;

        @Override
        public void onBalance(double money, int coins) {
            this.coins = coins;
        }

        void await() throws InterruptedException {
            for (int i = 0; i < 300 && coins == null; i++) {
                idle(20);
            }
            assertTrue("no balance answer", coins != null);
        }
    }
}
