/*
 * Keeps the single in-memory copy of the stored AccountInfo. It loads the copy from AccountStorage
 * when first created and serves login state and profile fields from it. saveAccount and
 * switchPlatform replace the copy, write it back to storage and post an ActionParam through
 * EventDispatcher. Most getters first check isLoggedIn and return "" or null when it is false.
 */
package com.pelraria.business.app.account.manager;

import android.content.Context;

import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.storage.AccountStorage;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.prefs.SpUtils;
import com.xm.xmlog.XmLogManager;

import java.util.Map;

/**
 * Description:账号档案管理
 */
public class AccountManager {
    /**
     * Marked volatile so the double-checked creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile AccountManager instance;
    private Context context;
    private AccountInfo accountInfo;

    /**
     * Reads the account from storage at once, so after the first getInstance call, getters reflect
     * whatever was last saved.
     */
    private AccountManager(Context context) {
        this.context = context.getApplicationContext();
        loadAccountInfo(this.context);
    }

    /**
     * The context matters only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static AccountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    private synchronized void loadAccountInfo(Context context) {
        accountInfo = AccountStorage.getAccountInfo(context);
    }

    /**
     * Looks up the entry by platform type. It returns null when no account is loaded or that type
     * has no entry.
     */
    public LoginInfo getLoginInfo(int type) {
        if (accountInfo != null) {
            return accountInfo.getAccountMap().get(type);
        }
        return null;
    }

    /**
     * Wraps the type in an ActionParam with no data, so listeners learn which platform is now in
     * effect.
     */
    public synchronized void switchPlatform(AccountInfo info, int type) {
        ActionParam ap = new ActionParam();
        ap.setType(type);
        saveAccount(info, ap);
    }

    /**
     * 保存/切换平台的时候都会调用该方法
     */
    public synchronized void saveAccount(AccountInfo info, ActionParam ap) {
        //保存档案
        setAccountInfo(info);
        // Writes to storage before posting the event, so listeners that reload from storage see
        // the new account.
        AccountStorage.saveAccountInfo(context, info);
        if (ap != null) {
            EventDispatcher.getInstance().postAction(ap);
            // Type 2 also reports a user login to XmLogManager. Other types, such as the 6 used by
            // logout, only post the event.
            if (ap.getType() == 2) {
                XmLogManager.getInstance().onUserLogin();
            }
        }
    }

    /**
     * Changes only the in-memory copy. Storage is written only when saveAccount next runs.
     */
    public void setHaveInvited(boolean invited) {
        if (!isLoggedIn()) {
            return;
        }
        accountInfo.setHaveInvited(invited);
    }

    /**
     * Gives false when no account is loaded, because getCurPlatform then returns -1.
     */
    public boolean isGuest() {
        return getCurPlatform() == 0;
    }

    public int getCurPlatform() {
        if (accountInfo != null) {
            return accountInfo.getCurPlatform();
        }
        return -1;
    }

    /**
     * 判断当前是否是唯一平台
     */
    public boolean isSinglePlatformOther(int type) {
        // Gives true only when exactly one platform is bound and it is not the given type. For
        // example, with only type 2 bound and current, asking about type 3 gives true and asking
        // about type 2 gives false.
        return accountInfo != null && accountInfo.getAccountMap().size() == 1 && accountInfo.getCurPlatform() != type;
    }

    public LoginInfo getCurLoginInfo() {
        if (accountInfo != null) {
            int curPlatform = accountInfo.getCurPlatform();
            return accountInfo.getAccountMap().get(curPlatform);
        }
        return null;
    }

    public String getAccid() {
        if (!isLoggedIn()) {
            return "";
        }
        return accountInfo.getAccid();
    }

    public String getMid() {
        if (!isLoggedIn()) {
            return "";
        }
        return accountInfo.getMid();
    }

    public String getMobile() {
        if (!isLoggedIn()) {
            return "";
        }
        return accountInfo.getMobile();
    }

    /**
     * All three must hold: an account is loaded, the current platform has an entry in the account
     * map, and the account is marked online.
     */
    public boolean isLoggedIn() {
        if (accountInfo == null) {
            return false;
        }
        LoginInfo curLoginInfo = getCurLoginInfo();
        if (curLoginInfo == null) {
            return false;
        }
        return accountInfo.isOnLine();
    }

    /**
     * Resets the balance first, then marks the account offline, before switchPlatform saves the
     * account and posts type 6. After that it clears the cached step record and the walk-match
     * notify time. The account object stays loaded, so getLoginTokenRaw still returns its token.
     */
    public void logout() {
        if (accountInfo == null) {
            return;
        }
        BalanceManager.getInstance().reset();
        accountInfo.setOnLine(false);
        switchPlatform(accountInfo, 6);
        SpUtils.putString3("key_cache_step_record", "");
        SpUtils.putLong2("walk_match_show_notify_time", 0L);
    }

    public String getLoginTokenIfOnline() {
        if (!isLoggedIn()) {
            return "";
        }
        return accountInfo.getLoginToken();
    }

    /**
     * Unlike getLoginTokenIfOnline, this skips the online check and returns the stored token even
     * after logout.
     */
    public String getLoginTokenRaw() {
        if (accountInfo == null) {
            return "";
        }
        return accountInfo.getLoginToken();
    }

    public String getAccount() {
        if (!isLoggedIn()) {
            return "";
        }
        LoginInfo loginInfo = getCurLoginInfo();
        if (loginInfo != null) {
            return loginInfo.getAccount();
        }
        return "";
    }

    public String getTsid() {
        if (!isLoggedIn()) {
            return "";
        }
        return accountInfo.getTsid();
    }

    public String getInviteCode() {
        if (!isLoggedIn()) {
            return "";
        }
        return accountInfo.getInviteCode();
    }

    public String getAvatarUrl() {
        LoginInfo primaryInfo = getPrimaryLoginInfo();
        if (primaryInfo != null) {
            return primaryInfo.getFigureurl();
        }
        return "";
    }

    public String getNickname() {
        LoginInfo primaryInfo = getPrimaryLoginInfo();
        return primaryInfo != null ? primaryInfo.getNickname() : "";
    }

    /**
     * Prefers the entry under key 2 whenever one is bound, and falls back to the current
     * platform's entry. For example, when the current platform is 0 and key 2 is also bound, the
     * avatar and nickname come from key 2.
     */
    public LoginInfo getPrimaryLoginInfo() {
        if (!isLoggedIn()) {
            return null;
        }
        Map<Integer, LoginInfo> accountMap = accountInfo.getAccountMap();
        if (accountMap == null) {
            return null;
        }
        if (accountMap.containsKey(2)) {
            return accountMap.get(2);
        }
        return getCurLoginInfo();
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public boolean isHaveInvited() {
        if (!isLoggedIn()) {
            return false;
        }
        return accountInfo.isHaveInvited();
    }
}
