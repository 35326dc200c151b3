package com.pelraria.busniess.walk.manager;

import android.text.TextUtils;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.settings.CommonParams;
import com.pelraria.business.common.prefs.SpUtils;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpRequest;
import com.pelraria.busniess.walk.view.bean.MatchInfo;
import com.pelraria.busniess.walk.view.bean.WalkProgress;
import com.pelraria.lib.common.utils.JsonUtils;
import com.pelraria.lib.common.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BubbleManager {

    public static volatile BubbleManager instance;
    private String lastClickedActiveId;// 最近点击过的活动id
    private int availableCount = 0;
    private int showType = 1;
    private int showCycle = 1;// 活动的循环次数
    private int roundCount = 0;// 活动总循环次数
    private long lastTime = 0;
    private boolean requesting;// 防止重复请求

    private boolean onOff;// 气泡总开关

    private boolean currentRoundClicked;
    private boolean currentRoundShowed;

    private boolean clickPending;

    // 是否为同一个轮次
    private boolean sameRound = true;

    private List<String> showedActiveIds = new ArrayList<>();

    private List<WalkProgress> bubbles = new ArrayList<>();
    private List<MatchInfo> activeList = new ArrayList<>();

    class ShowedActiveBubble implements Serializable {
        private List<String> showedActiveIdList;
        private boolean isSameRound;
        private boolean isCurrentRoundClicked;
        private boolean isCurrentRoundShowed;
        private long time;
        private int showCycle;

        public int getShowCycle() {
            return showCycle;
        }

        public List<String> getShowedActiveIdList() {
            return showedActiveIdList;
        }

        public long getTime() {
            return time;
        }

        public boolean isCurrentRoundClicked() {
            return isCurrentRoundClicked;
        }

        public boolean isCurrentRoundShowed() {
            return isCurrentRoundShowed;
        }

        public boolean isSameRound() {
            return isSameRound;
        }

        public void setCurrentRoundClicked(boolean currentRoundClicked) {
            isCurrentRoundClicked = currentRoundClicked;
        }

        public void setCurrentRoundShowed(boolean currentRoundShowed) {
            isCurrentRoundShowed = currentRoundShowed;
        }

        public void setSameRound(boolean sameRound) {
            isSameRound = sameRound;
        }

        public void setShowCycle(int showCycle) {
            this.showCycle = showCycle;
        }

        public void setShowedActiveIdList(List<String> showedActiveIdList) {
            this.showedActiveIdList = showedActiveIdList;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }

    private BubbleManager() {
        showType = SpUtils.getInt2("polling_activity_bubble_show_type", 1);
        showCycle = SpUtils.getInt2("polling_activity_bubble_show_cycle", 1);
        onOff = SpUtils.getBoolean2("polling_activity_bubble_on_off", false);

        ShowedActiveBubble showedActiveBubble = JsonUtils.fromJson(SpUtils.getString3("key_clicked_bubble_data" + CommonParams.getNickname(), ""), ShowedActiveBubble.class);
        if (showedActiveBubble != null) {
            lastTime = showedActiveBubble.time;
            if (TimeUtils.isToday(lastTime)) {
                currentRoundClicked = showedActiveBubble.isCurrentRoundClicked();
                currentRoundShowed = showedActiveBubble.isCurrentRoundShowed();
                sameRound = showedActiveBubble.isSameRound();
                roundCount = showedActiveBubble.getShowCycle();

                if (showedActiveBubble.getShowedActiveIdList() != null) {
                    showedActiveIds.clear();
                    showedActiveIds.addAll(showedActiveBubble.getShowedActiveIdList());
                }
            } else {
                clearSavedState();
            }
        }
    }

    public static BubbleManager getInstance() {
        if (instance == null) {
            synchronized (BubbleManager.class) {
                if (instance == null) {
                    instance = new BubbleManager();
                }
            }
        }
        return instance;
    }

    public void setShowType(int type) {
        showType = type;
    }

    public void onBubbleShown(WalkProgress bubble) {
        if (bubble == null) {
            return;
        }

        if (bubble.getInfo() != null) {
            if (showType == 3) {
                String activeId = bubble.getInfo().getName();
                if (!showedActiveIds.contains(activeId)) {
                    showedActiveIds.add(activeId);
                }

                // 所有活动都展示过则算作一轮结束
                if (roundCount < showCycle && showedActiveIds.size() >= activeList.size()) {
                    roundCount += 1;
                    showedActiveIds.clear();
                }
            } else {
                bubble.setInfo(null);
                currentRoundClicked = true;
            }
        } else {
            for (WalkProgress item : bubbles) {
                int da = item.getDone();
                if (item.getDone() == bubble.getDone() && item.getGoal() == bubble.getGoal()) {
                    item.setBonus(0);
                    if (da == 1 || da == 2 || da == 3) {
                        availableCount += 1;
                        sameRound = false;
                    }
                }
            }
        }
        saveState();
    }

    public void setBubbles(List<WalkProgress> list) {
        if (list == null) {
            return;
        }

        bubbles.clear();
        bubbles.addAll(list);

        if (showType == 3) {
            // 所有活动都展示过则算作一轮结束
            if (roundCount < showCycle && showedActiveIds.size() >= activeList.size()) {
                roundCount += 1;
                showedActiveIds.clear();
            }
        } else {
            availableCount = 0;
            for (WalkProgress item : bubbles) {
                int dataState = item.getDone();
                if ((dataState == 1 || dataState == 2 || dataState == 3) && item.getBonus() == 0) {
                    availableCount += 1;
                }
            }

            if (!sameRound && availableCount == 0) {
                currentRoundClicked = false;
                currentRoundShowed = false;
                sameRound = true;
            }

            clickPending = false;
        }
        if (!TimeUtils.isToday(lastTime)) {
            resetRound();
        }
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public List<WalkProgress> getBubbles() {
        MatchInfo active = pickActive();
        if (showType == 1) {
            bindActiveToBubble(active, bubbles);
        } else if (showType == 2 || showType == 3) {
            resetAndBindActive(active, bubbles);
        }

        return bubbles;
    }

    private void bindActiveToBubble(MatchInfo active, List<WalkProgress> list) {
        if (active == null || list == null || list.isEmpty()) {
            return;
        }

        if (this.availableCount < active.getPoints()) {
            return;
        }

        WalkProgress retainBubble = null;
        if (this.availableCount != 0) {
            for (WalkProgress item : list) {
                int da = item.getDone();
                if (da == 1 || da == 2 || da == 3) {
                    if (item.getBonus() == 0) {
                        retainBubble = item;
                        break;
                    }
                }
            }
        } else {
            if (list.size() >= 3) {
                retainBubble = list.get(2);
            }
        }

        if (retainBubble != null) {
            retainBubble.setInfo(active);
        }
    }

    private void resetAndBindActive(MatchInfo active, List<WalkProgress> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        for (WalkProgress item : list) {
            int da = item.getDone();
            if (da == 1) {
                item.setBonus(0);
                if (active != null) {
                    item.setInfo(active);
                }
                break;
            }
        }
    }

    private MatchInfo pickActive() {
        if (showType != 3 && (currentRoundClicked || clickPending)) {
            return null;
        }
        // 已展示过且展示未点击，再次展示最近一次活动
        if (showType != 3 && currentRoundShowed) {
            return findLastShownActive();
        }
        // 未展示过
        return findUnshowedActive();
    }

    private MatchInfo findUnshowedActive() {
        for (MatchInfo item : activeList) {
            String activeId = item.getName();
            boolean isShowed = false;
            for (String id : showedActiveIds) {
                if (!TextUtils.isEmpty(activeId) && activeId.equals(id)) {
                    isShowed = true;
                    break;
                }
            }

            if (!isShowed) {
                return item;
            }
        }
        return null;
    }

    private MatchInfo findLastShownActive() {
        for (MatchInfo item : activeList) {
            String activeId = item.getName();
            if (showedActiveIds.size() > 0) {
                String lastId = showedActiveIds.get(showedActiveIds.size() - 1);
                if (!TextUtils.isEmpty(activeId) && activeId.equals(lastId)) {
                    return item;
                }
            }
        }
        return null;
    }

    public void setShowCycle2(int cycle) {
        showCycle = cycle;
    }

    public void onBubbleClicked(WalkProgress bubbleInfo) {
        if (bubbleInfo == null) {
            return;
        }

        if (bubbleInfo.getInfo() != null) {
            String id = bubbleInfo.getInfo().getName();
            this.lastClickedActiveId = id;
            if (showType == 3) {
                return;
            }

            currentRoundShowed = true;
            clickPending = true;
            if (!showedActiveIds.contains(id)) {
                showedActiveIds.add(id);
            }

            if (showType == 2 && showedActiveIds.size() >= activeList.size()) {
                showedActiveIds.clear();
            }

            saveState();
        }
    }

    private void resetRound() {
        showedActiveIds.clear();
        roundCount = 0;
        currentRoundClicked = false;
        currentRoundShowed = false;
        clickPending = false;
        sameRound = true;
        clearSavedState();
    }

    private void saveState() {
        lastTime = System.currentTimeMillis();
        ShowedActiveBubble showedActiveBubble = new ShowedActiveBubble();
        showedActiveBubble.setTime(lastTime);
        showedActiveBubble.setSameRound(sameRound);
        showedActiveBubble.setCurrentRoundShowed(currentRoundShowed);
        showedActiveBubble.setCurrentRoundClicked(currentRoundClicked);
        showedActiveBubble.setShowedActiveIdList(showedActiveIds);
        showedActiveBubble.setShowCycle(roundCount);
        String s = JsonUtils.toJson(showedActiveBubble);
        SpUtils.putStringAsync("key_clicked_bubble_data" + CommonParams.getNickname(), s);
    }

    private void clearSavedState() {
        SpUtils.putStringAsync("key_clicked_bubble_data" + CommonParams.getNickname(), "");
    }

    public void requestActiveList() {
        if (requesting) {
            return;
        }

        requesting = true;

        Map<String, String> map = new HashMap<>();
        map.put("lt", CommonParams.getUserToken());

        List<String> tempList = new ArrayList<>();
        tempList.addAll(showedActiveIds);

        if (!TextUtils.isEmpty(lastClickedActiveId) && !tempList.contains(lastClickedActiveId)) {
            tempList.add(lastClickedActiveId);
        }

        if (!tempList.isEmpty()) {
            StringBuilder content = new StringBuilder();
            for (String item : tempList) {
                if (content.length() > 0) {
                    content.append(",");
                }
                content.append(item);
            }
            map.put("ids", content.toString());
        }

        HttpRequest.postEncrypted(UrlConstants.activityBubbleUrl, map, new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    requesting = false;
                    return;
                }

                try {
                    JSONObject jOData = new JSONObject(s);
                    String code = jOData.optString("code");
                    if ("0".equals(code)) {
                        JSONArray jsonArray = jOData.optJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            activeList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                MatchInfo info = new MatchInfo();
                                info.setName(jsonObject.optString("id"));
                                info.setRank(jsonObject.optInt("sort"));
                                info.setCount(jsonObject.optInt("coin"));
                                info.setStatus(jsonObject.optInt("type"));
                                info.setSteps(jsonObject.optInt("style"));
                                info.setPoints(jsonObject.optInt("num"));
                                info.setSubtitle(jsonObject.optString("url"));
                                info.setImageUrl(jsonObject.optString("style_img"));
                                info.setJumpUrl(jsonObject.optString("des"));
                                info.setLabel(jsonObject.optString("topic_id"));
                                activeList.add(info);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                requesting = false;
            }

            @Override
            public void onFailure(String s) {
                requesting = false;
            }
        });
    }

    public boolean isEnabled() {
        return onOff;
    }

}
