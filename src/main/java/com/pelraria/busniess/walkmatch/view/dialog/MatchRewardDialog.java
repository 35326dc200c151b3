/*
 * Shows a centred result dialog after a match, switching between a success panel and a failure
 * panel. Chained setters store the texts and flags, and show reads them to pick the panel, image
 * and button label. onClick then calls the confirm listener only when canSignUpNext is true. Both
 * the button and the close icon dismiss it; since only outside touches are disabled, the back key
 * is the one other way out.
 */
package com.pelraria.busniess.walkmatch.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.tellelix.TrackedDialog;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.R;

/**
 * Description: 比赛结果弹窗
 */
public class MatchRewardDialog extends TrackedDialog implements View.OnClickListener {

    private Context context;

    private ImageView imageView;
    private LinearLayout happyLayout;
    private LinearLayout sadLayout;
    private TextView happyView;
    private TextView sadView;
    private TextView numberView;
    private TextView buttonView;

    private int type = 1;

    private String rewardText;
    private String numberText;

    /**
     * Chooses the panel in show: true shows the happy layout with numberText and the match_happy
     * image, and false shows the sad layout; numberText is never written in the false case.
     */
    private boolean rewarded;
    private boolean canSignUpNext;

    private OnRewardConfirmListener listener;

    public MatchRewardDialog(Context context) {
        super(context, R.style.WeslyDialog);
        this.context = context;
        initViews();
    }

    private void initWindow() {
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = win.getAttributes();
        // Gives the same 46dp total side margin as the enlist success dialog.
        lp.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dpToPx(46);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        setContentView(R.layout.dialog_match_reward);
        imageView = findViewById(R.id.match_reward_ImageView);
        ImageView closeImageView = findViewById(R.id.match_reward_close_ImageView);
        happyLayout = findViewById(R.id.match_reward_happy_LinearLayout);
        sadLayout = findViewById(R.id.match_reward_sad_LinearLayout);
        happyView = findViewById(R.id.match_reward_happy_TextView);
        sadView = findViewById(R.id.match_reward_sad_TextView);
        numberView = findViewById(R.id.match_reward_number_TextView);
        buttonView = findViewById(R.id.match_reward_button_TextView);

        closeImageView.setOnClickListener(this);
        buttonView.setOnClickListener(this);
        initWindow();
    }

    public MatchRewardDialog setType(int type) {
        this.type = type;
        return this;
    }

    public MatchRewardDialog setListener(OnRewardConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public MatchRewardDialog setNumberText(String numberText) {
        this.numberText = numberText;
        return this;
    }

    /**
     * Drives both the button label and whether onClick calls the listener, so set it before show
     * to keep the two in step.
     */
    public MatchRewardDialog setCanSignUpNext(boolean canSignUpNext) {
        this.canSignUpNext = canSignUpNext;
        return this;
    }

    public MatchRewardDialog setRewardText(String rewardText) {
        this.rewardText = rewardText;
        return this;
    }

    public MatchRewardDialog setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
        return this;
    }

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        switch (v.getId()) {
            case R.id.match_reward_close_ImageView:
                break;
            case R.id.match_reward_button_TextView:
                // When canSignUpNext is false, or no listener is set, the button only dismisses,
                // the same as the close icon.
                if (canSignUpNext) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    public void show() {
        TrackMethodHook.onDialogShow(this);
        super.show();
        // All setters must run before show, because show reads the fields once; values set
        // afterwards take effect only at the next show.
        if (rewarded) {
            sadLayout.setVisibility(View.GONE);
            happyLayout.setVisibility(View.VISIBLE);
            numberView.setText(numberText);
            // rewardText is placed into a resource format string in both branches, with a
            // different resource id in each branch.
            happyView.setText(String.format(getContext().getString(R.string.match_pay_tips), rewardText));
            imageView.setImageResource(R.drawable.match_happy);
        } else {
            sadLayout.setVisibility(View.VISIBLE);
            happyLayout.setVisibility(View.GONE);
            sadView.setText(String.format(getContext().getString(R.string.match_reward_happy), rewardText));
            imageView.setImageResource(R.drawable.match_sad);
        }
        buttonView.setText(canSignUpNext ? "报名下一期" : "我知道了");
    }


    public interface OnRewardConfirmListener {
        void onConfirm();
    }
}
