/*
 * Binds one task row, filling the title, description, coin reward, action button and icon from a
 * TaskCenterItemBean. Type "2" items other than id "13" take their reward from a per-step config
 * list and may add a tinted progress count to the title. All other items show the bean's flat coin
 * value and plain title. The icon comes either from a local resource id or from an image loaded by
 * ImageLoader2.
 */
package com.pelraria.busniess.taskcenter.holder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraria.busniess.taskcenter.bean.TaskCenterItemBean;
import com.pelraria.busniess.taskcenter.view.TaskItemButtonView;
import com.pelraria.lib.common.utils.NumberUtils;
import com.pelraria.lib.common.image.ImageLoader2;
import com.pelraria.walkmonkey.R;

public class TaskItemHolder extends BaseTaskHolder {

    private ImageView icon;
    private TextView title;
    private TextView desc;
    private TextView reward;
    private TaskItemButtonView button;
    private ImageView coin;
    /**
     * Looks up the child views once, so bind only updates them.
     */
    public TaskItemHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.im_task_icon);
        title = itemView.findViewById(R.id.tv_task_title);
        desc = itemView.findViewById(R.id.tv_task_dsc);
        reward = itemView.findViewById(R.id.tv_task_reward);
        button = itemView.findViewById(R.id.task_do_task);
        coin = itemView.findViewById(R.id.img_coin);
    }


    public static TaskItemHolder create(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.task_item, parent, false);
        return new TaskItemHolder(itemView);
    }


    @Override
    public void bind(Context context, TaskCenterItemBean item,int position) {
        super.bind(context, item,position);
        button.bindTask(item);
        desc.setText(""+item.getDes());

        // The reward index is the finish count, stepped back by one when status is 1. For example,
        // finish 2 with status 1 reads config[1]. A null config or an index outside the list keeps
        // getCoin().
        if("2".equals(bean.getType()) && !"13".equals(bean.getId())){
            int index = bean.getFinish();
            if (bean.getStatus() == 1) {
                index = bean.getFinish() - 1;
            }
            String coinTmp = bean.getCoin();
            if(bean.getConfig() != null && index < bean.getConfig().size() && index >= 0){
                coinTmp = bean.getConfig().get(index);
            }
            //隐藏上升等级奖励
            if(NumberUtils.parseInt(bean.getId()) == 29 && NumberUtils.parseInt(coinTmp) == 0){
                reward.setText("");
                coin.setVisibility(View.GONE);
            } else {
                reward.setText("+" + coinTmp);
                coin.setVisibility(View.VISIBLE);
            }
            String change = bean.getTitle();
            // The progress suffix shows when num is nonzero and at least finish, or for id "12"
            // when num is above zero. Ids "15" and "29" never get it. For example, title Walk with
            // finish 3 and num 5 gives Walk(3/5).
            if(!"15".equals(bean.getId()) && !"29".equals(bean.getId()) && (bean.getNum() >= bean.getFinish() && bean.getNum() != 0 || "12".equals(bean.getId()) &(  bean.getNum()>0))){
                SpannableStringBuilder builder = new SpannableStringBuilder();
                String temp = "(" + bean.getFinish();
                builder.append(change).append(temp).append("/" + bean.getNum() + ")");

                // The color span starts after "(" and ends at the end of temp, so only the finish
                // digits are tinted. The size span covers the whole (finish/num) suffix.
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.task_center_task_reward)),change.length() + 1, change.length() + temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(32),change.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setText(builder);
            } else {
                title.setText(bean.getTitle());
            }
        } else {
            title.setText(bean.getTitle());
            reward.setText("+" + bean.getCoin());
            coin.setVisibility(View.VISIBLE);
        }


        // With showDefaultTask set, the icon string holds a drawable resource id parsed to an int.
        // Otherwise it goes to the image loader.
        if (bean.isShowDefaultTask()){
            icon.setImageResource(NumberUtils.parseInt(bean.getIcon()));
        } else
        ImageLoader2.loadImage(context,icon, bean.getIcon());
    }
}
