/*
 * Hosts the walk tab's header and an inner ViewPager of BasePage children, and forwards show and
 * hide to whichever child is current. Children are registered both in the pages list, in adapter
 * order, and in pageMap by key. The static currentKey names the current child, and selectPage
 * moves it when the ViewPager reports a new page. Each onShow also refreshes the day mode,
 * requests weather into weatherCallback and may show the desktop widget promotion dialog; the top
 * banners are bound once, at setup.
 */
package com.pelraria.busniess.main.view.pager;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.analytics.report.ViewReporter;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.business.utils.UpdateStatus;
import com.pelraria.busniess.appwidget.AppWidgetHelper;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.busniess.walk.helper.UniqueEventReporter;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.busniess.weather.bean.WeatherData;
import com.pelraria.busniess.weather.repository.WeatherRepository;
import com.pelraria.busniess.weather.utils.WeatherIconMapper;
import com.pelraria.common.adapter.HomePagerAdapter;
import com.pelraria.common.view.magicindicator.MagicIndicator;
import com.pelraria.common.view.magicindicator.ViewPagerHelper;
import com.pelraria.common.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pelraria.common.view.magicindicator.buildins.commonnavigator.base.CommonNavigatorAdapter;
import com.pelraria.common.view.magicindicator.buildins.commonnavigator.base.IPagerIndicator;
import com.pelraria.common.view.magicindicator.buildins.commonnavigator.base.IPagerTitleView;
import com.pelraria.common.view.magicindicator.buildins.commonnavigator.indicator.LinePagerIndicator;
import com.pelraria.common.view.magicindicator.buildins.commonnavigator.titles.TextPagerTitleView;
import com.pelraria.common.view.widget.dialog.OpenWidgetDialog;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WalkPager extends BasePage implements View.OnClickListener {

    private FragmentActivity activity;

    private ViewPager viewPager;
    private MagicIndicator indicator;
    private CommonNavigator navigator;
    private LinearLayout weatherLayout;
    private ImageView weatherIcon;
    private TextView weatherText;

    /**
     * The same child objects sit in pages, indexed by ViewPager position, and in pageMap under a
     * string key; selectPage links the two by object identity.
     */
    private ArrayList<BasePage> pages;
    private HashMap<String, BasePage> pageMap;

    private WalkPager2 walkPage;
    private HomePagerAdapter adapter;

    private List<String> titles;
    /**
     * Every title view the navigator adapter builds is appended here.
     */
    private List<TextPagerTitleView> titleViews = new ArrayList<>();

    /**
     * Static, so one value is shared by every WalkPager instance and outlives any single one;
     * setupPages resets it to "_Walk".
     */
    private static String currentKey;

    private ImageView topOne;
    private ImageView topTwo;

    public WalkPager(FragmentActivity activity) {
        super(activity);
        setup(activity);
    }

    /**
     * Hides the child under currentKey with onHide(false). It then scans pageMap for the entry
     * holding the very same object as pages[position], makes that key current and shows it with
     * onShow(true). If that page is missing from pageMap, the old page is still hidden and
     * currentKey does not change.
     */
    private void selectPage(int position) {
        BasePage page = pages.get(position);
        if (pageMap.containsKey(currentKey)) {
            pageMap.get(currentKey).onHide(false);
        }
        Set<Map.Entry<String, BasePage>> entrySet = pageMap.entrySet();
        for (Map.Entry<String, BasePage> entry : entrySet) {
            String key = entry.getKey();
            BasePage page1 = entry.getValue();
            if (page == page1) {
                currentKey = key;
                page1.onShow(true);
                break;
            }
        }
    }

    private void setup(FragmentActivity activity) {
        this.activity = activity;
        inflate(activity, R.layout.main_walk_pager, this);
        bindViews();
        setupPages();
    }

    private void bindBanner(ImageView imageView, Banner banner) {
        // Loads the image once. Each click opens the banner through BannerManager and reports a
        // view carrying the banner's mer_id. The event reported below fires each time a banner is
        // bound, not on click.
        ImageLoader2.loadImage((Context) activity, imageView, banner.getImg_url());
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackMethodHook.onClick(v);
                BannerManager.getInstance().onBannerClick(activity, banner);
                ViewReporter.reportView("右上角云控位", "a4c826df9c482540", "", banner.getMer_id(),
                        3,
                        imageView);
            }
        });
        UniqueEventReporter.reportEvent("右上角云控位", "a4c826df9c482540", "", "" + banner.getMer_id(),
                3,
                imageView);
    }

    private void bindViews() {
        viewPager = findViewById(R.id.viewpage);
        indicator = findViewById(R.id.magic_indicator);
        weatherLayout = findViewById(R.id.ll_weather);
        weatherIcon = findViewById(R.id.iv_weather);
        weatherText = findViewById(R.id.tv_weather);
        topOne = findViewById(R.id.iv_top_one);
        topTwo = findViewById(R.id.iv_top_two);
        weatherLayout.setOnClickListener(this);
        View view = findViewById(R.id.view_top);
        ScreenUtils.fitStatusBar(activity, view);
    }

    /**
     * The adapter needs pages and titles filled first. currentKey is set before selectWalkPage, so
     * any selectPage that call triggers hides and shows against the walk entry.
     */
    private void setupPages() {
        titles = new ArrayList<>();
        pageMap = new HashMap<>();
        pages = new ArrayList<>();
        titles.add("健走");
        // 步行页面
        walkPage = new WalkPager2(activity);
        pages.add(walkPage);
        pageMap.put("_Walk", walkPage);
        UniqueEventReporter.reportEventWithKey("1010090", "entry", "", "", "2", "show");

        adapter = new HomePagerAdapter(pages, titles);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        currentKey = "_Walk";
        setupIndicator();
        selectWalkPage();
        // The indicator is 60dp wide per page; one page gives 60dp.
        indicator.getLayoutParams().width = pages.size() * DensityUtils.dpToPx(60);
        refreshTopBanners();
    }

    private void refreshTopBanners() {
        List<Banner> list = BannerManager.getInstance().getSideBanners();
        // Zero side banners hide both views. One shows only topOne. Two or more fill topOne and
        // topTwo with the first two and ignore the rest.
        if (list.size() > 0) {
            if (list.size() == 1) {
                topOne.setVisibility(VISIBLE);
                topTwo.setVisibility(GONE);
                bindBanner(topOne, list.get(0));
            } else {
                topOne.setVisibility(VISIBLE);
                topTwo.setVisibility(VISIBLE);
                bindBanner(topOne, list.get(0));
                bindBanner(topTwo, list.get(1));
            }
        } else {
            topOne.setVisibility(GONE);
            topTwo.setVisibility(GONE);
        }
    }

    private void setupIndicator() {
        navigator = new CommonNavigator(activity);
        navigator.setScrollPivotX(0.65f);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tabs mirror titles; a null titles list gives zero tabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A 15dp by 3dp rounded line in main_color, accelerating at its start and
                // decelerating at its end.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(DensityUtils.dpToPx(3));
                indicator.setLineWidth(DensityUtils.dpToPx(15));
                indicator.setRoundRadius(DensityUtils.dpToPx(3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(activity.getResources().getColor(R.color.main_color), activity.getResources().getColor(R.color.main_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                String title = titles.get(position);
                TextPagerTitleView view = new TextPagerTitleView(activity);
                TextView text = view.getTextView();
                text.setText(title);
                view.setSelectedSize(DensityUtils.spToPx(17.0f));
                view.setNormalSize(DensityUtils.spToPx(16.0f));
                view.setNormalColor(ResourceUtils.getColor(R.color.christmas_walk_item_title_unselect));
                view.setSelectedColor(ResourceUtils.getColor(R.color.christmas_walk_item_title_select));
                // The captured position is the title's index, which matches the page index because
                // titles and pages are filled in the same order.
                text.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackMethodHook.onClick(v);
                        viewPager.setCurrentItem(position);
                    }
                });
                titleViews.add(view);
                return view;
            }
        });
        indicator.setNavigator(navigator);
        // Only onPageSelected has work to do: it passes the new position to selectPage.
        ViewPagerHelper.bind(indicator, viewPager, new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void openWeather() {
        PageNavigator.openUrlPage(activity, UrlConstants.rewardUrl);
        ViewReporter.reportView("天气部件", "3956dbcf335e9fa6", "", "", 1,
                weatherLayout);
    }

    /**
     * onUnavailable always swaps in the icon_home_weather_duoyun drawable and the weather_air
     * string and then reports a view of weatherLayout.
     */
    private WeatherRepository.WeatherCallback weatherCallback = new WeatherRepository.WeatherCallback() {
        @Override
        public void onWeatherLoaded(boolean success, WeatherData data) {
            // The flag only marks the first delivery of a cached answer; every answer is shown.
            // With null data the icon and text keep what they showed before and no view is
            // reported. The temperature gets a suffix, e.g. "23" shows as "23°C".
            if (data != null) {
                int weatherId = NumberUtils.parseInt(data.getWtid());
                int iconRes = WeatherIconMapper.getIconRes(weatherId, false);
                weatherIcon.setImageResource(iconRes);
                String temp = data.getTc();
                weatherText.setText(temp + "°C");
                ViewReporter.reportView("天气部件", "3956dbcf335e9fa6", "", "", 1,
                        weatherLayout);
            }
        }

        @Override
        public void onUnavailable() {
            weatherIcon.setImageResource(R.drawable.icon_home_weather_duoyun);
            weatherText.setText(R.string.weather_air);
            ViewReporter.reportView("天气部件", "3956dbcf335e9fa6", "", "", 1,
                    weatherLayout);
        }
    };

    /**
     * 显示添加桌面挂件的推广弹框
     * 最多弹5次，距上次弹框需分别满0h、24h、72h、120h、120h，且计数分别达到0、1、3、5、5
     */
    private void showPromoDialog() {
        // First opens and non-VIP users return before anything is counted. Every later call
        // increments the daily show count, even if the checks below then stop the dialog.
        if (OpenWidgetDialog.isFirstOpen() || !CommonParams.isVip()) {
            return;
        }
        OpenWidgetDialog.incrementDailyShowCount();

        if (!UpdateStatus.canShowPopup() || UpdateStatus.blocked) {
            return;
        }

        // count is how many times the dialog has been shown; stopping at 5 also keeps count a
        // valid index into the two threshold arrays.
        int count = SpUtils.getInt2(OpenWidgetDialog.getShowCountKey(), 0);
        // 已添加挂件或已弹框5次，不弹
        if (AppWidgetHelper.isAddWidget() || count >= 5) {
            return;
        }

        int[] needHours = {0, 24, 72, 120, 120};
        int[] needPlugTime = {0, 1, 3, 5, 5};
        int step = SpUtils.getInt2(OpenWidgetDialog.getShowDayNumKey(), 0);
        long showTime = SpUtils.getLong2(OpenWidgetDialog.getShowTimeKey(), 0L);
        // Whole hours since the last show, rounded down: 90 minutes gives 1. With no saved time,
        // showTime is 0, so hours is huge and only the step check matters.
        long hours = (System.currentTimeMillis() - showTime) / 3600000;
        // 计数或距上次弹框的时间未满足
        if (step < needPlugTime[count] || hours < needHours[count]) {
            return;
        }

        // 这次满足弹框的条件，可以弹框
        OpenWidgetDialog dialog = new OpenWidgetDialog.Builder(activity).build();
        // If the activity is finishing, nothing is shown or saved, so the next call retries with
        // the same count.
        if (!activity.isFinishing()) {
            dialog.show();
            OpenWidgetDialog.widgetShown = true;
            // After a show, blocked is raised, count goes up by one, the show time becomes now and
            // step restarts at 0, so the next threshold is measured from this show.
            UpdateStatus.blocked = true;
            SpUtils.putInt2(OpenWidgetDialog.getShowCountKey(), count + 1);
            SpUtils.putLong2(OpenWidgetDialog.getShowTimeKey(), System.currentTimeMillis());
            SpUtils.putInt2(OpenWidgetDialog.getShowDayNumKey(), 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys every child page; pageMap holds the same objects, so it needs no separate pass.
        for (BasePage page : pages) {
            page.onDestroy();
        }
    }

    @Override
    public void onShow(boolean fromWindow) {
        super.onShow(fromWindow);
        // Runs on every show. Day mode and weather refresh first, then the current child is shown
        // with the same fromWindow flag, and last the promo dialog is considered.
        StepManager.getInstance().refreshDayMode();

        // 刷新一下天气显示
        WeatherRepository.getInstance().requestWeather(weatherCallback);

        if (pageMap.containsKey(currentKey)) {
            pageMap.get(currentKey).onShow(fromWindow);
        }

        // 显示推广挂件弹框
        showPromoDialog();
    }

    public void selectWalkPage() {
        // indexOf compares with equals; -1 means the walk page is not in pages, and nothing
        // changes.
        int walkIndex = pages.indexOf(walkPage);
        if (walkIndex != -1) {
            viewPager.setCurrentItem(walkIndex);
        }
    }

    @Override
    public void onHide(boolean fromWindow) {
        super.onHide(fromWindow);
        // Only the child under currentKey receives onHide, with the same fromWindow flag.
        if (pageMap.containsKey(currentKey)) {
            pageMap.get(currentKey).onHide(fromWindow);
        }
    }


    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        // The click has already been tracked when this returns on a false ClickUtils.canClick();
        // only ll_weather has a case.
        if (!ClickUtils.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_weather:
                openWeather();
                break;
            default:
                break;
        }
    }
}
