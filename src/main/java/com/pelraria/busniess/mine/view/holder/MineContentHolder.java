/*
 * A group of mine-page rows leading to messages, help, invite-code entry, settings and the desktop
 * widget, with an unread-message dot. It observes the shared EventDispatcher, and an ActionParam
 * of type 19 re-applies the verify-code rule that hides the help and invite-code rows. Invite-code
 * visibility is worked out from account state first, and the verify-code rule runs after it so
 * that rule can override it.
 */
package com.pelraria.busniess.mine.view.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.eventbus.EventDispatcher;
import com.pelraria.business.app.message.ActionParam;
import com.pelraria.busniess.appwidget.AppWidgetHelper;
import com.pelraria.busniess.message.manager.SystemMessageManager;
import com.pelraria.busniess.message.view.activity.MessageActivity;
import com.pelraria.busniess.mine.view.activity.SettingActivity;
import com.pelraria.busniess.nativeh5.helper.PageNavigator;
import com.pelraria.busniess.polling.config2.PollingConfig;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.walkmonkey.R;

import java.util.Observable;
import java.util.Observer;

public class MineContentHolder extends MineViewHolder implements View.OnClickListener, Observer {

    private RelativeLayout rlMessage, rlHelp, rlInviteCode, rlSetting, rlDesktopTool;

    private View viewRedPoint;


    private MineContentHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
        // Registered at construction and again on each attach; the adapter calls onDetach on detach
        // and when the page is destroyed.
        EventDispatcher.getInstance().addObserver(this);
    }

    public static MineContentHolder create(LayoutInflater inflater, ViewGroup parent){
        View view = inflater.inflate(R.layout.item_mine_content, parent, false);
        return new MineContentHolder(view);
    }

    private void bindViews(View itemView) {
        rlMessage = itemView.findViewById(R.id.rl_message);
        rlHelp = itemView.findViewById(R.id.rl_help);
        rlInviteCode = itemView.findViewById(R.id.rl_input_invite_code);
        rlSetting = itemView.findViewById(R.id.rl_setting);
        rlDesktopTool = itemView.findViewById(R.id.rl_desktop_tool);
        viewRedPoint = itemView.findViewById(R.id.message_red_point);
        rlMessage.setOnClickListener(this);
        rlHelp.setOnClickListener(this);
        rlInviteCode.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        rlDesktopTool.setOnClickListener(this);
        refreshMessageDot();
        updateInviteCodeVisibility();
        // Runs after the invite-code check, so an enabled verify code hides the invite-code row
        // whatever the account state.
        updatePollingVisibility();

    }

    /**
     * 帮助中心隐藏
     */
    private void updatePollingVisibility() {
        // When verify code is enabled, both help and invite code are hidden. When it is disabled,
        // only help is shown, and invite code keeps whatever the account rule set.
        if (PollingConfig.isVerifyCodeEnabled()) {
            rlHelp.setVisibility(View.GONE);
            rlInviteCode.setVisibility(View.GONE);
        } else {
            rlHelp.setVisibility(View.VISIBLE);
        }
    }

    private void updateInviteCodeVisibility() {
        AccountManager accountManager = AccountManager.getInstance(context);
        // Only a logged-in, non-guest user who has not yet been invited sees the row.
        if(accountManager.isLoggedIn() && !accountManager.isGuest() && !accountManager.isHaveInvited()){
            rlInviteCode.setVisibility(View.VISIBLE);
        }else{
            rlInviteCode.setVisibility(View.GONE);
        }
    }

    @Override
    public void refresh() {
        // Re-runs the account check, then the verify-code check.
        updateInviteCodeVisibility();
        // Running second lets the verify-code rule override the account rule, so invite code stays
        // hidden while verify code is enabled.
        updatePollingVisibility();
    }

    @Override
    public void onAttach() {
        // java.util.Observable ignores an observer that is already registered, so this repeats the
        // constructor's registration without duplicating it.
        EventDispatcher.getInstance().addObserver(this);
    }

    @Override
    public void onDetach() {
        EventDispatcher.getInstance().deleteObserver(this);
    }

    public void refreshMessageDot() {
        // The dot shows for any unread count above zero. INVISIBLE rather than GONE keeps its
        // space in the layout.
        boolean hasDot = SystemMessageManager.getInstance().getUnreadCount() > 0;
        viewRedPoint.setVisibility(hasDot ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        TrackMethodHook.onClick(v);
        if (!ClickUtils.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_message:
                ActivityUtils.startActivity(context, MessageActivity.class);
                break;
            case R.id.rl_help:
                PageNavigator.startH5ActivityWithUrl(context, UrlConstants.helpUrl);
                break;
            case R.id.rl_input_invite_code:
                PageNavigator.openReferralPage(context);
                break;
            case R.id.rl_setting:
                ActivityUtils.startActivity(context, SettingActivity.class);
                break;
            case R.id.rl_desktop_tool:
                // Passes "3" as the source, while SettingActivity passes "2".
                AppWidgetHelper.refreshWidgetDelayed(context, "3");
                break;
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // Other payloads and other types are ignored. Type 19 re-runs only the verify-code check,
        // not the account check.
        if (o instanceof ActionParam) {
            ActionParam actionParam = (ActionParam) o;
            if (actionParam.getType() == 19) {
                updatePollingVisibility();
            }
        }
    }
}
