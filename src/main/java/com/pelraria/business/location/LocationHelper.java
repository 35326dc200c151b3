/*
 * Keeps the device's last known province, city, district, street, POI name and coordinates in a
 * process-wide singleton, refreshed from a one-shot AMap fix or, when that is not possible, from a
 * server lookup. locate picks the path: with location permissions and privacy consent it starts a
 * high-accuracy fix, whose listener may chain into a battery-saving retry when the province comes
 * back empty; otherwise, or after a failed fix, requestServerLocation posts to the server unless
 * its cached answer is still fresh. Every successful update writes all fields to preferences, and
 * the constructor reads them back, so getters return the last persisted values even before any
 * fix. At most one AMapLocationClient exists at a time, and each listener destroys it before
 * acting so that the next stage can create its own.
 */
package com.pelraria.business.location;

import android.Manifest;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.pelraria.business.AppGlobals;
import com.pelraria.business.R;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.permission.PermissionUtils;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.business.http.RequestParams;
import com.pelraria.business.location.bean.ServerLocationInfo;
import com.pelraria.business.utils.ResourceUtils;
import com.pelraria.lib.common.utils.JsonUtils;
import com.pelraria.lib.common.utils.NumberUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取定位信息 定位权限
 */
public class LocationHelper {

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance.
     */
    private static volatile LocationHelper sInstance;

    private String province; //地址信息：获得省份。
    private String city; //地址信息：获得城市。
    private String district; //地址信息：获得区县。
    private String street; //地址信息：获得街道信息。
    private String poiName; //当前位置的POI名称。
    private String longitude; //位置信息：获得经度。
    private String latitude; //位置信息：获得纬度。
    private String locateStyle; //定位信息：此次定位依成功时使用的策略。

    /**
     * Non-null only while a fix is pending; both start methods do nothing while it is set, and
     * stopLocation clears it.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private PrimaryLocationListener primaryListener;
    private BatterySavingLocationListener batterySavingListener;

    private LocationHelper() {
        // Loads the persisted values so getters return the previous session's location until a new
        // fix or server answer arrives.
        restoreLastLocation();
    }

    public static LocationHelper getInstance() {
        if(null == sInstance) {
            synchronized (LocationHelper.class) {
                if(null == sInstance) {
                    sInstance = new LocationHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 自定义地位回调
     */
    public interface LocationCallback {
        //定位成功
        void onSuccess();
        //定位失败
        void onFailure();
        //定位成功 且 定位发生了改变
        void onLocationChanged2();
    }

    /**
     * Handles the high-accuracy fix. On success it reports any coordinate change and saves the
     * fix, then either finishes or, when the province is empty, retries in battery-saving mode. On
     * error it falls back to the server.
     */
    private class PrimaryLocationListener implements AMapLocationListener {

        private LocationCallback callback;

        public PrimaryLocationListener(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Must run first: it nulls locationClient, and without that startBatterySavingLocation
            // below would see a live client and do nothing.
            stopLocation();

            if(null != aMapLocation && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // Runs before saveLocation because it compares against the stored coordinates that
                // saveLocation overwrites. With an empty province the fix is still saved, and
                // onLocationChanged2 may already have fired before the retry starts.
                checkLocationChange(aMapLocation, callback);
                saveLocation(aMapLocation);

                if(TextUtils.isEmpty(aMapLocation.getProvince())) {
                    startBatterySavingLocation(callback);
                } else {
                    if(null != callback) {
                        callback.onSuccess();
                    }
                }
            } else {
                // The caller's onFailure fires at once; a server answer, if one comes, updates the
                // fields later and reports nothing to the callback.
                requestServerLocation();

                if(null != callback) {
                    callback.onFailure();
                }
            }
        }
    }

    /**
     * Second stage, reached only after a primary fix without a province. Unlike the primary path,
     * it saves nothing unless the province is present, and it never calls onLocationChanged2.
     */
    private class BatterySavingLocationListener implements AMapLocationListener {

        private LocationCallback callback;

        public BatterySavingLocationListener(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            stopLocation();

            if(null != aMapLocation && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS
                    && !TextUtils.isEmpty(aMapLocation.getProvince())) {
                saveLocation(aMapLocation);
                if(null != callback)
                    callback.onSuccess();
            } else {
                requestServerLocation();
                if(null != callback)
                    callback.onFailure();
            }
        }
    }

    private void saveLocation(AMapLocation aMapLocation) {
        if(null == aMapLocation)
            return;
        // province becomes null when the fix has none, because getShortProvince returns null for
        // empty input.
        province = getShortProvince(aMapLocation.getProvince());//11省 4市 五个自治区--获取省份：11省 4市 五个自治区
        city = stripAdminSuffix(aMapLocation.getCity());//获取城市:去掉后缀
        district = aMapLocation.getDistrict();//获得区县。
        street = aMapLocation.getStreet();//获得街道。
        poiName = aMapLocation.getPoiName();//获得POI名称。
        longitude = String.valueOf(aMapLocation.getLongitude());//经度。
        latitude = String.valueOf(aMapLocation.getLatitude());//纬度。
        locateStyle = "1";//定位信息：此次定位依成功时使用的策略。
        saveLastLocation();
    }

