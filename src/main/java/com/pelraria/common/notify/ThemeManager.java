package com.pelraria.common.notify;

/**
 * The seasonal skin in force (new-year tab bar, hat on the avatar, dark bubbles...). The cloud
 * config as PollingConfigParser reads it carries no theme section, so the standard skin (style 0,
 * every themed part off) is what the app shows.
 */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /** 0 for the standard skin; handed to H5 pages as "themestyle". */
    public int getThemeStyle() {
        return 0;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isNewYearTheme() {
        return false;
    }

    public boolean isTabLineEnabled() {
        return false;
    }

    public boolean isCustomMakeMoneyIcon() {
        return false;
    }

    public boolean isDarkTheme() {
        return false;
    }

    public boolean isBonusHidden() {
        return false;
    }

    public boolean isHatVisible() {
        return false;
    }

    public boolean isHatAdjusted() {
        return false;
    }
}
