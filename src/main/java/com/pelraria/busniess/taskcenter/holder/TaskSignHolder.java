/*
 * Renders one day of the check-in calendar and handles taps on it. bind maps the item's local sign
 * type to an icon, a day or doubling label, text colors and a top padding, then puts a
 * SignClickListener on both texts. Tapping a type 8 or 9 day plays a check-in video through
 * CheckInRewardHelper. On success, advanceSignState moves the item to type 10 or 11 and calls bind
 * again, so the same view shows the collected state.
 */
package com.pelraria.busniess.taskcenter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellelix.tracker.TrackMethodHook;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.taskcenter.bean.SignedInfo;
import com.pelraria.busniess.taskcenter.bean.TaskCenterSignItemBean;
import com.pelraria.busniess.taskcenter.callback.SignedCallback;
import com.pelraria.busniess.taskcenter.helper.CheckInRewardHelper;
import com.pelraria.busniess.taskcenter.helper.TaskReporter;
import com.pelraria.busniess.taskcenter.view.TaskHeadToastButtonView;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.walkmonkey.R;

public class TaskSignHolder extends BaseTaskHolder {

    private ImageView icon;
    private TextView mainText;
    private TextView descText;
    private TaskHeadToastButtonView toastButton;
    public TaskSignHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.im_bg);
        mainText = itemView.findViewById(R.id.tv_main_icon);
        descText = itemView.findViewById(R.id.tv_icon_dsc);
        toastButton = itemView.findViewById(R.id.rl_toast);


        // Replaces the params from inflation with FrameLayout params that fill the width and wrap
        // the height.
        itemView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


    }

    public static TaskSignHolder create(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.sign_item, parent, false);
        return new TaskSignHolder(itemView);
    }

    /**
     * Moves an item whose reward has just been doubled to its collected state (8 -> 10, otherwise 11) and rebinds it.
     */
    private void advanceSignState(Context context,TaskCenterSignItemBean item) {
        // Type 8 becomes 10 (signed icon, no padding) and any other type becomes 11 (opened gift,
        // 6dp padding); bind labels both as signed.
        item.setLocalSignType(item.getLocalSignType()==8?10:11);



        bind(context, item);

    }

    /**
     * An overload, not an override of the base bind, so the inherited bean and context fields stay
     * unset; all state travels through the parameters and the listener.
     */
    public void bind(Context context, TaskCenterSignItemBean signItemBean) {
        toastButton.setSignItem(signItemBean);
        int mainTextColor = context.getResources().getColor(com.pelraria.business.R.color.white);
        int descTextColor =  context.getResources().getColor(R.color.task_center_sign_txt5);

        mainText.setVisibility(View.VISIBLE);

        mainText.setText(signItemBean.getRewardnum());
        // Types 0 to 5 switch to the txt2/txt colors, and types 10 and above get txt2/txt4 further
        // down. Types 6 to 9 keep the white/txt5 defaults.
        if(signItemBean.getLocalSignType() > -1 && signItemBean.getLocalSignType() <= 5){
            mainTextColor = context.getResources().getColor(R.color.task_center_sign_txt2);
            descTextColor =  context.getResources().getColor(R.color.task_center_sign_txt);
        }
        // Type -1 shows the day label. At index 6 it shows the box image and hides the reward
        // text.
        if(signItemBean.getLocalSignType() == -1){
            descText.setText(signItemBean.getDay()+"天");
            if(signItemBean.getIndex() == 6){
                mainText.setVisibility(View.INVISIBLE);
                ImageLoader2.loadImage(context,icon,R.drawable.task_sign_box_on);
            } else
                ImageLoader2.loadImage(context,icon,R.drawable.un_sign_icon);
        } else {
            // top padding of the reward text, set for the gift icons
            int padding = 0;
            // Every type at or below 5 lands here, values below -1 included. Types 4 and 5 show
            // the opened gift icon, and the rest show the signed icon.
            if(signItemBean.getLocalSignType() <= 5){
                if(signItemBean.getLocalSignType() == 4 || signItemBean.getLocalSignType() == 5){
                    ImageLoader2.loadImage(context,icon,R.drawable.sign_gift_get);
                } else
                ImageLoader2.loadImage(context,icon,R.drawable.signed_icon);
                // Types 3 and 5 label the day as not doubled. When extrarate exceeds 1 the label
                // names extrarate plus one, so extrarate 2 gives 3.
                if(signItemBean.getLocalSignType() == 3 || signItemBean.getLocalSignType() == 5){
                    String mutipyStr = "未翻倍";
                    if(signItemBean.getExtrarate()>1){
                        mutipyStr = "未翻" +(signItemBean.getExtrarate() + 1) + "倍";
                    }
                    descText.setText(mutipyStr);
                } else {
                    descText.setText(signItemBean.getDay()+"天");
                }
                padding = 0;

            } else if(signItemBean.getLocalSignType() >= 8){
                // 8 and 9: the reward can still be doubled
                if(signItemBean.getLocalSignType() == 8 || signItemBean.getLocalSignType() == 9){
                    String mutipyStr = "可翻倍";
                    if(signItemBean.getExtrarate()>1){
                        mutipyStr = "翻" +(signItemBean.getExtrarate() + 1) + "倍";
                    }

                    descText.setText(mutipyStr);
                    // The animated gif stands in for the reward number, which is hidden.
                    mainText.setVisibility(View.INVISIBLE);
                    ImageLoader2.loadGif(context,icon,R.drawable.sign_gif_icon);
                    padding = 0;
                } else {
                    mainTextColor = context.getResources().getColor(R.color.task_center_sign_txt2);
                    descTextColor =  context.getResources().getColor(R.color.task_center_sign_txt4);
                    if(signItemBean.getLocalSignType() == 10){
                        padding = 0;
                        ImageLoader2.loadImage(context,icon,R.drawable.signed_icon);
                    } else {
                        padding = DensityUtils.dpToPx(6);
                        ImageLoader2.loadImage(context,icon,R.drawable.sign_gift_get);
                    }


                    descText.setText("已签");
                }

            } else {

                descText.setText(signItemBean.getDay()+"天");
                if (signItemBean.getLocalSignType() == 6){
                    ImageLoader2.loadImage(context,icon,R.drawable.un_sign_icon);
                    padding = 0;
                }else {
                    padding = DensityUtils.dpToPx(6);
                    ImageLoader2.loadImage(context,icon,R.drawable.sign_gift);

                }

            }
            mainText.setPadding(0, padding, 0, 0);
        }
        mainText.setTextColor(mainTextColor);
        descText.setTextColor(descTextColor);

        // Each bind makes a new listener that captures the current bean, so taps act on the item
        // last bound to this holder.
        mainText.setOnClickListener(new SignClickListener(signItemBean,context));

        descText.setOnClickListener(new SignClickListener(signItemBean,context));
    }

    /**
     * Holds the bean and Context of one bind and routes taps by sign type. As an inner class it
     * can call advanceSignState on its holder.
     */
    public class SignClickListener implements View.OnClickListener {

        private TaskCenterSignItemBean bean;
        private Context context;
        public SignClickListener(TaskCenterSignItemBean bean,Context context){
            this.bean = bean;
            this.context = context;
        }


        /**
         * Plays the check-in video for the item's day. A reset shows a failure toast; a load
         * advances the item's state and rebinds.
         */
        private void requestReward(final Context context, final TaskCenterSignItemBean item){
            CheckInRewardHelper.playCheckInVideo(context, item.getDay() + "", new SignedCallback() {
                @Override
                public void onSignedReset() {
                    ToastHelper.showStringLong("领取失败");
                }

                @Override
                public void onSignedLoaded(SignedInfo info) {
                    advanceSignState(context,item);
                }
            });
        }

        @Override
        public void onClick(View v) {
            TrackMethodHook.onClick(v);
            // When ClickUtils.canClick refuses, the tap does nothing: no report, login or video.
            if(!ClickUtils.canClick()){
                return;
            }

            // For a type -1 day, a VIP only gets a refresh toast, while anyone else is reported
            // and sent to login.
            if(bean.getLocalSignType() == -1){
                if(CommonParams.isVip()){
                    ToastHelper.showStringLong("请下拉刷新数据");

                }else {
                    TaskReporter.reportClickWithFlag("签到日历-签到金币按钮","77591c82d190a337","0",v,false);
                    LoginActivity.startLogin(context);
                }
            } else {
                // Types 8 and 9 report flag "1" for type 9 and "0" for type 8, then request the
                // video. Every other type is only reported, with flag "1".
                if(bean.getLocalSignType() == 8 || bean.getLocalSignType() == 9) {
                    TaskReporter.reportClickWithFlag("签到日历-签到翻倍","83ac3ed1d573bfec", bean.getLocalSignType() == 9?"1":"0",v,false);
                    requestReward(context,bean);
                } else {
                    TaskReporter.reportClickWithFlag("签到日历-签到金币按钮","77591c82d190a337","1",v,false);
                }
            }
        }
    }
}
