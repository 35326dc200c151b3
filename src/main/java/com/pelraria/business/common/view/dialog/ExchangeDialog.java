/*
 * Two-button dialog that can show a title, content text, a gold amount with its unit and a
 * stars-to-gold rate row, each of which can be hidden. build inflates the layout and creates the
 * dialog, and must come first, because every setter writes into the views or the dialog it
 * creates. setListener attaches one shared click handler to both buttons, and that handler tells
 * them apart by view id.
 */
package com.pelraria.business.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.R;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.business.utils.DensityUtils;

public class ExchangeDialog {
    private Context context;
    private Display display;
    private Dialog dialog;
    private TextView titleView;
    private TextView contentView;
    private TextView goldView;
    private TextView unitView;
    private LinearLayout exchangeRateLayout;
    private TextView starsRateView;
    private TextView goldRateView;
    private TextView exchangeButton;
    private TextView waitExchangeButton;
    private ExchangeClickListener listener;

    public ExchangeDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ExchangeDialog build() {
        View view = LayoutInflater.from(context).inflate(R.layout.common_two_dialog, null);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content_des);
        goldView = view.findViewById(R.id.tv_gold);
        unitView = view.findViewById(R.id.tv_unit);
        exchangeRateLayout = view.findViewById(R.id.ll_exchange_rate);
        starsRateView = view.findViewById(R.id.tv_stars_rate);
        goldRateView = view.findViewById(R.id.tv_gold_rate);
        exchangeButton = view.findViewById(R.id.tv_exchange);
        waitExchangeButton = view.findViewById(R.id.tv_wait_exchange);

        // The view asks for the full display width; the 48 dp decor padding set below keeps the
        // dialog clear of the side edges.
        view.setMinimumWidth(display.getWidth());

        dialog = new TrackedDialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(DensityUtils.dpToPx(48), 0, DensityUtils.dpToPx(48), 0);
        window.setGravity(Gravity.CENTER);
        return this;
    }

    /**
     * Click handlers are attached only here, so the buttons do nothing until setListener is
     * called; the listener may be null and is checked on each click.
     */
    public ExchangeDialog setListener(ExchangeClickListener listener) {
        this.listener = listener;
        exchangeButton.setOnClickListener(clickListener);
        waitExchangeButton.setOnClickListener(clickListener);
        return this;
    }

    public ExchangeDialog setContent(String content) {
        contentView.setText(content);
        return this;
    }

    public ExchangeDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ExchangeDialog setGold(String gold) {
        goldView.setText(gold);
        return this;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden part takes no space in the layout.
     */
    public ExchangeDialog setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public ExchangeDialog setStarsRate(String starsRate) {
        starsRateView.setText(starsRate);
        return this;
    }

    public ExchangeDialog setGoldVisible(boolean visible) {
        goldView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public ExchangeDialog setGoldRate(String goldRate) {
        goldRateView.setText(goldRate);
        return this;
    }

    public ExchangeDialog setUnitVisible(boolean visible) {
        unitView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ExchangeDialog setExchangeText(String text) {
        exchangeButton.setText(text);
        return this;
    }

    public ExchangeDialog setExchangeRateVisible(boolean visible) {
        exchangeRateLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ExchangeDialog setWaitExchangeText(String text) {
        waitExchangeButton.setText(text);
        return this;
    }

    /**
     * Created along with the object, so it already exists when setListener attaches it; clicks on
     * ids other than the two buttons are ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TrackMethodHook.onClick(v);
            int id = v.getId();
            if (id == R.id.tv_exchange) {
                if (listener != null) {
                    listener.onExchange();
                }
            } else if (id == R.id.tv_wait_exchange) {
                if (listener != null) {
                    listener.onWaitExchange();
                }
            }
        }
    };

    public interface ExchangeClickListener {
        void onExchange();

        void onWaitExchange();
    }
}
