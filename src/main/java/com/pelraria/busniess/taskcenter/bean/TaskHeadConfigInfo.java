/*
 * Describes one task-center header entry: ad settings, task id, image, title, link, mini-program
 * ids, open style and popup type, all kept in plain fields. setBanner is the only method with
 * logic. A non-null Banner overwrites img, url, title, mer_id and ori with its own values, so the
 * order of setter calls decides which values remain.
 */
package com.pelraria.busniess.taskcenter.bean;

import com.pelraria.busniess.walk.view.bean.Banner;

public class TaskHeadConfigInfo {
//	ad_img	String	广告图片
//	ad_num	Int	广告计划数
//	ad_show	Int	0:展示广告 1:不展示
//	ad_time	Int	广告馈取时间
//	has_num	Int	是否有广告计划
//	id	Int	任务 ID
//	img	String	图片
//	title	String	标题
//	url	String	跳转链接
//	needShowVideo 是否显示看广告领粮草

    private String ad_img;
    private int ad_num;
    private int ad_show;
    private int ad_time;
    private int has_num;
    private int id;
    private String img;
    private String title;
    private String url;
    private Banner banner;
    /**
     * mp_appid and mp_id are separate fields with separate accessors, and setBanner fills neither.
     */
    private String mp_appid;
    private String ori;//open style,打开方式
    private String mer_id;
    private boolean needShowVideo;

    private String mp_id;

    /**
     * popup_type is a String, not an int flag like ad_show, so checks against it compare text.
     */
    private String popup_type;

    public boolean isNeedShowVideo() {
        return needShowVideo;
    }

    public void setNeedShowVideo(boolean needShowVideo) {
        this.needShowVideo = needShowVideo;
    }

    public String getAd_img() {
        return ad_img;
    }

    public void setAd_img(String ad_img) {
        this.ad_img = ad_img;
    }

    public int getAd_num() {
        return ad_num;
    }

    public void setAd_num(int ad_num) {
        this.ad_num = ad_num;
    }

    public int getAd_show() {
        return ad_show;
    }

    public void setAd_show(int ad_show) {
        this.ad_show = ad_show;
    }

    public int getAd_time() {
        return ad_time;
    }

    public void setAd_time(int ad_time) {
        this.ad_time = ad_time;
    }

    public int getHas_num() {
        return has_num;
    }

    public void setHas_num(int has_num) {
        this.has_num = has_num;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Say banner B's getImg_url returns "a.png". Calling setImg("b.png") then setBanner(B) leaves
     * img as "a.png", while setBanner(B) then setImg("b.png") leaves "b.png". A null banner copies
     * nothing, so the five fields keep their earlier values even though getBanner now returns
     * null.
     */
    public void setBanner(Banner banner) {
        if(banner!=null){
            img=banner.getImg_url();
            url=banner.getJump_url();
            title=banner.getTitle();
            mer_id = banner.getMer_id();
            ori = banner.getOpen_style();
        }
        this.banner = banner;
    }

    public Banner getBanner() {
        return banner;
    }

    public String getOri() {
        return ori;
    }

    public void setOri(String ori) {
        this.ori = ori;
    }

    public String getMer_id() {
        return mer_id;
    }

    public void setMer_id(String mer_id) {
        this.mer_id = mer_id;
    }

    public String getMp_id() {
        return mp_id;
    }

    public void setMp_id(String mp_id) {
        this.mp_id = mp_id;
    }


    public String getMp_appid() {
        return mp_appid;
    }

    public void setMp_appid(String mp_appid) {
        this.mp_appid = mp_appid;
    }

    public String getPopup_type() {
        return popup_type;
    }

    public void setPopup_type(String popup_type) {
        this.popup_type = popup_type;
    }
}
