/*
 * Caches the user's balance (money and coin count) and an availability flag fetched from the
 * server, behind a lazily created singleton. refresh returns cached values while they are under 30
 * minutes old and not marked dirty, and otherwise posts one request at a time, then stores the
 * result with its timestamp. checkAvailable queries the server only while needsCheck is set and
 * answers from the cached flag after that. handleUserGc and reset mark both caches stale so the
 * next calls go back to the server. addCoins changes the local balance without any request.
 */
package com.pelraria.business.common.balance;

import android.text.TextUtils;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.lib.common.utils.NumberUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class BalanceManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile BalanceManager instance;
    /**
     * Meaningful only after a successful checkAvailable; stays false before that and after reset.
     */
    private boolean available;// 是否可用
    private boolean requesting = false;
    private boolean dirty = false;// 脏数据，需要刷新
    private boolean needsCheck = true;// 需要重新查询是否可用
    /**
     * Starts at 0, so the first needsUpdate check always reports stale data.
     */
    private long lastUpdateTime;
    private double money;
    private int coins;

    public static BalanceManager getInstance() {
        if (instance == null) {
            synchronized (BalanceManager.class) {
                if (instance == null) {
                    instance = new BalanceManager();
                }
            }
        }
        return instance;
    }

    /**
     * The data is stale when dirty is set or at least 1,800,000 ms (30 × 60 × 1000) have passed
     * since the last successful refresh, e.g. 1,799,999 ms keeps the cache and 1,800,000 forces a
     * request.
     */
    private boolean needsUpdate() {
        if (dirty) {
            return true;
        }
        // 30分钟后数据过期，需要刷新
        return System.currentTimeMillis() - lastUpdateTime >= 30 * 60 * 1000;
    }

    public void setBalance(double money, int coins) {
        this.money = money;
        this.coins = coins;
    }

    /**
     * 10000 coins equal 1.00 of money: 12345 + 655 = 13000 coins gives 1.3, formatted as "1.30"
     * and parsed back to 1.3; a negative argument subtracts. Locale.US keeps the decimal separator
     * a dot whatever the device locale.
     */
    public void addCoins(int coins) {
        int balance = getCoins() + coins;
        DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        double b = NumberUtils.toDouble(
                decimalFormat.format(balance * 1.0d / 10000d));
        setBalance(b, balance);
    }

    /**
     * The listener is called only with fresh cached values or after a successful response; non-VIP
     * users, a request already in flight, a failure, an empty body, a non-"0" code or a missing
     * data object all return without calling it.
     */
    public void refresh(final OnBalanceListener listener) {
        if (!CommonParams.isVip()) {
            return;
        }
        if (!needsUpdate()) {
            if (listener != null) {
                listener.onBalance(money, coins);
            }
            return;
        }
        if (requesting) {
            return;
        }
        // Set before the request and cleared at the start of both callbacks, so early returns in
        // onSuccess do not block later refreshes.
        requesting = true;
        Map<String, String> params = new HashMap<>();
        params.put("lt", CommonParams.getUserToken());
        // 查询余额
        params.put("bonustypestr", "balance");
        HttpRequest.postEncrypted(UrlConstants.selectBonusUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                requesting = false;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    if ("0".equals(code)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            // Missing fields default to 0 rather than failing the parse.
                            double money = data.optDouble("balance_money", 0);
                            int coins = data.optInt("balance", 0);
                            setBalance(money, coins);
                            dirty = false;
                            // 刷新完成
                            lastUpdateTime = System.currentTimeMillis();
                            if (listener != null) {
                                listener.onBalance(money, coins);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
            }
        });
    }

    /**
     * For VIP users with needsCheck set, the server is asked and the listener is called only on
     * success; on failure needsCheck stays true, so the next call retries. Otherwise, including
     * for non-VIP users, the cached flag is returned at once.
     */
    public void checkAvailable(final OnAvailableListener listener) {
        if (CommonParams.isVip() && needsCheck) {
            Map<String, String> params = new HashMap<>();
            params.put("lt", CommonParams.getUserToken());
            HttpRequest.postEncrypted(UrlConstants.cashOptionUrl, params, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.optString("code");
                        if ("0".equals(code)) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data != null) {
                                // 0表示关闭
                                String available = data.optString("available", "");
                                // Any value other than "0", including a missing field (empty
                                // default), counts as available.
                                if ("0".equals(available)) {
                                    BalanceManager.this.available = false;
                                } else {
                                    BalanceManager.this.available = true;
                                }
                                needsCheck = false;
                                if (listener != null) {
                                    listener.onAvailable(BalanceManager.this.available);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {
                }
            });
            return;
        }
        if (listener != null) {
            listener.onAvailable(available);
        }
    }

    /**
     * Expects a JSON object string; when user_gc is "1", both the balance and the availability are
     * refetched on their next call. Unparsable input is only logged.
     */
    public void handleUserGc(String userGc) {
        if (!TextUtils.isEmpty(userGc)) {
            try {
                JSONObject jsonObject = new JSONObject(userGc);
                String gc = jsonObject.optString("user_gc");
                // user_gc为1时，标记需要重新获取数据
                if ("1".equals(gc)) {
                    dirty = true;
                    needsCheck = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing lastUpdateTime as well as setting dirty means the next refresh fetches even if
     * dirty is cleared elsewhere.
     */
    public void reset() {
        dirty = true;
        needsCheck = true;
        available = false;
        lastUpdateTime = 0;
        money = 0;
        coins = 0;
    }

    public int getCoins() {
        return coins;
    }

    public double getMoney() {
        return money;
    }

    public interface OnBalanceListener {
        void onBalance(double money, int coins);
    }

    public interface OnAvailableListener {
        void onAvailable(boolean available);
    }
}
