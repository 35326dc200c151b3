/*
 * Bottom tab bar with five tabs (walk, look, make money, mine, huodong), each a container holding
 * a MainTab icon and a text label. A click goes through TabClickListener to selectTab, which
 * either fires a reselect callback or unchecks the current tab, checks the new one, notifies the
 * TabSelectListener and records it in currentTabId. Red points are persisted through SpUtils: the
 * make-money point by the time it was last opened, the huodong point by a boolean flag, the mine
 * point by unread messages or an achievement flag. Under the new-year theme the bar is enlarged
 * and each visible tab is realigned after layout.
 */
package com.pelraria.busniess.main.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.analytics.report.EventReporter;
import com.pelraria.business.analytics.report.ViewReporter;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.message.manager.SystemMessageManager;
import com.pelraria.common.notify.ThemeManager;
import com.pelraria.lib.common.utils.TimeUtils;
import com.pelraria.walkmonkey.R;

import java.util.HashSet;

/**
 * Description:首页底部TabBar
 */

public class MainTabBar extends LinearLayout {

    /**
     * Tab containers; their layout ids are what selectTab, resetCurrentTab and currentTabId
     * compare against.
     */
    private RelativeLayout walkTab, lookTab, makeMoneyTab, mineTab, huodongTab;

    private MainTab walkIcon, lookIcon, makeMoneyIcon, mineIcon, huodongIcon;

    private TextView walkText, lookText, makeMoneyText, mineText, huodongText, makeMoneySignText;

    private ImageView makeMoneyRedPoint, mineRedPoint,huodongRedPoint;
    /**
     * Preference key holding the time, in milliseconds, at which the make-money tab was last
     * opened.
     */
    private final String makeMoneyPointKey = "MAKE_MONEY_POINT";

    private int textColorNormal;
    private int textColorSelected;

    /**
     * Layout id of the selected tab container; it starts as the walk tab, matching the checked
     * state set in initColorsAndIds.
     */
    private int currentTabId;
    /**
     * These static ids are reassigned from the same resource constants by every bar instance in
     * initColorsAndIds.
     */
    public static int walkTabId;
    public static int lookTabId;
    public static int makeMoneyTabId;
    public static int mineTabId;
    public static int huodongTabId;

    /**
     * Must be set through setTabClickCallback before the first tab is selected, since selectTab
     * calls it without a null check.
     */
    private TabSelectListener tabSelectListener;

    private LinearLayout rootLayout;

    public MainTabBar(Context context) {
        super(context);
        initView(context);
    }

