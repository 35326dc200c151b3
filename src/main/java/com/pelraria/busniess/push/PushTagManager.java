/*
 * Builds the STPush tag set for this device at most once per 24 hours. The set holds a fixed
 * android tag, a channel tag, province and city code tags looked up from a bundled asset, and
 * age-bracket and sex tags from the account. The tags collect in a shared static list that
 * syncTags clears first and pushTags sends in one setTag call, so the add methods must run between
 * those two. The sync time is saved after sending whatever the outcome.
 */
package com.pelraria.busniess.push;

import android.content.Context;
import android.text.TextUtils;

import com.my.sdk.stpush.STPushManager;
import com.my.sdk.stpush.open.Tag;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.location.LocationHelper;
import com.pelraria.walkmonkey.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PushTagManager {

    /**
     * Maps province names to codes and is filled once from push_tag.txt. A non-empty map means the
     * file is already loaded.
     */
    private static final Map<String, String> regionTags = new HashMap<>();
    /**
     * Maps city names to codes and is loaded from the same file lines as regionTags.
     */
    private static final Map<String, String> userTags = new HashMap<>();
    private static final ArrayList<Tag> pendingTags = new ArrayList<>();

    public static void syncTags(Context context) {
        long time = SpUtils.getLong2("key_last_set_tag_time", 0L);
        long currentTime = System.currentTimeMillis();
        // 86400000 ms is 24 hours. A stored time of 0 means the first sync always proceeds.
        if ((currentTime - time < 86400000L)) {
            return;
        }
        // The static list is cleared so that tags from an earlier sync are not sent again.
        pendingTags.clear();
        addDeviceTags(context);
        addRegionTags(context);
        addUserTags(context);
        pushTags(context);
        SpUtils.putLong2("key_last_set_tag_time", System.currentTimeMillis());
    }

    /**
     * 添加名为 tag_ + key + value 的标签，已有名称包含 key 的标签时改为新名称
     */
    private static void addTag(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        String newName = "tag_" + key + value;
        if (!TextUtils.isEmpty(value)) {
            boolean containKey = false;
            for (int i = 0; i < pendingTags.size(); i++) {
                Tag oldTag = pendingTags.get(i);
                String oldName = oldTag.getName();
                // Matching is by substring. For key "age_", an existing "tag_age_3" is renamed to
                // the new name instead of a second age tag being added.
                if (!TextUtils.isEmpty(oldName) && oldName.contains(key)) {
                    containKey = true;
                    if (!TextUtils.equals(oldName, newName)) {
                        oldTag.setName(newName);
                    }
                }
            }
            if (!containKey) {
                Tag tag = new Tag();
                tag.setName(newName);
                pendingTags.add(tag);
            }
        }
    }

    private static void loadTagMappings(Context context) {
        // If reading fails partway, the entries loaded so far stay, and this check stops any later
        // reload.
        if (regionTags.size() > 0) {
            return;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("push_tag.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line is split on the letter p. The left side holds the province name and
                // code separated by a space. The right side holds space-separated entries, each a
                // city name and code joined by the letter c. Lines without a p are skipped.
                String[] provinces = line.split("p");
                if (provinces.length < 2) {
                    continue;
                }
                String[] provinceTags = provinces[0].split(" ");
                if (provinceTags.length >= 2) {
                    regionTags.put(LocationHelper.getInstance().stripAdminSuffix(provinceTags[0]), provinceTags[1]);
                }
                String[] cities = provinces[1].split(" ");
                for (String cityTag : cities) {
                    String[] citys = cityTag.split("c");
                    if (citys.length >= 2) {
                        userTags.put(LocationHelper.getInstance().stripAdminSuffix(citys[0]), citys[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void addUserTags(Context context) {
        AccountInfo info = AccountManager.getInstance(context).getAccountInfo();
        if (info == null) {
            return;
        }
        int age;
        String tagKey = "";
        try {
            // A missing or non-numeric age throws and is caught, which leaves tagKey empty, so
            // addTag skips the age tag. For example, age 30 falls in the 25 to 34 bracket and
            // gives "tag_age_3".
            age = Integer.parseInt(info.getAge());
            if (age < 18) {
                tagKey = "1";
            } else if (age <= 24) {
                tagKey = "2";
            } else if (age <= 34) {
                tagKey = "3";
            } else if (age <= 45) {
                tagKey = "4";
            } else {
                tagKey = "5";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String ageStr = tagKey;
        addTag("age_", ageStr);

        String sex = info.getSex();
        // The raw sex value becomes part of "tag_sex_" plus that value, and no tag is added when
        // it is empty.
        addTag("sex_", sex);
    }

    private static void addDeviceTags(Context context) {
        String channel = context.getString(R.string.venc_init);
        channel = channel.replaceAll("\\.", "_");
        Tag tag = new Tag();
        Tag channelTag = new Tag();
        tag.setName("tag_android");
        channelTag.setName("tag_" + channel);
        pendingTags.add(tag);
        pendingTags.add(channelTag);
    }

    private static void addRegionTags(Context context) {
        String city = CommonParams.getCity();
        String province = CommonParams.getProvince();
        // Both province and city must be known. Otherwise no region tags are added and the asset
        // is never loaded.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            return;
        }
        loadTagMappings(context);
        String provinceCode = regionTags.get(province);
        // An unmatched province becomes 00, which also feeds the city fallback below. With no
        // matches at all, the tags are "tag_00" and "tag_0000".
        if (TextUtils.isEmpty(provinceCode)) {
            provinceCode = "00";
        }
        String cityCode = userTags.get(city);
        Tag provinceTag = new Tag();
        Tag cityTag = new Tag();
        // 城市无匹配时使用省份编码 + 00
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = provinceCode + "00";
        }
        provinceTag.setName("tag_" + provinceCode);
        cityTag.setName("tag_" + cityCode);
        pendingTags.add(provinceTag);
        pendingTags.add(cityTag);
    }

    private static void pushTags(Context context) {
        Tag[] data = new Tag[pendingTags.size()];
        pendingTags.toArray(data);
        STPushManager.getInstance().setTag(context, data);
    }
}
