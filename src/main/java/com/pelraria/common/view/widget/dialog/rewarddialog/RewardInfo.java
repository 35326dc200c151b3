/*
 * Mutable holder read by RewardDialog2 and RewardToastView. multiple starts at 2, and -1 leaves
 * RewardDialog2's double button untouched.
 */
package com.pelraria.common.view.widget.dialog.rewarddialog;

public class RewardInfo {
    public int type;
    public int extra;
    public int goldCount;
    public int dogfoodCount;
    public int stepCount;
    public int multiple = 2;
    public int rewardLevel;
    public String popType;
    public String actionId;
    public double totalMoney;
    public int totalGoldCount;
    public String rewardTip;
    public String buttonText;
}