    /**
     * 检查更新的信息是否和本次的信息不一致
     * @param aMapLocation  定位成功的信息
     * @param callback
     */
    private void checkLocationChange(AMapLocation aMapLocation, LocationCallback callback) {
        // With no callback there is nobody to notify, so no comparison is made.
        if(null == aMapLocation || callback == null) {
            return;
        }
        try {
            // Old and new values are both floored to three decimals and compared as strings, so
            // moves inside the same 0.001-degree cell are ignored: 120.12345 and 120.1239 both
            // give 120.123, while 120.1241 gives 120.124 and triggers onLocationChanged2.
            DecimalFormat f1=new DecimalFormat("#.000"); //经纬度保留三位小数
            f1.setRoundingMode(RoundingMode.FLOOR);
            String oldLongitude = f1.format(NumberUtils.toDouble(longitude));
            String oldLatitude = f1.format(NumberUtils.toDouble(latitude));
            String newLongitude = f1.format(aMapLocation.getLongitude());
            String newLatitude = f1.format(aMapLocation.getLatitude());

            if(!TextUtils.equals(oldLongitude, newLongitude) || !TextUtils.equals(oldLatitude, newLatitude)) {
                callback.onLocationChanged2();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存服务器定位的信息
     * @param position
     */
    private void saveServerPosition(ServerLocationInfo.Position position) {
        if(null == position)
            return;
        province = getShortProvince(position.getProvince());//11省 4市 五个自治区--获取省份：11省 4市 五个自治区
        city = stripAdminSuffix(position.getCity());//获取城市:去掉后缀

        district = position.getCountry();//获得区县。
        // A server position has no street, POI or coordinates, so these are cleared rather than
        // left over from an earlier device fix.
        street = "";//获得街道。
        poiName = "";//获得POI名称。
        longitude = ""; //经度。
        latitude = ""; //纬度。
        locateStyle = "2"; //1 表示正常定位，2表示服务器定位
        saveLastLocation();
    }

    /**
     * 去除后缀 包含XX 包含 省 市 自治州 自治区 地区 新区...
     * @param city
     * @return 新city名字
     */
    public String stripAdminSuffix(String city) {
        if (TextUtils.isEmpty(city)) {
            // Null or empty input yields an empty string, unlike getShortProvince, which yields
            // null.
            return "";
        }

        // 城市所有可能的后缀
        String temp = "省|市|自治州|自治区|地区|林区|自治|特别行政区|新区";

        // replaceFirst removes only the first match, wherever it occurs, not necessarily at the
        // end. Alternatives are tried left to right at each position, so 自治州 and 自治区 win over the
        // shorter 自治. Example: 杭州市 becomes 杭州.
        Pattern p = Pattern.compile(temp);
        Matcher m = p.matcher(city);

        if(m.find()){
            city = m.replaceFirst("");
        }
        return city;
    }

    /**
     * 如果只需要定位到省市，不需要获取详细信息，使用本方法，
     * 内部是调用的定位服务分级定位，不带最后的定位回调
     */
    public void locateWithoutCallback() {
        locate(null);
    }

    /**
     * 获取定位信息
     */
    public void locate(LocationCallback callback) {
        // The device is located only when both permissions are granted and the privacy policy is
        // agreed (isPrivacyPolicyAgreed()). In every other case the server location is used.
        // callback may be null.
        if(PermissionUtils.hasPermissions(AppGlobals.getContext(), Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.ACCESS_COARSE_LOCATION)
                && CommonParams.isPrivacyPolicyAgreed()) {
            startPrimaryLocation(callback);
        } else {
            // On this path the callback is never invoked.
            requestServerLocation();
        }
    }

    private void startPrimaryLocation(LocationCallback callback) {
        try {
            // If a fix is already pending, the call does nothing, and this call's callback is
            // never invoked.
            if(null == locationClient) {
                // 初始化定位
                primaryListener = new PrimaryLocationListener(callback);
                // 初始化AMapLocationClientOption对象
                locationOption = new AMapLocationClientOption();
                // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // 设置单次定位
                locationOption.setOnceLocation(true);
                // 初始化定位客户端
                locationClient = new AMapLocationClient(AppGlobals.getContext());
                // 设置定位参数
                locationClient.setLocationOption(locationOption);
                // 设置定位监听 //设置定位回调监听
                locationClient.setLocationListener(primaryListener);
                //启动定位
                locationClient.startLocation();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            // A failure to create or start the client is reported to the caller; the server
            // fallback is not tried here.
            if(null != callback) {
                callback.onFailure();
            }
        }
    }

    /**
     * Same setup as the primary path, but in Battery_Saving mode with its own listener. It runs
     * only from PrimaryLocationListener, after stopLocation has cleared the client.
     */
    private void startBatterySavingLocation(LocationCallback callback) {
        try {
            if(null == locationClient) {
                batterySavingListener = new BatterySavingLocationListener(callback);
                // 初始化AMapLocationClientOption对象
                locationOption = new AMapLocationClientOption();
                // 设置定位模式为 AMapLocationMode.Battery_Saving，低功耗模式。
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                // 设置单次定位
                locationOption.setOnceLocation(true);
                // 初始化定位客户端
                locationClient = new AMapLocationClient(AppGlobals.getContext());
                // 设置定位参数
                locationClient.setLocationOption(locationOption);
                // 设置定位监听 //设置定位回调监听
                locationClient.setLocationListener(batterySavingListener);
                //启动定位
                locationClient.startLocation();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if(null != callback) {
                callback.onFailure();
            }
        }
    }

    /**
     * 停止定位并释放定位客户端
     */
    private void stopLocation(){
        try {
            // 停止定位
            if(null != locationClient) {
                locationClient.stopLocation();
                // onDestroy releases the client; nulling both fields lets the next start method
                // build a fresh one.
                locationClient.onDestroy();
                locationClient = null;
                locationOption = null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 请求server位置信息
     */
    private void requestServerLocation() {
        // A fresh cached server answer suppresses the request, and the fields keep whatever they
        // hold now.
        if (isServerLocationExpired()) {
            Map<String, String> m = new HashMap<>();
            RequestParams params = new RequestParams.RequestBuilder()
                    .setUrl(UrlConstants.posUrl)
                    .setParams(m)
                    .setMethod("POST")
                    .setRequestEncryption("e_j")
                    .build();

            HttpRequest.sendRequest(params, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    try {
                        ServerLocationInfo serLoc = JsonUtils.fromJson(result, ServerLocationInfo.class);
                        // Only status 1 with a position is stored. startTime is stamped locally
                        // before saving so that isServerLocationExpired can measure the answer's
                        // age; the whole response, including its cache value, is kept under
                        // key_server_location.
                        if (serLoc.getStatus() == 1) {
                            ServerLocationInfo.Position position = serLoc.getPosition();
                            if (position != null) {
                                serLoc.setStartTime(System.currentTimeMillis());
                                SpUtils.putString3("key_server_location", new Gson().toJson(serLoc));

                                saveServerPosition(position);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Network errors are ignored, and the stored location and cached answer stay as
                // they were.
                @Override
                public void onFailure(String error) {
                }
            });
        }
    }

    /**
     * Each field has its own preference key, and restoreLastLocation reads it back under the same
     * name.
     */
    private void saveLastLocation() {
        SpUtils.putString3("last_location_city", city);
        SpUtils.putString3("last_location_province", province);
        SpUtils.putString3("last_location_district", district);
        SpUtils.putString3("last_location_street", street);
        SpUtils.putString3("last_location_poi_name", poiName);
        SpUtils.putString3("last_location_lat", latitude);
        SpUtils.putString3("last_location_lng", longitude);
        SpUtils.putString3("last_location_by_which_style", locateStyle);
    }

    private void restoreLastLocation() {
        province = SpUtils.getString3("last_location_province", "");
        city = SpUtils.getString3("last_location_city", "");
        district = SpUtils.getString3("last_location_district", "");
        street = SpUtils.getString3("last_location_street", "");
        poiName = SpUtils.getString3("last_location_poi_name", "");
        latitude = SpUtils.getString3("last_location_lat", "");
        longitude = SpUtils.getString3("last_location_lng", "");
        locateStyle = SpUtils.getString3("last_location_by_which_style", "");
    }

    /**
     * Expired means there is no stored answer, an unreadable one, or more elapsed milliseconds
     * since startTime than cache. Example: saved at 1,000,000 and now 1,500,000 gives 500,000;
     * with cache 600000 the answer is still fresh and no request is sent.
     */
    private boolean isServerLocationExpired() {
        String json = SpUtils.getString3("key_server_location", "");
        if (TextUtils.isEmpty(json))
            return true;

        try {
            ServerLocationInfo serLoc = new Gson().fromJson(json, ServerLocationInfo.class);

            long diff = System.currentTimeMillis() - serLoc.getStartTime();
            return diff > serLoc.getCache();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * These getters return in-memory values, which can lag behind a pending fix or server request.
     */
    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * 获取省份：11省 4市 五个自治区  吉林省 -> 吉林
     * eg：黑龙江
     * 内蒙古
     * @param province  要修剪的省份
     * @return   如果省是 内蒙古 或 黑龙江 开头，返回前三个字
     *           省长度 <=2,直接返回原来的省
     *           省长度 > 2, 返回截取的名字，容错处理
     */
    public String getShortProvince(String province) {
        // Empty input returns null rather than an empty string.
        if (TextUtils.isEmpty(province))
            return null;
        if (province.startsWith(ResourceUtils.getString(R.string.neimenggu))
                || province.startsWith(ResourceUtils.getString(R.string.heilongjiang))) {
            province = province.substring(0, 3);
        } else {
            if (province.length() > 2) {
                province = province.substring(0, 2);
            }
        }
        return province;
    }
}
