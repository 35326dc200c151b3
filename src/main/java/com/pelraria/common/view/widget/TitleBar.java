/*
 * A reusable title bar that inflates one layout into itself. Every constructor runs init, which
 * binds the child views, attaches one shared click listener to the left, second-left, right-group
 * and dot views, shrinks fonts on narrow screens, applies theme colours and fits the bar below the
 * status bar. Taps are routed by view id to whichever of the four listener interfaces the host has
 * set; only the second-left button has a fallback, which returns to MainActivity. The setters and
 * getters let a host change images, texts, colours and visibility after construction, and the
 * background overrides send colour to an inner view.
 */
package com.pelraria.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.R;

/**
 * 通用标题栏，显示位于左右两边的按钮和位于中部的标题
 */
public class TitleBar extends RelativeLayout {


    /**
     * 整个界面的上下文环境
     */
    private Context context;

    /**
     * 标题栏
     */
    private RelativeLayout titleBar;

    /**
     * 占位视图，隐藏标题栏时用于适配状态栏
     */
    private View placeholderView;

    /**
     * 标题栏左边图片按钮
     */
    private ImageView leftImgBtn;

    /**
     * 标题栏左边第2个图片按钮
     */
    private ImageView leftSecondBtn;

    /**
     * 标题栏的标题
     */
    private TextView titleText;

    /**
     * 标题栏右边图片按钮
     */
    private ImageView rightImgBtn;

    /**
     * 标题栏右边文本按钮
     */
    private TextView rightBtnTv;

    /**
     * 标题栏右边的图示圆点数字
     */
    private TextView rightDotNumber;

    /**
     * 标题栏右边的图示圆点
     */
    private ImageView rightDotImg;

    /**
     * 标题栏右边消息提示
     */
    private RelativeLayout messageLayout;

    /**
     * 自定义状态栏背景
     */
    private FrameLayout statusBarBg;

    /**
     * 标题栏的背景
     */
    private View titleBarBg;

    /**
     * 标题栏的底部分割线
     */
    private View bottomDivider;

    /**
     * 标题栏左边按钮的点击事件监听器
     */
    private LeftBtnClickListener leftBtnListener;

    /**
     * 标题栏左边第2个按钮的点击事件监听器
     */
    private LeftSecondBtnClickListener leftSecondBtnListener;

    /**
     * 标题栏右边按钮的点击事件监听器
     */
    private RightBtnClickListener rightBtnListener;
    /**
     * Called when the dot image is tapped. It is set through setRightDotOnClickListener, and while
     * it is null those taps do nothing beyond tracking.
     */
    private RightDotClickListener rightDotListener;

    /**
     * Clickable container for the right image and text, so a tap anywhere in it reaches
     * rightBtnListener. setRightLlOrientation can switch it between a row and a column.
     */
    private LinearLayout rightLayout;

