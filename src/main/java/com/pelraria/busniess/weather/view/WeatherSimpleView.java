/*
 * Compound LinearLayout that inflates a fixed weather layout into itself and shows one
 * SimpleWeather record: a date line, a two-part temperature, a weather description and an icon.
 * The constructors chain to the three-argument one, which looks up the four child views once.
 * setData then copies bean fields into them and can be called again to refresh.
 */
package com.pelraria.busniess.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraria.busniess.weather.utils.WeatherIconMapper;
import com.pelraria.busniess.weather.bean.SimpleWeather;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.walkmonkey.R;

/**
 * 天气展示
 */
public class WeatherSimpleView extends LinearLayout {

    /**
     * Kept from the constructor and used only for inflating the layout.
     */
    private Context context;

    private TextView dateText;
    private TextView tempText;
    private TextView weatherText;
    private ImageView weatherIcon;

    public WeatherSimpleView(Context context) {
        this(context, null);
    }

    public WeatherSimpleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherSimpleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, the layout's views become children of this view and inflate
        // returns this view, so the lookups below search this view's own tree.
        View view = LayoutInflater.from(context).inflate(R.layout.weather_simple_view, this, true);
        dateText = view.findViewById(R.id.txt_date);
        tempText = view.findViewById(R.id.txt_qiwen);
        weatherText = view.findViewById(R.id.txt_weather);
        weatherIcon = view.findViewById(R.id.img_weather);
    }

    public void setData(SimpleWeather weatherBean) {
        // A null bean leaves whatever the views show now unchanged.
        if(weatherBean != null) {
            dateText.setText(weatherBean.getDate_w());
            // 温度显示
            String weather = weatherBean.getTcn() + "°/" + weatherBean.getTcd() + "°";
            // For tcn "12" and tcd "20" the text is "12°/20°"; the two values keep that order and
            // are not sorted.
            tempText.setText(weather);
            weatherText.setText(weatherBean.getWtd());
            // 天气图标
            int code = NumberUtils.parseInt(weatherBean.getWtdid());
            weatherIcon.setImageResource(WeatherIconMapper.getIconRes(code, true));
        }
    }

}
