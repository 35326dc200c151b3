/*
 * Runs the app's main tabbed screen: a ViewPager whose pages are built from polling and banner
 * config and are kept both in an ordered list (adapter positions) and in a key-to-page map (tab
 * keys such as "_Walk"). MainTabBar callbacks route every tab change through switchTab, which
 * stores the key in the static currentTabKey, stamps the page's start time, moves the pager and
 * then tells each page whether it is shown. The activity observes EventDispatcher; events can add
 * or remove the optional look, activity and make-money pages through refreshTabs, retry a pending
 * jump or update tab red points. Launch intents, onNewIntent extras and permission results lead to
 * tab selection or to other screens, and back presses need a second press within two seconds to
 * leave.
 */
package com.pelraria.busniess.main.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.location.LocationHelper;
import com.pelraria.business.permission.PermissionUtils;
import com.pelraria.business.analytics.report.EventReporter;
import com.pelraria.business.analytics.report.ViewReporter;
import com.pelraria.business.update.manager.UpdateManager;
import com.pelraria.busniess.appwidget.WalkAppWidgetProvider;
import com.pelraria.busniess.banner.BannerConfigLoader;
import com.pelraria.busniess.login.session.AutoLoginHelper;
import com.pelraria.busniess.main.manager.HomeDialogManager;
import com.pelraria.busniess.main.manager.MainDataManager;
import com.pelraria.busniess.main.manager.PrivacyPermissionHelper;
import com.pelraria.busniess.main.view.pager.BasePage;
import com.pelraria.busniess.main.view.pager.BannerPage;
import com.pelraria.busniess.main.view.pager.ContentPage;
import com.pelraria.busniess.main.view.pager.WalkPager;
import com.pelraria.busniess.main.view.pager.MinePager;
import com.pelraria.busniess.main.view.pager.TaskCenterPager;
import com.pelraria.busniess.main.view.widget.MainTabBar;
import com.pelraria.business.app.settings.ChannelHelper;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.busniess.polling.config2.PollingConfig;
import com.pelraria.busniess.sleep.view.activity.SleepHomeActivity;
import com.pelraria.busniess.taskcenter.api.TaskCenterApi;
import com.pelraria.busniess.walk.manager.SilentDownloadManager;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.busniess.walkmatch.view.activity.WalkMatchActivity;
import com.pelraria.common.adapter.MainPagerAdapter;
import com.pelraria.common.support.CalendarHelper;
import com.pelraria.common.support.CalendarReminder;
import com.pelraria.common.navigation.PageNavigator;
import com.pelraria.common.notify.ThemeManager;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.walkmonkey.R;
import com.xm.xmcommon.XmCommonManager;
import com.xm.xmcommon.business.helper.XmBusinessHelper;
import com.xm.xmlog.XmLogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class MainActivity extends BaseActivity implements Observer {

    /**
     * Set from the banner's mer id when the activity tab is created and reset to "" in initPages
     * and removeHuoDongPage; the value "11" chooses the listening tab style, clears the red point
     * on selection and permits pending jump "19".
     */
    public static String merId = "";
    /**
     * Static and set to "_Walk" in initPages; after refreshTabs removes a page it can name a key
     * no longer in pageMap, which is why readers check containsKey first.
     */
    public static String currentTabKey;

    private ViewPager viewPager;

    private MainTabBar tabBar;
    private View tabLineView;
    private LinearLayout backOtherAppLayout;
    private TextView backNameText;

    private MainPagerAdapter pagerAdapter;

    /**
     * List order defines the pager positions, and pageMap holds the same instances by tab key;
     * every add and remove updates both so selectCurrentPage can go from key to page to index.
     */
    private ArrayList<BasePage> pageList;
    private HashMap<String, BasePage> pageMap;
    /**
     * The four fields below are null while their tab is absent, and those null checks decide
     * whether a tab may be selected.
     */
    private WalkPager walkPage;
    private ContentPage lookPage;
    private TaskCenterPager makeMoneyPage;
    private MinePager minePage;
    private BannerPage huoDongPage;
    /**
     * Millis of the back press that last showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;

    /**
     * True from onPause until 200 ms after onResume; while true, onKeyUp leaves the back key to
     * the superclass.
     */
    private boolean isPaused;
    /**
     * Set by the first touch or by a completed pending jump; once true, handlePendingJump does
     * nothing.
     */
    private boolean hasUserTouched;

    /**
     * Only ever makes the line visible; when the theme disables it, the view keeps its layout
     * visibility.
     */
    private void showTabLine() {
        if (ThemeManager.getInstance().isTabLineEnabled()) {
            tabLineView.setVisibility(View.VISIBLE);
        }
    }

    private void switchTab(String tabKey) {
        // Checked before currentTabKey is overwritten, so the calendar reminder is offered when
        // leaving the make-money tab.
        if (currentTabKey.equals("_MakeMoney")) {
            showGuideDialog();
        }
        currentTabKey = tabKey;
        // The start time is stamped before the pager moves and before onShow, so the page sees its
        // new start time when shown.
        updateCurrentStartTime();
        selectCurrentPage();
        updatePageVisibility();
    }

    /**
     * Returns true only when a page was created, which feeds needRefreshAdapter in refreshTabs; an
     * existing page keeps its old banner and title.
     */
    private boolean addHuoDongPageIfAbsent(Banner banner) {
        if (huoDongPage == null) {
            initHuoDongTab(banner);
            return true;
        }
        return false;
    }

    @Override
    protected boolean shouldWrapContent() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch counts, even one no view consumes, and it is recorded before normal dispatch.
        if (!hasUserTouched) {
            hasUserTouched = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 re-checks permissions before handling the launch tag. 1004 (back from the
        // notification settings) completes the push task if the make-money page exists.
        if (requestCode == 1001) {
            if (PrivacyPermissionHelper.checkPermissions(this)) {
                handleIntentTag();
            }
        } else if (requestCode == 1004) {
            if (makeMoneyPage != null) {
                makeMoneyPage.checkPushTask();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass receives null, so saved state is ignored and initPages always rebuilds
        // every page.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // Views must be bound before initPages, which uses tabBar and viewPager.
        initViews();
        initPages();
        initTabCallback();
        // Runs after the pages exist because it checks lookPage and makeMoneyPage for null.
        handleIntentTag();
        PrivacyPermissionHelper.showPrivacyOrRequestPermissions(this);
        HomeDialogManager.getInstance().scheduleShow(this);
        // Registration is undone in onDestroy; from here on, update receives dispatcher events.
        EventDispatcher.getInstance().addObserver(this);
        showTabLine();
        // Comes after initPages so merId and makeMoneyPage already reflect config when jump tags
        // "19" and "5" are checked.
        handlePendingJump();
        TaskCenterApi.reportSignStatus();
        SilentDownloadManager.getInstance().startSilentDownload(this);
        XmCommonManager.getInstance().init();
    }

    /**
     * Appends the page at the end of pageList, so its pager position depends on what was added
     * before it: right after walk in initPages, or after mine when added later by refreshTabs.
     */
    private void initHuoDongTab(Banner banner) {
        merId = banner.getMer_id();
        huoDongPage = new BannerPage(this, banner);
        pageList.add(huoDongPage);
        pageMap.put("_HuoDong", huoDongPage);
        tabBar.setHuoDongTabName(banner.getTitle());
        tabBar.setHuodongTabVisible(true);
        // merId "11" gives the listening tab presentation; any other id, including "", gives the
        // regular activity tab.
        if (TextUtils.equals("11", merId)) {
            tabBar.showListeningTab();
        } else {
            tabBar.showHuodongTab();
        }
    }

    private void initViews() {
        viewPager = findViewById(R.id.vp_content_pager);
        tabBar = findViewById(R.id.tab_bar);
        tabLineView = findViewById(R.id.v_tab_line);
        backOtherAppLayout = findViewById(R.id.ll_back_other_app);
        backNameText = findViewById(R.id.tv_back_name);
        // The bar is shown only when onResume finds a saved URL in PageNavigator; a tap records
        // the click, then opens that URL.
        backOtherAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                PageNavigator.openCurrentUrl(MainActivity.this);
            }
        });
    }

    private void initPages() {
        // The statics are reset here so that values left by an earlier instance do not leak into
        // this one.
        currentTabKey = "_Walk";
        merId = "";
        pageList = new ArrayList<>();
        pageMap = new HashMap<>();
        walkPage = new WalkPager(this);
        walkPage.setStartTime(System.currentTimeMillis());
        pageList.add(walkPage);
        pageMap.put("_Walk", walkPage);
        boolean hasLook = PollingConfig.isXiaoshipingEnabled();
        tabBar.setLookTabVisible(hasLook);
        // Look and activity tabs are exclusive at startup; the banner is only consulted when the
        // look tab is disabled, and no banner hides the activity tab.
        if (hasLook) {
            lookPage = new ContentPage(this);
            pageList.add(lookPage);
            pageMap.put("_Look", lookPage);
            tabBar.setHuodongTabVisible(false);
        } else {
            Banner banner = BannerConfigLoader.getInstance().getBanner();
            if (banner != null) {
                initHuoDongTab(banner);
            } else {
                tabBar.setHuodongTabVisible(false);
            }
        }

        // Make-money exists only while the verify-code flag is off.
        boolean hasMakeMoney = !PollingConfig.isVerifyCodeEnabled();
        tabBar.setMakeMoneyTabVisible(hasMakeMoney);
        if (hasMakeMoney) {
            makeMoneyPage = new TaskCenterPager(this);
            pageList.add(makeMoneyPage);
            pageMap.put("_MakeMoney", makeMoneyPage);
        }
        // Example: look on and verify-code off gives walk, look, make money, mine at positions 0
        // to 3.
        minePage = new MinePager(this);
        pageList.add(minePage);
        pageMap.put("_Mine", minePage);
        pagerAdapter = new MainPagerAdapter(pageList);
        // Keeps up to three pages on each side of the current one alive; with five pages at
        // position 0, page 4 may be dropped.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        // Registered and started once per creation; onDestroy stops it.
        UpdateManager.getInstance().register(this);
        UpdateManager.getInstance().start();
    }

    private void initTabCallback() {
        // Each selection handler calls switchTab, then reports a view and a click event that
        // differ only in the tab's code: "1" walk, "2" look, "3" make money, "4" mine, "5"
        // activity.
        tabBar.setTabClickCallback(new MainTabBar.TabSelectListener() {
            @Override
            public void onWalkSelected() {
                switchTab("_Walk");
                ViewReporter.reportView("频道icon", "e5d757cbd67e30ea", "", "1", 1, tabBar);
                EventReporter.reportEvent("1007", "entry", "", "",
                        "1", "click");
            }

            @Override
            public void onWalkReselected() {
            }

            @Override
            public void onHuodongSelected() {
                // The tab bar may still deliver this click after the page is removed; returning
                // keeps currentTabKey off a missing key.
                if (huoDongPage == null)
                    return;
                switchTab("_HuoDong");
                if (TextUtils.equals("11", merId)) {
                    tabBar.clearHuodongRedPoint();
                }
                ViewReporter.reportView("频道icon", "e5d757cbd67e30ea", "", "5", 1, tabBar);
                EventReporter.reportEvent("1007", "entry", "", "",
                        "5", "click");
            }

            @Override
            public void onHuodongReselected() {
                if (huoDongPage == null)
                    return;
                // Reselecting the activity tab only broadcasts event 52 through the dispatcher;
                // the page itself is not touched here.
                EventDispatcher.getInstance().postEvent(52);
            }

            @Override
            public void onLookSelected() {
                if (lookPage == null)
                    return;
                switchTab("_Look");
                ViewReporter.reportView("频道icon", "e5d757cbd67e30ea", "", "2", 1, tabBar);
                EventReporter.reportEvent("1007", "entry", "", "",
                        "2", "click");
            }

            @Override
            public void onLookReselected() {
                if (lookPage != null) {
                    // Reselecting the look tab reloads its content instead of switching.
                    lookPage.reloadContent();
                }
            }

            @Override
            public void onMakeMoneySelected() {
                switchTab("_MakeMoney");
                ViewReporter.reportView("频道icon", "e5d757cbd67e30ea", "", "3", 1, tabBar);
                EventReporter.reportEvent("1007", "entry", "", "",
                        "3", "click");
            }

            @Override
            public void onMineSelected() {
                switchTab("_Mine");
                ViewReporter.reportView("频道icon", "e5d757cbd67e30ea", "", "4", 1, tabBar);
                EventReporter.reportEvent("1007", "entry", "", "",
                        "4", "click");
            }

            @Override
            public void onMineReselected() {
            }
        });
    }

    /**
     * Exactly the page matching currentTabKey gets onShow(true) and every other page gets
     * onHide(false); HashMap order makes the call order unspecified, and if the key is missing,
     * all pages are hidden.
     */
    private void updatePageVisibility() {
        Iterator<Map.Entry<String, BasePage>> iterator = pageMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BasePage> entry = iterator.next();
            String curKey = entry.getKey();
            BasePage curPage = entry.getValue();
            if (TextUtils.equals(currentTabKey, curKey)) {
                curPage.onShow(true);
            } else {
                curPage.onHide(false);
            }
        }
    }

    private void selectCurrentPage() {
        // -1 marks not found; a missing key or a page not in the list leaves the pager where it
        // is, and the switch happens without smooth scrolling.
        int itemIndex = -1;
        if (pageMap.containsKey(currentTabKey)) {
            BasePage curPage = pageMap.get(currentTabKey);
            itemIndex = pageList.indexOf(curPage);
        }
        if (itemIndex != -1) {
            viewPager.setCurrentItem(itemIndex, false);
        }
    }

    private void updateCurrentStartTime() {
        if (pageMap.containsKey(currentTabKey)) {
            BasePage curPage = pageMap.get(currentTabKey);
            curPage.setStartTime(System.currentTimeMillis());
        }
    }

    private void handleBackPress() {
        // Example: last at 0, press at 10000 gives a 10000 difference, so toast and last becomes
        // 10000; a press at 11500 differs by 1500 and exits.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastHelper.showResStringLong(R.string.exit_app);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            exitApp();
        }
    }

    private void exitApp() {
        // moveTaskToBack returns false when the task cannot be moved, and only then is the process
        // ended.
        if (!moveTaskToBack(true)) {
            System.exit(0);
        }
    }

    private void refreshTabs() {
        // Posted to the tab bar's queue, so the rebuild runs later on the UI thread, after the
        // caller returns; update case 24 relies on that order.
        tabBar.post(new Runnable() {
            @Override
            public void run() {
                boolean needRefreshUI = false;
                boolean needRefreshAdapter = false;
                boolean hasDeleteLook = false;
                boolean hasAddLook = false;
                boolean hasAddHuodong = false;
                boolean hasDeleteHuodong = false;
                boolean hasAddMakeMoney = false;
                boolean hasDeleteMakeMoney = false;
                boolean hasLook = PollingConfig.isXiaoshipingEnabled();
                // When look is enabled, only the look page is added and any existing activity page
                // stays, so both can be present; otherwise look is removed and the banner decides
                // the activity page.
                if (hasLook) {
                    hasAddLook = addLookPage();
                } else {
                    hasDeleteLook = removeLookPage();
                    Banner banner = BannerConfigLoader.getInstance().getBanner();
                    if (banner != null) {
                        hasAddHuodong = addHuoDongPageIfAbsent(banner);
                    } else {
                        hasDeleteHuodong = removeHuoDongPage();
                    }
                }

                if (!PollingConfig.isVerifyCodeEnabled()) {
                    hasAddMakeMoney = addMakeMoneyPage();
                } else {
                    hasDeleteMakeMoney = removeMakeMoneyPage();
                }
                // needRefreshUI always ends up equal to this value; any add or remove must notify
                // the adapter, which was built with pageList.
                needRefreshAdapter = hasDeleteLook
                        || hasAddLook
                        || hasAddHuodong
                        || hasDeleteHuodong
                        || hasAddMakeMoney
                        || hasDeleteMakeMoney;
                if (needRefreshAdapter) {
                    needRefreshUI = true;
                    pagerAdapter.notifyDataSetChanged();
                }
                if (needRefreshUI) {
                    //兜底，回走路页面
                    if (pageMap.containsKey(currentTabKey)) {
                        selectCurrentPage();
                    } else {
                        tabBar.selectTab(MainTabBar.walkTabId);
                    }
                }

            }
        });
    }

    /**
     * Appends after mine, so the look tab's pager position can differ from startup order;
     * selectCurrentPage finds it by indexOf, so positions stay consistent.
     */
    private boolean addLookPage() {
        if (lookPage == null) {
            lookPage = new ContentPage(MainActivity.this);
            pageList.add(lookPage);
            pageMap.put("_Look", lookPage);
            tabBar.setLookTabVisible(true);
            return true;
        }
        return false;
    }

    private boolean removeLookPage() {
        // The page is destroyed before being unlinked, and the field is cleared so a later add
        // builds a new instance.
        if (lookPage != null && pageList.contains(lookPage)) {
            lookPage.onDestroy();
            pageList.remove(lookPage);
            pageMap.remove("_Look");
            lookPage = null;
            tabBar.setLookTabVisible(false);
            return true;
        }
        return false;
    }

    private boolean removeHuoDongPage() {
        if (huoDongPage != null && pageList.contains(huoDongPage)) {
            huoDongPage.onDestroy();
            pageList.remove(huoDongPage);
            pageMap.remove("_HuoDong");
            huoDongPage = null;
            // Clearing merId makes every later "11" check fail until a new banner sets it.
            merId = "";
            tabBar.setHuodongTabVisible(false);
            return true;
        }
        return false;
    }

    private boolean addMakeMoneyPage() {
        if (makeMoneyPage == null) {
            makeMoneyPage = new TaskCenterPager(MainActivity.this);
            pageList.add(makeMoneyPage);
            pageMap.put("_MakeMoney", makeMoneyPage);
            tabBar.setMakeMoneyTabVisible(true);
            return true;
        }
        return false;
    }

    private boolean removeMakeMoneyPage() {
        if (makeMoneyPage != null && pageList.contains(makeMoneyPage)) {
            makeMoneyPage.onDestroy();
            pageList.remove(makeMoneyPage);
            pageMap.remove("_MakeMoney");
            makeMoneyPage = null;
            tabBar.setMakeMoneyTabVisible(false);
            return true;
        }
        return false;
    }

    private void showGuideDialog() {
        // A successful reminder reports task completion with no callback; failure is ignored.
        CalendarReminder.checkAndShowReminder(this, new CalendarHelper.CalendarCallback() {
            @Override
            public void onSuccess() {
                CalendarReminder.reportTaskCompletion((CalendarReminder.ReminderCallback) null);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    private void handleIntentTag() {
        // Without the required permissions the tag is left unhandled; onRequestPermissionsResult
        // and request 1001 call this again once permissions are granted.
        if (!PermissionUtils.hasRequiredPermissions(this)) {
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // 0, the default when the extra is absent, means no tag; 1 to 4 select tabs, and every
        // other value, negatives included, is passed with "intent_url" to
        // PageNavigator.openByType.
        int intentTag = intent.getIntExtra("intent_tag", 0);
        if (intentTag == 0) {
            return;
        }
        switch (intentTag) {
            case 1:
                tabBar.selectTab(MainTabBar.walkTabId);
                break;
            case 2:
                // Look and make-money tags are dropped when that page does not exist, leaving the
                // current tab.
                if (lookPage == null) {
                    return;
                }
                tabBar.selectTab(MainTabBar.lookTabId);
                break;
            case 3:
                if (makeMoneyPage == null) {
                    return;
                }
                tabBar.selectTab(MainTabBar.makeMoneyTabId);
                break;
            case 4:
                tabBar.selectTab(MainTabBar.mineTabId);
                break;
            default:
                String activityInfo = intent.getStringExtra("intent_url");
                PageNavigator.openByType(this, intentTag, activityInfo);
                break;
        }
    }

    private void handlePendingJump() {
        // Works only while the channel is enabled and before any touch; it is called from onCreate
        // and again on events 2, 18 and 24, so a jump whose condition was not yet met can run
        // later.
        if (!ChannelHelper.isEnabled() || hasUserTouched) {
            return;
        }
        String jumpTag = MainDataManager.getInstance().getJumpTag();
        if (NumberUtils.isEmpty(jumpTag)) {
            return;
        }
        switch (jumpTag) {
            // Each case sets hasUserTouched only when it actually navigates, so a successful jump
            // happens once and a skipped one can be retried.
            case "19":
                // Needs merId "11", that is, an activity tab created from such a banner.
                if (!TextUtils.equals("11", merId)) {
                    return;
                }
                hasUserTouched = true;
                tabBar.selectTab(MainTabBar.huodongTabId);
                break;
            case "5":
                if (makeMoneyPage == null || !pageList.contains(makeMoneyPage)) {
                    return;
                }
                hasUserTouched = true;
                tabBar.selectTab(MainTabBar.makeMoneyTabId);
                break;
            case "10":
                // Tags "10", "12" and "1" all need VIP.
                if (!CommonParams.isVip()) {
                    return;
                }
                hasUserTouched = true;
                ActivityUtils.startActivity(currentActivity, WalkMatchActivity.class);
                break;
            case "12":
                if (!CommonParams.isVip()) {
                    return;
                }
                hasUserTouched = true;
                ActivityUtils.startActivity(currentActivity, SleepHomeActivity.class);
                break;
            case "1":
                if (!CommonParams.isVip()) {
                    return;
                }
                String url = MainDataManager.getInstance().getJumpUrl();
                // An empty jump URL leaves hasUserTouched false, so a later event can still
                // perform the jump.
                if (!NumberUtils.isEmpty(url)) {
                    hasUserTouched = true;
                    com.pelraria.busniess.nativeh5.helper.PageNavigator.startH5ActivityWithUrl(currentActivity, url);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning false after handling stops the superclass from handling back; a key-up while
        // paused or within 200 ms of onResume goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isPaused) {
            handleBackPress();
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null extra is ignored, as are unknown values and optional pages that do not exist.
        String toPage = intent.getStringExtra("to_switch_page");
        if (toPage != null) {
            switch (toPage) {
                case "switch_page_walk":
                    tabBar.selectTab(MainTabBar.walkTabId);
                    break;
                case "switch_page_look":
                    if (lookPage == null) {
                        return;
                    }
                    tabBar.selectTab(MainTabBar.lookTabId);
                    break;
                case "switch_page_make_money":
                    if (makeMoneyPage == null) {
                        return;
                    }
                    tabBar.selectTab(MainTabBar.makeMoneyTabId);
                    break;
                case "switch_page_huodong":
                    if (huoDongPage == null) {
                        return;
                    }
                    tabBar.selectTab(MainTabBar.huodongTabId);
                    break;
                case "switch_page_mine":
                    tabBar.selectTab(MainTabBar.mineTabId);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the current page is told, with onHide(true), unlike the onHide(false) from tab
        // switches.
        if (pageMap.containsKey(currentTabKey)) {
            BasePage curPage = pageMap.get(currentTabKey);
            curPage.onHide(true);
        }
        isPaused = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 1000 is handled; the loop stops at the first READ_PHONE_STATE entry and
        // starts logging only if it was granted.
        if (requestCode == 1000) {
            if (permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            XmLogManager.getInstance().start();
                        }
                        break;
                    }
                }
            }
            // Any denial goes to the privacy helper; only full grant runs dialogs, auto login,
            // location, business init and the launch tag.
            if (!PermissionUtils.isAllGranted(grantResults)) {
                PrivacyPermissionHelper.onPermissionsMissing(this);
            } else {
                HomeDialogManager.getInstance().scheduleShow(this);
                AutoLoginHelper.autoLogin();
                LocationHelper.getInstance().locateWithoutCallback();
                XmBusinessHelper.getInstance().init(this);
                handleIntentTag();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers pages still in the list; pages removed earlier were destroyed when they were
        // removed.
        for (BasePage curPage : pageList) {
            curPage.onDestroy();
        }
        EventDispatcher.getInstance().deleteObserver(this);
        UpdateManager.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause with onShow(false) for the current page only.
        if (pageMap.containsKey(currentTabKey)) {
            BasePage curPage = pageMap.get(currentTabKey);
            curPage.onShow(false);
        }
        tabBar.reportVisibleTabs();
        // Resets the current page's start time so time spent in the background is not counted.
        updateCurrentStartTime();
        // isPaused stays true briefly so a back key-up arriving right after resume is not treated
        // as an exit press.
        tabBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                isPaused = false;
            }
        }, 200);
        if (PageNavigator.hasCurrentUrl()) {
            backOtherAppLayout.setVisibility(View.VISIBLE);
        } else {
            backOtherAppLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Events that are not ActionParam are ignored.
        if (arg instanceof ActionParam) {
            ActionParam action = (ActionParam) arg;
            switch (action.getType()) {
                // Types 2 and 18 retry the pending jump, then share type 3's sign-status report,
                // which is skipped while the make-money tab is current.
                case 2:
                case 18:
                    handlePendingJump();
                    // falls through
                case 3:
                    if (!"_MakeMoney".equals(currentTabKey)) {
                        TaskCenterApi.reportSignStatus();
                    }
                    break;
                case 24:
                    // handlePendingJump below runs before the posted refresh, so it sees the tab
                    // state from before this event.
                    refreshTabs();
                    handlePendingJump();
                    WalkAppWidgetProvider.updateWidget(currentActivity);
                    break;
                case 20:
                    tabBar.updateMineRedPoint();
                    break;
                case 38:
                    // Type 38 carries a String; the sign is shown only when the user is not
                    // already on make-money.
                    String type = (String) action.getData();
                    if (!"_MakeMoney".equals(currentTabKey)) {
                        tabBar.showMakeMoneySign(type);
                    }
                    break;
                case 23:
                    tabBar.updateMineRedPoint();
                    break;
                case 6:
                    tabBar.showMakeMoneyTab();
                    // Writes "" under this key along with showing the make-money tab and
                    // refreshing the widget.
                    SpUtils.putString3("key_listening_duration_with_time", "");
                    WalkAppWidgetProvider.updateWidget(currentActivity);
                    break;
                case 14:
                    // The dialog is not scheduled once the activity is finishing or destroyed.
                    if (isFinishingOrDestroyed()) {
                        return;
                    }
                    HomeDialogManager.getInstance().scheduleShow(this);
                    break;
                default:
                    break;
            }
        }
    }
}
