/*
 * Holds one task-center list entry: display texts, an icon, a reward coin and food count, type and
 * status codes, an optional extra block and a free-form payload. Equality and hashing use only id,
 * so two entries with the same id count as the same task in lists and hash-based collections,
 * whatever their other fields hold.
 */
package com.pelraria.busniess.taskcenter.bean;

import android.text.TextUtils;

import java.util.List;

public class TaskCenterItemBean {
    /**
     * coin is text here, while food is an int.
     */
    private String coin;
    private String des;
    private String dscTitle;
    private String icon;
    private String title;
    private String type;
    private String id;
    private int status;
    private int num;
    private List<String> config;
    /**
     * time is an int while lastTaskTime is a long; they are separate, and neither is derived from
     * the other.
     */
    private int time;
    private int itemType;
    private int finish;
    private long lastTaskTime;//上次完成此任务的时间
    /**
     * Untyped slot for any attached value, so readers must cast it to the type the writer stored.
     */
    private Object object;
    private int food;
    private TaskCenterItemExtraBean extra;
    private boolean showDefaultTask;//是否是默认任务，默认任务需要显示遮罩

    /**
     * Compares only id through TextUtils.equals, so two beans whose ids are both null are equal,
     * and a null argument returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            TaskCenterItemBean tempBean = (TaskCenterItemBean) obj;
            // Compares the id string values and not object identity. Changing id after the bean is
            // in a HashSet leaves it filed under its old hash.
            return TextUtils.equals(this.id, tempBean.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<String> getConfig() {
        return config;
    }

    public void setConfig(List<String> config) {
        this.config = config;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getDscTitle() {
        return dscTitle;
    }

    public void setDscTitle(String dscTitle) {
        this.dscTitle = dscTitle;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public long getLastTaskTime() {
        return lastTaskTime;
    }

    public void setLastTaskTime(long lastTaskTime) {
        this.lastTaskTime = lastTaskTime;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public TaskCenterItemExtraBean getExtra() {
        return extra;
    }

    public void setExtra(TaskCenterItemExtraBean extra) {
        this.extra = extra;
    }

    public int getFood() {
        return food;
    }

    public void setFood(int food) {
        this.food = food;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing TaskCenterItemBean and
     * is created through one (outer.new TaskCenterItemExtraBean()).
     */
    public class TaskCenterItemExtraBean {
        private String url;
        /**
         * Held as text like every field of this class; nothing here parses it.
         */
        private String adv_type;
        private String release;
        private String materiel_id;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAdv_type() {
            return adv_type;
        }

        public void setAdv_type(String adv_type) {
            this.adv_type = adv_type;
        }

        public String getRelease() {
            return release;
        }

        public void setRelease(String release) {
            this.release = release;
        }

        public String getMateriel_id() {
            return materiel_id;
        }

        public void setMateriel_id(String materiel_id) {
            this.materiel_id = materiel_id;
        }
    }

    public boolean isShowDefaultTask() {
        return showDefaultTask;
    }

    public void setShowDefaultTask(boolean showDefaultTask) {
        this.showDefaultTask = showDefaultTask;
    }
}