    /**
     * All three constructors end in init, so the child views and click wiring exist as soon as the
     * object is built, whether it is created in code or inflated from XML.
     */
    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Value of sp to value of px.
     *
     * @param spValue The value of sp.
     * @return value of px
     */
    private int spToPx(float spValue) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel. At scaledDensity 2.0,
        // 14sp gives 28.5, which the cast cuts to 28; at 2.25 it gives 32.0, so 32.
        final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * 回到主页
     */
    public static void startMainActivity(Context context) {
        // The context must be an Activity, because the cast below is needed to set the slide
        // animation. FLAG_ACTIVITY_CLEAR_TOP finishes the activities stacked above an existing
        // MainActivity in the task.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * this listener already exists when init attaches it. One instance serves all four clickable
     * views and dispatches on the view id.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tracking hook sees every tap before dispatch, including taps on ids that fall to
            // the default branch.
            TrackMethodHook.onClick(v);
            switch (v.getId()) {
                case R.id.imgBtn_titleBarWidget_leftImgBtn: //左边按钮点击了
                    if (leftBtnListener != null) {
                        leftBtnListener.onClick();
                    }
                    break;
                case R.id.iv_titleBarWidget_leftSecondBtn: //左边第2个按钮点击了
                    if (leftSecondBtnListener != null) {
                        leftSecondBtnListener.onClick();
                    } else {
                        // When no listener is set, the second-left button goes home through
                        // startMainActivity, using the context saved by init.
                        startMainActivity(context);
                    }
                    break;
                // This id belongs to the whole right container. Its image and text get no listener
                // of their own, so taps on either of them land here.
                case R.id.ll_widgetTitleBar_right://右边图文内容点击了
                    if (rightBtnListener != null) {
                        rightBtnListener.onClick();
                    }
                    break;
                case R.id.iv_titleBarWidget_dot_img://右边图示小圆点点击了
                    if (rightDotListener != null) {
                        rightDotListener.onClick();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 根据状态栏调整标题栏
     */
    public void adjustTitleBarPadding() {
        // Called at the end of init. hideTitleBar runs the same ScreenUtils fitting on the
        // placeholder instead.
        ScreenUtils.fitStatusBar(context, titleBar);
    }

    /**
     * 创建控件
     */
    public void init(Context context) {
        // With attachToRoot set to true, the inflated layout is added under this view and this
        // view is returned, so each lookup below searches the whole inflated tree.
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        View layoutView = layoutInflater.inflate(R.layout.widget_title_bar, this, true);
        statusBarBg = (FrameLayout) layoutView.findViewById(R.id.f_custom_statusBarBg);
        placeholderView = layoutView.findViewById(R.id.view_placeholder);
        titleBar = (RelativeLayout) layoutView.findViewById(R.id.rl_titleBarWidget_titleBar);
        titleBarBg = layoutView.findViewById(R.id.v_titleBarWidget_titleBarBg);
        leftImgBtn = (ImageView) layoutView.findViewById(R.id.imgBtn_titleBarWidget_leftImgBtn);
        leftImgBtn.setOnClickListener(clickListener);
        leftSecondBtn = (ImageView) layoutView.findViewById(R.id.iv_titleBarWidget_leftSecondBtn);
        leftSecondBtn.setOnClickListener(clickListener);
        titleText = (TextView) layoutView.findViewById(R.id.tv_titleBarWidget_titelText);
        rightLayout = (LinearLayout) layoutView.findViewById(R.id.ll_widgetTitleBar_right);
        rightLayout.setOnClickListener(clickListener);
        rightImgBtn = (ImageView) layoutView.findViewById(R.id.imgBtn_titleBarWidget_rightImgBtn);
        rightBtnTv = (TextView) layoutView.findViewById(R.id.tv_titleBarWidget_rightBtn);
        rightDotNumber = (TextView) layoutView.findViewById(R.id.tv_titleBarWidget_dot_number);
        rightDotImg = (ImageView) layoutView.findViewById(R.id.iv_titleBarWidget_dot_img);
        messageLayout = (RelativeLayout) layoutView.findViewById(R.id.rl_titleBarWidget_message);
        rightDotImg.setOnClickListener(clickListener);
        bottomDivider = layoutView.findViewById(R.id.v_titleBarWidget_bottomDivider);
        //小屏幕上调小标题和右侧文本按钮的字体大小
        if (ScreenUtils.getScreenWidth(context) <= 480) {
            titleText.setTextSize(10f);
            rightBtnTv.setTextSize(9f);
        }
        // Both calls read fields bound above, so they must stay after the lookups.
        applyThemeColors();
        adjustTitleBarPadding();
    }

    /**
     * 设置左边第一个图片按钮的显示和隐藏
     */
    public void setLeftImgBtnVisible(boolean visibility) {
        if (leftImgBtn == null) {
            return;
        }

        // Passing false uses GONE rather than INVISIBLE, so the hidden button frees its space in
        // the row.
        leftImgBtn.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitleBar() {
        // The placeholder receives the status-bar fitting before the bar goes GONE. The bar then
        // takes no space while the placeholder stands in for the status bar area.
        ScreenUtils.fitStatusBar(context, placeholderView);
        titleBar.setVisibility(View.GONE);
    }

    /**
     * 设置左边第2个图片按钮的显示和隐藏
     */
    public void setLeftSecondBtnVisible(boolean visibility) {
        if (leftSecondBtn == null) {
            return;
        }

        leftSecondBtn.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * 适配当前的主题颜色
     */
    public void applyThemeColors() {
        // Colours are read from resources at call time, so this method can be called again to
        // reapply them. It overwrites colours set earlier through setBackgroundColor,
        // setTitelTextColor or setRightBtnTextColor.
        titleBarBg.setBackgroundColor(ContextCompat.getColor(context, R.color.main_background));
        titleText.setTextColor(ContextCompat.getColor(context, R.color.title_bar_title));
        rightBtnTv.setTextColor(ContextCompat.getColor(context, R.color.title_bar_right_text));
        bottomDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.setting_item_line));
    }

    /**
     * 设置右边文本按钮的显示和隐藏
     */
    public void setRightBtnVisible(boolean visibility) {
        if (rightBtnTv == null) {
            return;
        }

        // Showing the text button also hides the right image button. Hiding the text does not
        // bring the image back; setRightImgBtnVisibility does that.
        if (visibility) {
            rightBtnTv.setVisibility(View.VISIBLE);
            rightImgBtn.setVisibility(View.GONE);
        } else {
            rightBtnTv.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏此控件本身所有的背景，包括状态栏背景、标题栏背景和底部分割线
     */
    public void hideBackgrounds() {
        // Only visibility changes here: the title and buttons stay, so whatever lies behind this
        // view shows through. The returned background views or setBottomDividerVisible can make
        // them visible again.
        titleBarBg.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
        statusBarBg.setVisibility(View.GONE);
    }

    /**
     * 是否显示底部分隔线
     */
    public void setBottomDividerVisible(boolean visibility) {
        if (bottomDivider == null) {
            return;
        }

        bottomDivider.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Returned as a plain View so callers can show, hide or restyle the dot themselves.
     */
    public View getRightDotImg() {
        return rightDotImg;
    }

    /**
     * The count text is filled by callers through this view; nothing in this class writes it.
     */
    public View getRightDotNumber() {
        return rightDotNumber;
    }

    /**
     * 获取状态栏背景的View
     *
     * @return 状态栏背景View
     */
    public View getStatusBarBackgroundView() {
        return statusBarBg;
    }

    /**
     * 获取标题栏背景的View
     *
     * @return 标题栏背景View
     */
    public View getTitleBarBackgroundView() {
        return titleBarBg;
    }

    /**
     * 获取标题文本的View
     */
    public View getTitleText() {
        return titleText;
    }

    /**
     * 获取标题栏右侧文本按钮的TextView
     *
     * @return 右侧文本按钮的TextView
     */
    public TextView getmRightBtnTv() {
        return rightBtnTv;
    }

    /**
     * 设置标题栏右侧按钮的点击事件
     */
    public void setRightBtnOnClickListener(RightBtnClickListener rightBtnListener) {
        this.rightBtnListener = rightBtnListener;
    }

    public void setRightDotOnClickListener(RightDotClickListener rightDotListener) {
        this.rightDotListener = rightDotListener;
    }

    /**
     * Once init has bound titleBarBg, the colour goes to that inner view, so hideBackgrounds and
     * applyThemeColors affect it. While the field is still null, the call falls through to this
     * layout's own background.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (titleBarBg == null) {
            super.setBackgroundColor(color);
        } else {
            titleBarBg.setBackgroundColor(color);
        }
    }


    /**
     * Follows the same redirect rule as setBackgroundColor, for a drawable or colour resource id.
     */
    @Override
    public void setBackgroundResource(int id_r) {
        if (titleBarBg == null) {
            super.setBackgroundResource(id_r);
        } else {
            titleBarBg.setBackgroundResource(id_r);
        }
    }


    /**
     * 设置标题的字体颜色
     *
     * @param color 字体颜色的资源id
     */
    public void setContentTitleTextColor(int color) {
        if (titleText == null) {
            return;
        }
        // Takes a colour resource id and resolves it, unlike setTitelTextColor, which takes the
        // colour value itself.
        titleText.setTextColor(getResources().getColor(color));
    }

    /**
     * 设置自定义状态栏颜色
     *
     * @param color 颜色
     */
    public void setCustomStatusBarColor(int color) {
        if (statusBarBg == null) {
            return;
        }
        // Colours only the status-bar backdrop view. After hideBackgrounds has set that view GONE,
        // a colour set here stays unseen until the view is shown again.
        statusBarBg.setBackgroundColor(color);
    }

    /**
     * 设置自定义状态栏背景资源
     *
     * @param resId 资源id
     */
    public void setCustomStatusBarResource(int resId) {
        if (statusBarBg == null) {
            return;
        }
        statusBarBg.setBackgroundResource(resId);
    }

    /**
     * 设置标题栏左边的图片按钮的点击事件
     */
    public void setLeftBtnOnClickListener(LeftBtnClickListener leftBtnListener) {
        this.leftBtnListener = leftBtnListener;
    }

    /**
     * 设置左边按钮的图片
     */
    public void setLeftImgBtnImg(int id_r) {
        if (leftImgBtn == null) {
            return;
        }
        leftImgBtn.setImageResource(id_r);
    }

    /**
     * 设置左边第2个按钮的图片
     */
    public void setLeftSecondBtnImg(int id_r) {
        if (leftSecondBtn == null) {
            return;
        }
        leftSecondBtn.setImageResource(id_r);
    }

    /**
     * 设置标题栏左边的第2个图片按钮的点击事件
     */
    public void setLeftSecondBtnOnClickListener(LeftSecondBtnClickListener leftSecondBtnListener) {
        this.leftSecondBtnListener = leftSecondBtnListener;
    }


    /**
     * 设置右边文本按钮的背景图
     */
    public void setRightBtnBackgroundResource(int id_r) {
        if (rightBtnTv == null) {
            return;
        }
        rightBtnTv.setBackgroundResource(id_r);
    }

    /**
     * 设置右边按钮的文本内容
     */
    public void setRightBtnText(String text) {
        if (rightBtnTv == null) {
            return;
        }
        rightBtnTv.setText(text);
    }

    /**
     * 设置右边文本按钮的字体颜色值
     */
    public void setRightBtnTextColor(int color) {
        if (rightBtnTv == null) {
            return;
        }
        // Takes a ready colour value; setRightTextColor is the variant that takes a resource id.
        rightBtnTv.setTextColor(color);
    }

    /**
     * Takes a View visibility constant and, unlike setRightBtnVisible, leaves the right image
     * button alone.
     */
    public void setRightBtnTvVisibility(int visibility){
        rightBtnTv.setVisibility(visibility);
    }

    public void setRightDotImg(int resId) {
        if (rightDotImg == null) {
            return;
        }
        rightDotImg.setImageResource(resId);
    }

    /**
     * 设置右边图片按钮的图片
     */
    public void setRightImgBtn(int id_r) {
        if (rightImgBtn == null) {
            return;
        }
        rightImgBtn.setImageResource(id_r);
    }

    public void setRightImgBtnVisibility(int visibility) {
        rightImgBtn.setVisibility(visibility);
    }

    /**
     * Expects LinearLayout.HORIZONTAL or VERTICAL, which places the right image and text side by
     * side or stacked.
     */
    public void setRightLlOrientation(int orientation) {
        rightLayout.setOrientation(orientation);
        rightLayout.invalidate();
    }

    /**
     * 设置右边文本按钮的字体颜色
     *
     * @param color 字体颜色的资源id
     */
    public void setRightTextColor(int color) {
        if (rightBtnTv == null) {
            return;
        }
        rightBtnTv.setTextColor(getResources().getColor(color));
    }

    /**
     * 设置右边文本按钮的字体大小
     */
    public void setRightTextSize(int size) {
        // The size is in sp, as setTextSize(float) uses; the int widens to float.
        rightBtnTv.setTextSize(size);
    }

    /**
     * 设置标题的文本内容
     *
     * @param text 要显示的标题文本
     */
    public void setTitelText(String text) {
        if (titleText == null) {
            return;
        }
        titleText.setText(text);
    }

    /**
     * 设置标题的字体颜色
     */
    public void setTitelTextColor(int color) {
        // Takes the colour value itself, not a resource id.
        if (titleText == null) {
            return;
        }
        titleText.setTextColor(color);
    }

    /**
     * 设置标题的字体大小
     */
    public void setTitleTextSize(float size) {
        if (titleText == null) {
            return;
        }
        titleText.setTextSize(size);
    }

    /**
     * 设置标题文本的可见性
     */
    public void setTitleVisibility(int visibility) {
        titleText.setVisibility(visibility);
    }

    /**
     * There are four separate no-argument callbacks, one per clickable area, so each setter
     * accepts only its matching type and hosts never receive the tapped View.
     */
    public interface LeftBtnClickListener {
        void onClick();
    }

    public interface LeftSecondBtnClickListener {
        void onClick();
    }

    public interface RightBtnClickListener {
        void onClick();
    }

    public interface RightDotClickListener {
        void onClick();
    }

}
