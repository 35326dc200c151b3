/*
 * Shows a full-screen reward confirmation dialog that the back key and outside touches cannot
 * close. It shows the user's coin total, can embed mediation material in a layout chosen by style,
 * and plays a spinning background and a popping star. Callers set it up with setRewardInfo and
 * setListener, then call loadAndShow. loadAndShow builds the material view only when a source is
 * given, shows the dialog, and starts the animations on a later message. Clicks go through onClick
 * to the ButtonListener and then to dismiss, which stops both animations before closing.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.shadow.branch.widgets.CountCloseView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.DrawableUtil;
import com.pelraria.walkmonkey.R;
import com.fenvenex.shadow.mediation.display.MediaView;
import com.fenvenex.shadow.widget.DialogMaterialView;

import java.text.DecimalFormat;
import java.util.Locale;

public class RewardDialog3 extends TrackedDialog implements View.OnClickListener {

    private Context context;
    private ViewGroup rootView;
    private View backAnimView;
    private ImageView rewardIconView;
    private CountCloseView closeView;
    private TextView confirmView;
    private TextView cancelView;
    private View starView;
    private TextView goldTipView;

    private boolean firstFocus = true;
    /**
     * Set only by loadAndShow. Null means no material is embedded, and show then passes 0 instead
     * of 3 to the close view, so it must be assigned before show runs.
     */
    private com.fenvenex.shadow.mediation.source.b materialSource;
    private DialogMaterialView materialView;
    private RewardInfo rewardInfo;
    private boolean rewardEnabled = true;
    private ButtonListener listener;

    /**
     * Views and window are built here in the constructor, so setRewardInfo and the other setters
     * can touch views before the dialog is shown.
     */
    public RewardDialog3(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        init(context);
    }

    /**
     * Pairs a media container with a material view by style. Styles 2, 3 and 9 use their own
     * material view classes. Styles 4 to 9 wrap the media in a library container or an inflated
     * animation layout. Any other value, including 1, falls back to a plain FrameLayout with
     * RewardMaterialView. A new MediaView goes into the container, and both are then handed to the
     * material view.
     */
    private void buildMaterialView(int style) {
        Context context = getContext();
        DialogMaterialView materialView;
        FrameLayout mediaContainer;
        switch (style) {
            case 2:
                mediaContainer = new FrameLayout(context);
                materialView = new RewardMaterialView2(context);
                break;
            case 3:
                mediaContainer = new FrameLayout(context);
                materialView = new RewardMaterialView3(context);
                break;
            case 4:
                mediaContainer = new com.fenvenex.shadow.widget.a(context);
                materialView = new RewardMaterialView(context);
                break;
            case 5:
                mediaContainer = (FrameLayout) View.inflate(context, R.layout.adv_anim_around, null);
                materialView = new RewardMaterialView(context);
                break;
            case 6:
                mediaContainer = (FrameLayout) View.inflate(context, R.layout.adv_anim_ball, null);
                materialView = new RewardMaterialView(context);
                break;
            case 7:
                mediaContainer = (FrameLayout) View.inflate(context, R.layout.adv_anim_line, null);
                materialView = new RewardMaterialView(context);
                break;
            case 8:
                mediaContainer = (FrameLayout) View.inflate(context, R.layout.adv_anim_spark, null);
                materialView = new RewardMaterialView(context);
                break;
            case 9:
                mediaContainer = (FrameLayout) View.inflate(context, R.layout.adv_anim_around, null);
                materialView = new RewardMaterialView9(context);
                break;
            default:
                mediaContainer = new FrameLayout(context);
                materialView = new RewardMaterialView(context);
                break;
        }
        // Kept so loadAndShow can bind the material source to this view after it is built.
        this.materialView = materialView;

        ViewGroup materialContainer = (ViewGroup) findViewById(R.id.adv_material_view_container);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the view takes full width and only the
        // height its content needs.
        materialContainer.addView(materialView, -1, -2);

        MediaView mediaView = new MediaView(context);
        mediaContainer.addView(mediaView, new ViewGroup.LayoutParams(-1, -2));

        materialView.a(mediaContainer, mediaView);
        // Only style 1 gets the preference-driven action button colours. The lookup runs after the
        // material view joins the dialog's tree, so a view it contains can be found.
        if (style == 1) {
            applyButtonStyle();
        }
    }

    /**
     * Views must exist before setupWindow or any setter runs. Because the dialog cannot be
     * cancelled, closing goes through onClick or an explicit dismiss.
     */
    private void init(Context context) {
        this.context = context;
        initViews();
        setupWindow();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initViews() {
        // With a null parent the root's layout params are dropped, and setupWindow then makes the
        // window itself fill the screen.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_video_confirm, null));
        rootView = (ViewGroup) findViewById(com.kwad.sdk.R.id.root);
        backAnimView = findViewById(R.id.back_anim_view);
        starView = findViewById(R.id.skinning_star_view);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        goldTipView = (TextView) findViewById(R.id.total_golds_tip);
        rewardIconView = (ImageView) findViewById(R.id.reward_icon_view);
        closeView = (CountCloseView) findViewById(R.id.close);

        // All three clickable views share this dialog as their listener, and onClick tells them
        // apart by id.
        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Both animations pivot on the view's centre (RELATIVE_TO_SELF 0.5). Posting from loadAndShow
     * starts them after the shown dialog has been laid out.
     */
    private void startAnimations() {
        // One full turn every 7 seconds at a constant speed, repeating until dismiss clears it.
        RotateAnimation backAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        backAnim.setDuration(7000);
        backAnim.setInterpolator(new LinearInterpolator());
        backAnim.setRepeatCount(Animation.INFINITE);
        backAnimView.startAnimation(backAnim);

        //star 出现的动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.f, 1.f, 0.f, 1.f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The star grows from zero to full size over 600 ms, starting after a 300 ms delay. An
        // overshoot tension of 2 makes it swell past full size before settling.
        scaleAnimation.setDuration(600);
        scaleAnimation.setStartOffset(300);
        scaleAnimation.setInterpolator(new OvershootInterpolator(2));
        starView.startAnimation(scaleAnimation);
    }

    /**
     * Background and text colours come from preferences, with defaults when unset.
     * Color.parseColor throws IllegalArgumentException if the stored text colour string is
     * malformed.
     */
    private void applyButtonStyle() {
        String color1 = SpUtils.getString3("polling_reward_dialog_detail_btn_color", "#2bb5ff");
        String color2 = SpUtils.getString3("polling_reward_dialog_detail_font_color", "#ffffff");
        GradientDrawable drawable = DrawableUtil.createRoundDrawable(color1, (int) com.android.a.a.a.a(22));
        TextView textView = (TextView) findViewById(R.id.adv_action_view);
        textView.setBackgroundDrawable(drawable);
        textView.setTextColor(Color.parseColor(color2));
    }

    /**
     * rewardInfo must be non-null because its fields are read at once. Type 3 swaps in the video
     * reward icon with top padding, and other types keep the layout's icon. Returns this for
     * chaining.
     */
    public RewardDialog3 setRewardInfo(RewardInfo rewardInfo) {
        this.rewardInfo = rewardInfo;
        setTotalTip(rewardInfo.totalGoldCount, rewardInfo.totalMoney);
        if (rewardInfo.type == 3) {
            rewardIconView.setImageResource(R.drawable.video_reward_icon);
            rewardIconView.setPadding(0, (int) com.android.a.a.a.a(8), 0, 0);
        }
        return this;
    }

    /**
     * Stores the flag and returns this for chaining.
     */
    public RewardDialog3 setRewardEnabled(boolean enabled) {
        this.rewardEnabled = enabled;
        return this;
    }

    /**
     * Runs on every show, so preference changes take effect on the next display. A malformed font
     * colour string makes Color.parseColor throw.
     */
    protected void applyDoubleStyle() {
        String color1 = SpUtils.getString3("polling_reward_dialog_double_bg_color", "#ffde00");
        String color2 = SpUtils.getString3("polling_reward_dialog_double_font_color", "#7D4D01");
        GradientDrawable drawable = DrawableUtil.createRoundDrawable(color1, (int) com.android.a.a.a.a(20));
        confirmView.setBackgroundDrawable(drawable);
        confirmView.setTextColor(Color.parseColor(color2));
    }

    /**
     * Hides the tip when there are no coins or the money is under one cent, so 500 coins with
     * 0.004 gives GONE. Otherwise it builds the label, an icon span, a space, the grouped coin
     * count and the money, each range coloured separately. For example, 12345 coins and 1.5 give
     * "我的金币: [icon] 12,345≈1.50元".
     */
    public void setTotalTip(int totalCoins, double money) {
        if (totalCoins <= 0 || money < 0.01) {
            goldTipView.setVisibility(View.GONE);
        } else {
            Resources resources = context.getResources();
            String tipStart = "我的金币: ";
            SpannableStringBuilder tip = new SpannableStringBuilder(tipStart);
            Drawable drawable = resources.getDrawable(R.drawable.gold);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            int start = tip.length();
            // These three characters are covered by a span built from the drawable, which was
            // sized to its intrinsic bounds above.
            tip.append("img");
            tip.setSpan(new android.shadow.branch.widgets.a(drawable), start, tip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tip.append(" ");

            // The pattern groups thousands with the default locale's separator, for example
            // 1234567 becomes 1,234,567.
            String coins = new DecimalFormat("#,###").format(totalCoins);
            start = tip.length();
            int colorGold = resources.getColor(R.color.reward_dialog_total_tip_gold_color);
            ForegroundColorSpan span = new ForegroundColorSpan(colorGold);
            tip.append(coins);
            tip.setSpan(span, start, tip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Locale.CHINA keeps "." as the decimal point whatever the device locale is. %.2f
            // gives two decimals, so 1.5 becomes ≈1.50元.
            String textMoney = String.format(Locale.CHINA, "≈%.2f元", money);
            start = tip.length();
            int colorMoney = resources.getColor(R.color.reward_dialog_total_tip_money_color);
            ForegroundColorSpan span2 = new ForegroundColorSpan(colorMoney);
            tip.append(textMoney);
            tip.setSpan(span2, start, tip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            goldTipView.setText(tip);
        }
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    /**
     * With a null source no material view is built and only the dialog is shown. Otherwise the
     * view for the given style is built and the source is asked to fill it, using a display config
     * set up here.
     */
    public void loadAndShow(com.fenvenex.shadow.mediation.source.b source, int style) {
        materialSource = source;
        if (materialSource != null) {
            buildMaterialView(style);
            com.fenvenex.shadow.mediation.display.c displayConfig = new com.fenvenex.shadow.mediation.display.c();
            Context context = getContext();
            displayConfig.a = context;
            displayConfig.b = new int[]{1};
            displayConfig.c = 7;
            materialSource.a(materialView, displayConfig, new com.fenvenex.shadow.mediation.a.e() {
            });
        }

        show();
        // Posting to the view's queue delays the animations until after the show call has returned
        // and layout can run.
        backAnimView.post(new Runnable() {
            @Override
            public void run() {
                startAnimations();
            }
        });
    }

    /**
     * Clears both animations first so the endlessly repeating rotation stops with the dialog.
     */
    @Override
    public void dismiss() {
        if (backAnimView.getAnimation() != null) {
            backAnimView.clearAnimation();
        }
        if (starView.getAnimation() != null) {
            starView.clearAnimation();
        }
        super.dismiss();
    }

    /**
     * Returns early, without notifying or dismissing, when ClickUtils.canClick is false. Close and
     * cancel both call onCancel and confirm calls onConfirm, then the dialog dismisses. An unknown
     * id returns without dismissing.
     */
    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        if (!ClickUtils.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.close:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.tv_confirm:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (firstFocus) {
                firstFocus = false;
            }
        }
    }

    /**
     * The confirm button is restyled after super.show on each display. The close view receives 3
     * when a material source was set and 0 otherwise.
     */
    @Override
    public void show() {
        TrackMethodHook.onDialogShow(this);
        super.show();
        applyDoubleStyle();

        int closeType = 3;
        if (materialSource == null) {
            closeType = 0;
        }
        closeView.a(closeType);
    }

    /**
     * The listener may be left null, in which case clicks only dismiss. Close and cancel both map
     * to onCancel.
     */
    public interface ButtonListener {
        void onConfirm();
        void onCancel();
    }
}
