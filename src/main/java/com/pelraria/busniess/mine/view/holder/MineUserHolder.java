/*
 * Builds and refreshes the top user card of the "mine" page shown in a RecyclerView. create
 * inflates the layout, and the constructor looks up the views, wires their clicks and fills them
 * through loadData. loadData branches on CommonParams.isVip(): either nickname, avatar, invite
 * code or login prompt, with balances and the withdraw entry arriving later through BalanceManager
 * callbacks, or a placeholder card; PollingConfig's verify-code flag then decides which balance
 * and gold-entry areas show. setSection supplies the banner list and creates the MineGoldAdapter
 * that loadData later updates, and withdrawFlag carries the withdraw state between the callback
 * and that adapter. Between onAttach and onDetach the holder observes EventDispatcher and reloads
 * on one action type.
 */
package com.pelraria.busniess.mine.view.holder;

import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.balance.BalanceManager;
import com.pelraria.business.common.view.widget.CircularWithBoxImage;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.login.manager.LoginNavigator;
import com.pelraria.busniess.mine.bean.MineSection;
import com.pelraria.busniess.mine.view.adapter.MineGoldAdapter;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.busniess.personalcenter.PersonalCenterActivity;
import com.pelraria.busniess.polling.config2.PollingConfig;
import com.pelraria.busniess.taskcenter.helper.TaskReporter;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.common.notify.FontManager;
import com.pelraria.common.notify.ThemeManager;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.SystemUtils;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.walkmonkey.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 我的页面顶部用户模块
 */
public class MineUserHolder extends MineViewHolder implements View.OnClickListener, Observer {

    private ImageView hatImage;                                     // 帽子
    private TextView loginText, promptText;                         // 用户名、登录提示
    private ImageView vipTag;                                       // VIP标签
    private CircularWithBoxImage portrait;                          // 用户头像
    private RelativeLayout goldLayout;                              // 金币容器
    private RelativeLayout moneyLayout;                             // 现金容器
    private TextView moneyText;                                     // 现金余额
    private TextView goldText;                                      // 金币余额
    private TextView withdrawText;                                  // 提现文字提示
    private ImageView withdrawImage;                                // 提现图标
    private ImageView defaultImage;                                 // 默认背景
    private LinearLayout inviteCodeLayout;                          // 邀请码容器
    private TextView inviteCodeText;                                // 邀请码
    private LinearLayout moneyAndGoldLayout;                        // 现金、金币容器
    private ImageView moneyAndGoldBg;                               // 背景
    /**
     * Only one of the two gold-entry styles is meant to be visible at a time: style one without
     * banners, style two (with the banner grid) when banners exist.
     */
    private FrameLayout goldStyleOneLayout, goldStyleTwoLayout;     // 金币入口样式
    private FrameLayout goldFrame;                                  // 金币入口
    private TextView goldStyleTwoText;                              // 金币余额
    private RecyclerView recyclerView;                              // Banner列表

    /**
     * Written by the checkAvailable callback in loadData and read when setSection builds a new
     * adapter, so a later adapter starts with the last known withdraw state.
     */
    private boolean withdrawFlag;                                   // 提现入口显示标志
    /**
     * Stays null until setSection receives a non-empty banner list, which is why loadData and the
     * withdraw callback check it before use.
     */
    private MineGoldAdapter adapter;                                // Banner列表适配器

