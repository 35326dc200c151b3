/*
 * A bottom-anchored dialog with a title and two text buttons. The constructor inflates the layout
 * and pins the window to the bottom at full width, and chained setters fill in the texts and
 * install the callback. Taps are wired only once setOnButtonClickListener is called, and neither
 * button dismisses the dialog itself.
 */
package com.pelraria.common.view.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.walkmonkey.R;

/**
 * 底部弹出的带标题和左右两个按钮的对话框
 */
public class TwoButtonBottomDialog extends TrackedDialog {

    //标题文本
    private TextView titleText;
    //左部文本
    private TextView leftBtn;
    //右边文本
    private TextView rightBtn;

    /**
     * Receives the left and right taps; it stays null until setOnButtonClickListener is called.
     */
    private ButtonClickListener listener;

    /**
     * 点击事件监听者
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Both buttons share this listener and are told apart by id. Closing the dialog is left to
        // the ButtonClickListener.
        @Override
        public void onClick(View v) {
            TrackMethodHook.onClick(v);
            switch (v.getId()) {
                case R.id.text_left:
                    if (listener != null) {
                        listener.onLeftClick();
                    }
                    break;
                case R.id.text_right:
                    if (listener != null) {
                        listener.onRightClick();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public TwoButtonBottomDialog(Context context) {
        // The one-argument form always uses the WeslyDialog style.
        this(context, R.style.WeslyDialog);
    }

    public TwoButtonBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * 创建控件
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.common_bottom_dialog, null);
        titleText = (TextView) view.findViewById(R.id.text_title);
        leftBtn = (TextView) view.findViewById(R.id.text_left);
        rightBtn = (TextView) view.findViewById(R.id.text_right);
        setContentView(view);
        Window window = getWindow();
        //设置为底部对齐
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // A MATCH_PARENT width and WRAP_CONTENT height make the sheet span the screen and fit its
        // content. Outside taps do not close it, but back still can, since cancelable is left at
        // its default.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }


    /**
     * 设置左右按钮的点击事件
     */
    public TwoButtonBottomDialog setOnButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
        // Click listeners are attached here rather than in initView, so until this is called, taps
        // on the buttons do nothing.
        leftBtn.setOnClickListener(clickListener);
        rightBtn.setOnClickListener(clickListener);
        return this;
    }

    /**
     * 设置标题内容
     */
    public TwoButtonBottomDialog setTitle(String title) {
        // Sets the title TextView in the layout, not the window title. As an overload taking
        // String, it is chosen for String arguments, while a CharSequence or resource id still
        // reaches Dialog.setTitle.
        titleText.setText(title);
        return this;
    }

    /**
     * 设置左边文本
     */
    public TwoButtonBottomDialog setLeftText(String text) {
        leftBtn.setText(text);
        return this;
    }

    /**
     * 设置右边文本
     */
    public TwoButtonBottomDialog setRightText(String text) {
        rightBtn.setText(text);
        return this;
    }

    /**
     * 点击事件的回调接口
     */
    public interface ButtonClickListener {
        /**
         * The callbacks take no arguments, so a handler that needs the dialog must keep its own
         * reference.
         */
        void onLeftClick();

        void onRightClick();
    }
}
