package com.pelraria.busniess.walk.manager;

import android.content.Context;

import com.pelraria.business.UrlConstants;
import com.pelraria.busniess.message.view.activity.MessageActivity;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.JsonUtils;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.walkmonkey.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerManager {

    private List<Banner> middleBanners = new ArrayList<>();
    private List<Banner> defaultMiddleBanners = new ArrayList<>();
    private List<Banner> bottomBanners = new ArrayList<>();
    private List<Banner> defaultBottomBanners = new ArrayList<>();
    private List<Banner> sideBanners = new ArrayList<>();
    private List<Banner> floatBanners = new ArrayList<>();
    private List<Banner> extraBanners = new ArrayList<>();
    private List<Banner> popupBanners = new ArrayList<>();

    private static volatile BannerManager instance;

    private BannerManager() {
        initBottomDefaults();
        initMiddleDefaults();
    }

    public static BannerManager getInstance() {
        if (instance == null) {
            synchronized (BannerManager.class) {
                if (instance == null) {
                    instance = new BannerManager();
                }
            }
        }
        return instance;
    }

    private void initBottomDefaults() {
        Banner bottomBanner1 = new Banner();
        bottomBanner1.setLocalImgId(R.drawable.walk_bottom_banner);
        bottomBanner1.setOpen_style(String.valueOf(1));
        bottomBanner1.setJump_url(UrlConstants.walkUrl);
        bottomBanner1.setMer_id("1");
        defaultBottomBanners.add(bottomBanner1);
    }

    private void initMiddleDefaults() {
        Banner banner1 = new Banner();
        banner1.setLocalImgId(R.drawable.walk_middle_banner_day_night_clockin);
        banner1.setTitle("早晚打卡");
        banner1.setOpen_style(String.valueOf(1));
        banner1.setJump_url(UrlConstants.messageUrl);
        defaultMiddleBanners.add(banner1);

        Banner banner2 = new Banner();
        banner2.setLocalImgId(R.drawable.walk_middle_banner_drink);
        banner2.setTitle("喝水打卡");
        banner2.setOpen_style(String.valueOf(1));
        banner2.setJump_url(UrlConstants.activityUrl);
        defaultMiddleBanners.add(banner2);

        Banner banner3 = new Banner();
        banner3.setLocalImgId(R.drawable.walk_middle_banner_match);
        banner3.setTitle("达标赛");
        banner3.setOpen_style(String.valueOf(5));
        defaultMiddleBanners.add(banner3);

        Banner banner4 = new Banner();
        banner4.setLocalImgId(R.drawable.walk_middle_banner_day_fuli);
        banner4.setTitle("每日福利");
        banner4.setOpen_style(String.valueOf(1));
        banner4.setJump_url(UrlConstants.walkUrl);
        defaultMiddleBanners.add(banner4);
    }

    public void onBannerClick(Context context, Banner item) {
        if (item == null) {
            return;
        }
        switch (NumberUtils.parseInt(item.getOpen_style())) {
            case 1:
                PageNavigator.openUrlPage(context, item.getJump_url());
                break;
            case 2:
                PageNavigator.openWalkTab(context);
                break;
            case 3:
                PageNavigator.openMakeMoneyTab(context);
                break;
            case 4:
                PageNavigator.openMineTab(context);
                break;
            case 5:
                PageNavigator.openWalkMatch(context);
                break;
            case 6:
                ActivityUtils.startActivity(context, MessageActivity.class);
                break;
            default:
                break;
        }
    }

    public void setExtraBanners(List<Banner> extraBanners) {
        this.extraBanners = extraBanners;
    }

    public void setBottomBanners(JSONArray jaData) {
        try {
            if (jaData == null) {
                return;
            }
            if (jaData.length() > 0) {
                final List<Banner> banners = new ArrayList<>();
                for (int i = 0; i < jaData.length(); i++) {
                    JSONObject jOBannerItem = jaData.optJSONObject(i);
                    boolean hasSwitch = jOBannerItem.optBoolean("onoff");
                    if (hasSwitch) {
                        banners.add(JsonUtils.fromJson(jOBannerItem.toString(), Banner.class));
                    }
                }

                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        bottomBanners.clear();
                        bottomBanners.addAll(banners);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Banner> getBottomBanners() {
        if (bottomBanners.size() < 1) {
            return defaultBottomBanners;
        }
        return bottomBanners;
    }

    public void setMiddleBanners(JSONArray jaData) {
        try {
            if (jaData == null) {
                return;
            }
            if (jaData.length() > 0) {
                final List<Banner> banners = new ArrayList<>();
                for (int i = 0; i < jaData.length(); i++) {
                    JSONObject jOBannerItem = jaData.optJSONObject(i);
                    boolean hasSwitch = jOBannerItem.optBoolean("onoff");
                    if (hasSwitch) {
                        banners.add(JsonUtils.fromJson(jOBannerItem.toString(), Banner.class));
                    }
                }

                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        middleBanners.clear();
                        middleBanners.addAll(banners);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Banner getPopupBanner() {
        if (popupBanners != null && popupBanners.size() > 0) {
            return popupBanners.get(0);
        }
        return null;
    }

    public void setSideBanners(JSONArray jaData) {
        try {
            if (jaData == null) {
                return;
            }
            if (jaData.length() > 0) {
                final List<Banner> banners = new ArrayList<>();
                for (int i = 0; i < jaData.length(); i++) {
                    JSONObject jOBannerItem = jaData.optJSONObject(i);
                    boolean hasSwitch = jOBannerItem.optBoolean("onoff");
                    if (hasSwitch) {
                        banners.add(JsonUtils.fromJson(jOBannerItem.toString(), Banner.class));
                    }
                }

                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        sideBanners.clear();
                        sideBanners.addAll(banners);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Banner> getSideBanners() {
        return sideBanners;
    }

    public void setFloatBanners(JSONArray jaData) {
        try {
            if (jaData == null) {
                return;
            }
            if (jaData.length() > 0) {
                final List<Banner> banners = new ArrayList<>();
                for (int i = 0; i < jaData.length(); i++) {
                    JSONObject jOBannerItem = jaData.optJSONObject(i);
                    boolean hasSwitch = jOBannerItem.optBoolean("onoff");
                    if (hasSwitch) {
                        banners.add(JsonUtils.fromJson(jOBannerItem.toString(), Banner.class));
                    }
                }

                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        floatBanners.clear();
                        floatBanners.addAll(banners);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Banner> getMiddleBanners() {
        if (middleBanners != null && middleBanners.size() >= 4) {
            return middleBanners;
        }
        return defaultMiddleBanners;
    }

    public void setPopupBanners(JSONArray jaData) {
        try {
            if (jaData == null) {
                return;
            }
            if (jaData.length() > 0) {
                final List<Banner> banners = new ArrayList<>();
                for (int i = 0; i < jaData.length(); i++) {
                    JSONObject jOBannerItem = jaData.optJSONObject(i);
                    boolean hasSwitch = jOBannerItem.optBoolean("onoff");
                    if (hasSwitch) {
                        banners.add(JsonUtils.fromJson(jOBannerItem.toString(), Banner.class));
                    }
                }

                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        popupBanners.clear();
                        popupBanners.addAll(banners);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Banner> getFloatBanners() {
        return floatBanners;
    }

    public List<Banner> getExtraBanners() {
        return new ArrayList<>(extraBanners);
    }


}