    /**
     * bindViews must run first, because bindClickListeners and loadData both use the fields it
     * assigns.
     */
    private MineUserHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
        bindClickListeners();
        loadData();
    }

    public static MineUserHolder create(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the item view to its parent itself.
        View view = inflater.inflate(R.layout.item_mine_user, parent, false);
        return new MineUserHolder(view);
    }

    private void bindViews(View view) {
        hatImage = view.findViewById(R.id.iv_hat);
        loginText = view.findViewById(R.id.tv_login);
        vipTag = view.findViewById(R.id.iv_vip_tag);
        promptText = view.findViewById(R.id.tv_prompt);
        portrait = view.findViewById(R.id.iv_portrait);
        goldLayout = view.findViewById(R.id.rl_gold);
        moneyLayout = view.findViewById(R.id.rl_money);
        moneyText = view.findViewById(R.id.tv_money);
        goldText = view.findViewById(R.id.tv_gold);
        goldFrame = view.findViewById(R.id.fl_my_gold);
        goldStyleTwoText = view.findViewById(R.id.tv_gold_style2);
        recyclerView = view.findViewById(R.id.recyclerView_mine);
        moneyAndGoldBg = view.findViewById(R.id.iv_money_and_gold_bg);
        defaultImage = view.findViewById(R.id.iv_default);
        inviteCodeLayout = view.findViewById(R.id.ll_invite_code);
        inviteCodeText = view.findViewById(R.id.tv_invite_code);
        moneyAndGoldLayout = view.findViewById(R.id.ll_money_and_gold);
        withdrawImage = view.findViewById(R.id.iv_tixian);
        withdrawText = view.findViewById(R.id.tv_tixian);
        goldStyleOneLayout = view.findViewById(R.id.fl_gold_style_one);
        goldStyleTwoLayout = view.findViewById(R.id.fl_gold_style_two);
        // Banner entries are laid out four per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);
        Typeface typeface = FontManager.getInstance().getBahnschrift();
        // When the custom font is not available the balance texts keep the layout's default
        // typeface.
        if (typeface != null) {
            moneyText.setTypeface(typeface);
            goldText.setTypeface(typeface);
            goldStyleTwoText.setTypeface(typeface);
        }
        // 主题设置
        adjustHat();
    }

    /**
     * 适配主题配置（帽子）
     */
    private void adjustHat() {
        // The hat is only ever switched to visible here; when the theme hides it, the visibility
        // from the layout stays as it is.
        if (ThemeManager.getInstance().isHatVisible()) {
            hatImage.setVisibility(View.VISIBLE);
        }
        if (ThemeManager.getInstance().isHatAdjusted()) {
            // The cast requires the hat's parent to be a RelativeLayout; sizes are given in dp and
            // converted to pixels, for example a 78 dp square hat with 4 dp left and 25 dp top
            // margins.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hatImage.getLayoutParams();
            params.width = DensityUtils.dpToPx(78);
            params.height = DensityUtils.dpToPx(78);
            params.leftMargin = DensityUtils.dpToPx(4);
            params.topMargin = DensityUtils.dpToPx(25);
        }
    }

    /**
     * Every listener is this holder, so onClick dispatches by view id; vipTag has no case there,
     * so its clicks only go through tracking and the click throttle.
     */
    private void bindClickListeners() {
        loginText.setOnClickListener(this);
        vipTag.setOnClickListener(this);
        portrait.setOnClickListener(this);
        goldLayout.setOnClickListener(this);
        moneyLayout.setOnClickListener(this);
        promptText.setOnClickListener(this);
        goldStyleTwoText.setOnClickListener(this);
        goldFrame.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Read once and used by both visibility passes below; size() is called without a null
        // check, so getExtraBanners must return a list.
        List<Banner> bannerList = BannerManager.getInstance().getExtraBanners();
        if (CommonParams.isVip()) {
            AccountManager accountManager = AccountManager.getInstance(context);
            LoginInfo info = accountManager.getPrimaryLoginInfo();
            // The nickname goes through SystemUtils.ellipsize with a limit of 12 before it is
            // shown.
            String nickname = SystemUtils.ellipsize(info.getNickname(), 12, true);
            // 昵称、头像
            loginText.setText(nickname);
            ImageLoader2.loadImage(context, portrait, info.getFigureurl(), R.drawable.login_user_default);
            // A guest sees the login prompt in place of the invite code, and tapping the prompt
            // leads into the login flow through onAvatarClick.
            if (accountManager.isGuest()) {
                inviteCodeLayout.setVisibility(View.GONE);
                promptText.setVisibility(View.VISIBLE);
                promptText.setText(context.getString(R.string.goto_login));
            } else {
                promptText.setVisibility(View.GONE);
                inviteCodeLayout.setVisibility(View.VISIBLE);
                inviteCodeText.setText(accountManager.getInviteCode());
            }
            // 余额
            BalanceManager.getInstance().refresh(new BalanceManager.OnBalanceListener() {
                @Override
                public void onBalance(double cash, int gold) {
                    // Cash is shown with two decimals, so 3.5 becomes "3.50"; the style-two gold
                    // text gets a trailing space after the number.
                    moneyText.setText(String.format("%.2f", cash));
                    goldText.setText(String.valueOf(gold));
                    goldStyleTwoText.setText(gold + " ");
                }
            });
            // 提现入口
            BalanceManager.getInstance().checkAvailable(new BalanceManager.OnAvailableListener() {
                @Override
                public void onAvailable(boolean available) {
                    // The icon and the text are alternatives: an available withdraw shows the icon
                    // and hides the text, otherwise the reverse.
                    if (available) {
                        withdrawImage.setVisibility(View.VISIBLE);
                        withdrawText.setVisibility(View.GONE);
                        ImageLoader2.loadImage(context, withdrawImage, R.drawable.mine_withdraw);
                        withdrawFlag = true;
                    } else {
                        withdrawImage.setVisibility(View.GONE);
                        withdrawText.setVisibility(View.VISIBLE);
                        withdrawFlag = false;
                    }
                    // An adapter that already exists is handed the new flag and redrawn; without
                    // one, the flag is only kept for setSection.
                    if (adapter != null) {
                        adapter.setShowWithdrawEntry(withdrawFlag);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            // Banner列表
            if (goldStyleTwoLayout.getVisibility() == View.VISIBLE && adapter != null) {
                adapter.updateData(bannerList);
                adapter.notifyDataSetChanged();
            }
            // A non-empty banner list switches to gold style two, for example three banners hide
            // style one and show style two.
            if (bannerList.size() > 0) {
                goldStyleOneLayout.setVisibility(View.GONE);
                goldStyleTwoLayout.setVisibility(View.VISIBLE);
            } else {
                goldStyleOneLayout.setVisibility(View.VISIBLE);
                goldStyleTwoLayout.setVisibility(View.GONE);
            }
        } else {
            // Placeholder card: login text, default portrait, " - - " for every balance, withdraw
            // text instead of the icon, and neither VIP tag nor invite code.
            loginText.setText(context.getString(R.string.goto_login));
            portrait.setImageResource(R.drawable.mine_user_portrait_default);
            promptText.setVisibility(View.VISIBLE);
            promptText.setText(context.getString(R.string.lottery_fail_reward));
            moneyText.setText(" - - ");
            goldText.setText(" - - ");
            goldStyleTwoText.setText(" - - ");
            withdrawImage.setVisibility(View.GONE);
            withdrawText.setVisibility(View.VISIBLE);
            vipTag.setVisibility(View.GONE);
            inviteCodeLayout.setVisibility(View.GONE);
        }

        // This flag overrides the branches above: the balance area and its background are hidden,
        // the default image is shown and gold style one is forced.
        if (PollingConfig.isVerifyCodeEnabled()) {
            moneyAndGoldLayout.setVisibility(View.GONE);
            moneyAndGoldBg.setVisibility(View.GONE);
            defaultImage.setVisibility(View.VISIBLE);
            goldStyleOneLayout.setVisibility(View.VISIBLE);
            goldStyleTwoLayout.setVisibility(View.GONE);
        } else {
            // Only style two is reset here from the banner list; style one keeps whatever the
            // branches above set.
            moneyAndGoldLayout.setVisibility(View.VISIBLE);
            moneyAndGoldBg.setVisibility(View.VISIBLE);
            defaultImage.setVisibility(View.GONE);
            if (bannerList.size() > 0) {
                goldStyleTwoLayout.setVisibility(View.VISIBLE);
            } else {
                goldStyleTwoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both branches report the click with the same label and key and differ in the flag, "1" for
     * opening the personal center and "0" for starting login.
     */
    private void onAvatarClick() {
        if (CommonParams.isVip() && !AccountManager.getInstance(context).isGuest()) {
            TaskReporter.reportClickWithFlag("\u6211\u7684\u9875\u9762\u2014\u5934\u50cf", "8efcb09602811419", "1", portrait, false);
            ActivityUtils.startActivity(context, PersonalCenterActivity.class);
        } else {
            TaskReporter.reportClickWithFlag("\u6211\u7684\u9875\u9762\u2014\u5934\u50cf", "8efcb09602811419", "0", portrait, false);
            LoginNavigator.getInstance(context).launchLogin(context, null);
        }
    }

    @Override
    public void refresh() {
        // Reloads the whole card; the balance and withdraw parts update again asynchronously
        // through their callbacks.
        loadData();
    }

    @Override
    public void setSection(MineSection section) {
        super.setSection(section);
        List<Banner> banners = section.getContents();
        if (banners != null && !banners.isEmpty()) {
            goldStyleOneLayout.setVisibility(View.GONE);
            if (!PollingConfig.isVerifyCodeEnabled()) {
                goldStyleTwoLayout.setVisibility(View.VISIBLE);
            } else {
                goldStyleOneLayout.setVisibility(View.VISIBLE);
            }
            adapter = new MineGoldAdapter(context, banners, withdrawFlag);
            recyclerView.setAdapter(adapter);
        } else {
            goldStyleOneLayout.setVisibility(View.VISIBLE);
            goldStyleTwoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Tracking runs before the throttle check, so clicks dropped by ClickUtils.canClick are
        // still tracked.
        TrackMethodHook.onClick(v);
        if (!ClickUtils.canClick()) {
            return;
        }
        // Login text, portrait and prompt share the avatar flow; the three gold views open the
        // reward page; the cash area opens the money page; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_login:
            case R.id.iv_portrait:
            case R.id.tv_prompt:
                onAvatarClick();
                break;
            case R.id.fl_my_gold:
            case R.id.rl_gold:
            case R.id.tv_gold_style2:
                PageNavigator.openRewardPage(context);
                break;
            case R.id.rl_money:
                PageNavigator.openMoneyPage(context);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach() {
        // Every onAttach needs a matching onDetach, or the dispatcher keeps a reference to this
        // holder and keeps calling update.
        EventDispatcher.getInstance().addObserver(this);
    }

    @Override
    public void onDetach() {
        EventDispatcher.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only an ActionParam with type 19 triggers a reload; every other event is ignored.
        if (arg instanceof ActionParam && ((ActionParam) arg).getType() == 19) {
            refresh();
        }
    }

}