    public MainTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The order matters: views must be found before anything touches them, and colors must be
        // loaded before applyTheme uses them.
        inflate(context, R.layout.main_tab_bar, this);
        findViews();
        initColorsAndIds();
        setClickListeners();
        updateMakeMoneyRedPoint();
        updateMineRedPoint();
        applyTheme();
    }

    /**
     * Enlarges the icon to 40dp square and lifts it 15dp above its row, with smaller label text. A
     * tab whose icon or label is not visible is skipped.
     */
    private void alignTab(MainTab mainTab, TextView textView) {
        if (mainTab.getVisibility() != View.VISIBLE
                || textView.getVisibility() != View.VISIBLE) {
            return;
        }
        LinearLayout.LayoutParams mainTabLayoutParams = (LinearLayout.LayoutParams)
                mainTab.getLayoutParams();
        mainTabLayoutParams.width = DensityUtils.dpToPx(40);
        mainTabLayoutParams.height = DensityUtils.dpToPx(40);
        mainTabLayoutParams.topMargin = DensityUtils.dpToPx(-15);
        textView.setTextSize(10f);
        textView.setPadding(0, DensityUtils.dpToPx(3), 0, DensityUtils.dpToPx(3));
        // The pivot is bottom-centre and uses the size set above, which takes effect at the next
        // layout. Example: a 120px wide icon gets pivot x 60.
        mainTab.setPivotX(mainTabLayoutParams.width / 2);
        mainTab.setPivotY(mainTabLayoutParams.height);
    }

    /**
     * Keys already reported by showChannelIcon; each key is reported at most once per bar
     * instance.
     */
    private HashSet<String> reportedEntries = new HashSet<>();

    /**
     * 对应的频道底部icon是否展示进行上报
     *
     * @param key 1-走路 3-赚钱 4-我的
     */
    private void showChannelIcon(String key) {
        // An empty key or one reported before is ignored; otherwise both a show event and a view
        // report are sent.
        if (!TextUtils.isEmpty(key) && !reportedEntries.contains(key)) {
            reportedEntries.add(key);
            EventReporter.reportEvent("1007", "entry", "", "", key, "show");
            ViewReporter.reportView("频道icon", "e5d757cbd67e30ea", "", key, 3, this);
        }
    }

    private void applyTheme() {
        if (ThemeManager.getInstance().isNewYearTheme()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootLayout
                    .getLayoutParams();
            layoutParams.height = DensityUtils.dpToPx(48);
            // Clipping is turned off so an icon lifted by alignTab's negative top margin can draw
            // outside its tab container.
            walkTab.setClipChildren(false);
            huodongTab.setClipChildren(false);
            lookTab.setClipChildren(false);
            makeMoneyTab.setClipChildren(false);
            mineTab.setClipChildren(false);
            // Posted so alignment runs after the current setup; tabs that are not visible then are
            // skipped, which is why the set*TabVisible methods align a tab again when it becomes
            // visible.
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    alignTab(walkIcon, walkText);
                    alignTab(huodongIcon, huodongText);
                    alignTab(lookIcon, lookText);
                    alignTab(makeMoneyIcon, makeMoneyText);
                    alignTab(mineIcon, mineText);

                }
            });
            rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.new_year_tab_bar_bg));
        }
        ThemeManager.getInstance().isCustomMakeMoneyIcon();
        if (ThemeManager.getInstance().isNewYearTheme()) {
            // Only walk gets the selected color, matching the walk tab being selected at start.
            walkText.setTextColor(textColorSelected);
            huodongText.setTextColor(textColorNormal);
            lookText.setTextColor(textColorNormal);
            makeMoneyText.setTextColor(textColorNormal);
            mineText.setTextColor(textColorNormal);
        }
    }

    private void findViews() {
        rootLayout = findViewById(R.id.ll_root);

        walkIcon = findViewById(R.id.iv_walk);
        lookIcon = findViewById(R.id.iv_look);
        makeMoneyIcon = findViewById(R.id.iv_makemoney);
        mineIcon = findViewById(R.id.iv_mine);
        huodongIcon = findViewById(R.id.iv_huodong);

        walkText = findViewById(R.id.tv_walk);
        lookText = findViewById(R.id.tv_look);
        makeMoneyText = findViewById(R.id.tv_makemoney);
        mineText = findViewById(R.id.tv_mine);
        huodongText = findViewById(R.id.tv_huodong);
        makeMoneySignText = findViewById(R.id.tv_makemoney_sign);

        walkTab = findViewById(R.id.rl_walk_tab);
        lookTab = findViewById(R.id.rl_look_tab);
        makeMoneyTab = findViewById(R.id.rl_makemoney_tab);
        mineTab = findViewById(R.id.rl_mine_tab);
        huodongTab = findViewById(R.id.rl_huodong_tab);
        makeMoneyRedPoint = findViewById(R.id.im_makemoney_redpoint);
        mineRedPoint = findViewById(R.id.iv_mine_redpoint);
        huodongRedPoint=findViewById(R.id.iv_huodong_redpoint);
    }

    private void initColorsAndIds() {
        textColorNormal = getResources().getColor(R.color.main_tab_text_color_normal);
        textColorSelected = getResources().getColor(R.color.main_color);
        // The walk tab is selected at start, so its icon and label start in the checked style.
        walkIcon.setChecked(true);
        walkText.setTextColor(textColorSelected);
        currentTabId = R.id.rl_walk_tab;
        walkTabId = R.id.rl_walk_tab;
        lookTabId = R.id.rl_look_tab;
        makeMoneyTabId = R.id.rl_makemoney_tab;
        mineTabId = R.id.rl_mine_tab;
        huodongTabId = R.id.rl_huodong_tab;
    }

    private void setClickListeners() {
        TabClickListener listener = new TabClickListener();
        walkTab.setOnClickListener(listener);
        lookTab.setOnClickListener(listener);
        makeMoneyTab.setOnClickListener(listener);
        mineTab.setOnClickListener(listener);
        huodongTab.setOnClickListener(listener);
    }

    class TabClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            TrackMethodHook.onClick(v);
            selectTab(v.getId());
        }
    }

    /**
     * Unchecks the icon and greys the label of the tab currentTabId points to; an unknown id
     * changes nothing.
     */
    private void resetCurrentTab() {
        switch (currentTabId) {
            case R.id.rl_walk_tab:
                walkIcon.setChecked(false);
                walkText.setTextColor(textColorNormal);
                break;

            case R.id.rl_look_tab:
                lookIcon.setChecked(false);
                lookText.setTextColor(textColorNormal);
                break;

            case R.id.rl_makemoney_tab:
                makeMoneyIcon.setChecked(false);
                makeMoneyText.setTextColor(textColorNormal);
                break;

            case R.id.rl_mine_tab:
                mineIcon.setChecked(false);
                mineText.setTextColor(textColorNormal);
                break;
            case R.id.rl_huodong_tab:
                huodongIcon.setChecked(false);
                huodongText.setTextColor(textColorNormal);
                break;

            default:
                break;
        }
    }

    private void updateMakeMoneyRedPoint() {
        // The point stays hidden while the stored open time falls within today according to
        // TimeUtils.isToday; when nothing is stored, the default 0 is checked.
        long showPointTime = SpUtils.getLong2(makeMoneyPointKey, 0L);
        if (TimeUtils.isToday(showPointTime)) {
            makeMoneyRedPoint.setVisibility(View.GONE);
        } else {
            makeMoneyRedPoint.setVisibility(View.VISIBLE);
        }
    }

    private void hideMakeMoneyRedPoint() {
        makeMoneyRedPoint.setVisibility(View.GONE);
        // Storing the current time keeps updateMakeMoneyRedPoint hiding the point for the rest of
        // the day.
        SpUtils.putLong2(makeMoneyPointKey, System.currentTimeMillis());
    }

    /**
     * Reports each visible tab once via showChannelIcon, using keys "1", "3" and "4" for walk,
     * make money and mine, and MainActivity.merId for huodong.
     */
    public void reportVisibleTabs() {
        if (walkTab.getVisibility() == View.VISIBLE) {
            showChannelIcon("1");
        }
        lookTab.getVisibility();
        if (makeMoneyTab.getVisibility() == View.VISIBLE) {
            showChannelIcon("3");
        }
        if (mineTab.getVisibility() == View.VISIBLE) {
            showChannelIcon("4");
        }
        if (huodongTab.getVisibility() == View.VISIBLE) {
            showChannelIcon(MainActivity.merId);
        }
    }

    public void selectTab(int id) {
        // Tapping the selected tab again only fires its reselect callback; the make-money tab has
        // no reselect callback, so it falls to the default case.
        if (id == currentTabId) {
            switch (currentTabId) {
                case R.id.rl_walk_tab:
                    tabSelectListener.onWalkReselected();
                    break;
                case R.id.rl_look_tab:
                    tabSelectListener.onLookReselected();
                    break;
                case R.id.rl_mine_tab:
                    tabSelectListener.onMineReselected();
                    break;
                case R.id.rl_huodong_tab:
                    tabSelectListener.onHuodongReselected();
                    break;
                default:
                    break;
            }
        } else {
            // Example: with walk selected, tapping mine unchecks walk and greys its label, checks
            // mine, calls onMineSelected and sets currentTabId to the mine tab; a second tap on
            // mine then only calls onMineReselected.
            resetCurrentTab();
            switch (id) {
                case R.id.rl_walk_tab:
                    walkIcon.setChecked(true);
                    walkText.setTextColor(textColorSelected);
                    tabSelectListener.onWalkSelected();
                    currentTabId = R.id.rl_walk_tab;
                    walkIcon.playAnimation();
                    break;

                case R.id.rl_look_tab:
                    lookIcon.setChecked(true);
                    lookText.setTextColor(textColorSelected);
                    tabSelectListener.onLookSelected();
                    currentTabId = R.id.rl_look_tab;
                    lookIcon.playAnimation();
                    break;

                case R.id.rl_makemoney_tab:
                    // The plain icon pair is restored before checking, so the checked state is
                    // applied to the current resources and the sign label is hidden.
                    updateMakeMoneyTab(true);
                    makeMoneyIcon.setChecked(true);
                    makeMoneyText.setTextColor(textColorSelected);
                    tabSelectListener.onMakeMoneySelected();
                    currentTabId = R.id.rl_makemoney_tab;
                    makeMoneyIcon.playAnimation();
                    // Opening the tab also records the time, so the red point stays hidden for the
                    // rest of the day.
                    hideMakeMoneyRedPoint();
                    break;

                case R.id.rl_mine_tab:
                    mineIcon.setChecked(true);
                    mineText.setTextColor(textColorSelected);
                    tabSelectListener.onMineSelected();
                    currentTabId = R.id.rl_mine_tab;
                    mineIcon.playAnimation();
                    break;

                case R.id.rl_huodong_tab:
                    huodongIcon.setChecked(true);
                    huodongText.setTextColor(textColorSelected);
                    tabSelectListener.onHuodongSelected();
                    currentTabId = R.id.rl_huodong_tab;
                    huodongIcon.playAnimation();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * When open is true, hides the sign label and uses the plain normal icon; otherwise it uses
     * the normal icon variant with the sign. When the theme supplies a custom make-money icon, the
     * icons are left unchanged, though opening still hides the label.
     */
    private void updateMakeMoneyTab(boolean open) {
        if (open) {
            makeMoneySignText.setVisibility(View.GONE);
            if (ThemeManager.getInstance().isCustomMakeMoneyIcon()) {
                return;
            }
            makeMoneyIcon.setIconResources(
                    R.drawable.main_tab_makemoney_selected, R.drawable.main_tab_makemoney_normal);
        } else {
            if (ThemeManager.getInstance().isCustomMakeMoneyIcon()) {
                return;
            }
            makeMoneyIcon.setIconResources(
                    R.drawable.main_tab_makemoney_selected, R.drawable.main_tab_makemoney_normal_sign);
        }
    }

    public void showMakeMoneySign(String newUserTitle) {
        updateMakeMoneyTab(false);
        makeMoneySignText.setVisibility(View.VISIBLE);
        // The value "0" gets a fixed label instead of showing the text itself.
        if ("0".equals(newUserTitle)) {
            makeMoneySignText.setText("宝箱");
        } else {
            makeMoneySignText.setText(newUserTitle);
        }
        makeMoneyIcon.updateIcon();
    }

    public void setHuodongTabVisible(boolean visible) {
        int oldVisibility = huodongTab.getVisibility();
        huodongTab.setVisibility(visible ? VISIBLE : GONE);
        // Alignment is redone only when the tab goes from GONE to visible under the new-year
        // theme, because the posted alignTab in applyTheme skipped it while it was hidden; a tab
        // that was INVISIBLE is not realigned.
        if (oldVisibility == View.GONE
                && visible
                && ThemeManager.getInstance().isNewYearTheme()) {
            huodongTab.post(new Runnable() {
                @Override
                public void run() {
                    alignTab(huodongIcon, huodongText);
                }
            });
        }
    }

    public void showListeningTab() {
        huodongTab.setVisibility(View.VISIBLE);
        if (!ThemeManager.getInstance().isNewYearTheme()) {
            huodongIcon.setIconResources(R.drawable.main_tab_listening_selected, R.drawable.main_tab_listening_normal);
            // The red point shows while the stored flag is true, and it defaults to true until
            // clearHuodongRedPoint writes false.
            if (SpUtils.getBoolean2("key_huo_dong_tab_red_point", true)) {
                huodongRedPoint.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setLookTabVisible(boolean visible) {
        int oldVisibility = lookTab.getVisibility();
        lookTab.setVisibility(visible ? VISIBLE : GONE);

        // The same GONE-to-visible rule as setHuodongTabVisible applies to the look tab.
        if (oldVisibility == View.GONE && visible && ThemeManager.getInstance().isNewYearTheme()) {
            lookTab.post(new Runnable() {
                @Override
                public void run() {
                    alignTab(lookIcon, lookText);
                }
            });
        }
    }

    public void showHuodongTab() {
        huodongTab.setVisibility(View.VISIBLE);
        if (!ThemeManager.getInstance().isNewYearTheme()) {
            // The huodong icons are replaced only outside the new-year theme.
            huodongIcon.setIconResources(R.drawable.main_tab_huodong_selected, R.drawable.main_tab_huodong_normal);
        }
    }

    public void setMakeMoneyTabVisible(boolean visible) {
        int oldVisibility = makeMoneyTab.getVisibility();
        makeMoneyTab.setVisibility(visible ? VISIBLE : GONE);

        // The same GONE-to-visible rule as setHuodongTabVisible applies to the make-money tab.
        if (oldVisibility == View.GONE && visible && ThemeManager.getInstance().isNewYearTheme()) {
            makeMoneyTab.post(new Runnable() {
                @Override
                public void run() {
                    alignTab(makeMoneyIcon, makeMoneyText);
                }
            });
        }
    }

    public void clearHuodongRedPoint() {
        // Only the first call while the flag is true writes it and hides the point; later calls do
        // nothing.
        if (SpUtils.getBoolean2("key_huo_dong_tab_red_point", true)) {
            SpUtils.putBooleanSync("key_huo_dong_tab_red_point", false);
            huodongRedPoint.setVisibility(View.GONE);
        }
    }

    public void updateMineRedPoint() {
        // The point shows when there is any unread system message or when the achievement flag is
        // true; the flag defaults to true when it was never stored.
        boolean pushRedPoint = SystemMessageManager.getInstance().getUnreadCount() > 0;
        boolean achievementRedPoint = SpUtils.getBoolean2("key_mine_achievement_redpoint", true);
        boolean totalRedPoint = pushRedPoint || achievementRedPoint;
        mineRedPoint.setVisibility(totalRedPoint ? View.VISIBLE : View.GONE);
    }

    public void showMakeMoneyTab() {
        // Restores the plain make-money icon and hides the sign label that showMakeMoneySign put
        // up.
        updateMakeMoneyTab(true);
        makeMoneyIcon.updateIcon();
    }

    public void setHuoDongTabName(String name) {
        huodongText.setText(name);
    }

    /**
     * Callbacks from selectTab; the make-money tab has a selected callback but no reselected one.
     */
    public interface TabSelectListener {
        void onWalkSelected();

        void onWalkReselected();

        void onHuodongSelected();

        void onHuodongReselected();

        void onLookSelected();

        void onLookReselected();

        void onMakeMoneySelected();

        void onMineSelected();

        void onMineReselected();
    }

    public void setTabClickCallback(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }
}
