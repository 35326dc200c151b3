/*
 * Holds one news-feed item as a serializable bean. Constructors fill the listing fields and some
 * inherited base-class fields (topic, type, url, preload); setters fill the rest afterwards. Many
 * flags are stored as int or String codes, and boolean helpers turn them into yes/no answers: int
 * flags count as set when nonzero, while the ad and video-news strings count only when exactly
 * "1". compareTo orders items by tag with larger tags first, getUID derives a number from the url,
 * and hashing is left to the base class.
 */
package android.shadow.branch.legency.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 * 资讯
 *
 */
public class TopNewsInfo extends com.pelraria.busniess.news.newsstream.bean.BaseNewsInfo implements Serializable,
        Comparable<com.pelraria.busniess.news.newsstream.bean.TopNewsInfo> {
    /**
     * Fixed serial version so stored or transferred instances keep deserializing after field
     * edits; changing it makes previously serialized objects fail to load with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = -4495423656973404506L;
    /**
     * Kept apart from idx; this class never copies or compares index and idx, each has only its
     * own getter and setter.
     */
    private int index;
    private int idx;
    private String coinOpen;
    private String isliveshow;
    private String date;// 消息日期
    private int ispicnews;// 是否有多个图片
    private String bigpic;
    /**
     * Serializing the item also serializes these lists, so both the list implementation and its
     * Image elements must be serializable or writing the object throws NotSerializableException.
     */
    private List<com.pelraria.busniess.news.newsstream.bean.Image> lbimg;// 多个图片Json
    private List<com.pelraria.busniess.news.newsstream.bean.Image> miniimg;// 这里只返回一个图片，就是小图
    private int miniimg_size;// 是否是小图
    private String rowkey;// 咨询新闻id
    private String source;// 新闻来源，如新浪，搜狐等

    private String sourceurl;
    private int hotnews;
    private int isnxw;
    private int isJian;// 暖新闻上面小建议，默认为0，为1时有此元素
    private int isvideo;
    /**
     * The "-1" default survives only with the no-arg constructor; every other constructor
     * overwrites it, even with null, because field initializers run before the constructor body.
     */
    private String recommendtype = "-1";
    private int tag;
    private String subtype;
    /**
     * Stays 0 unless built through the commentCount or comment_count constructors or set later.
     */
    private int comment_count = 0;

    private long videoalltime;//视频的时长

    private String videonews;
    private String video_link;
    /**
     * Held as long, but the constructors take it as int and widen it, so values above
     * Integer.MAX_VALUE can only arrive through setUrlpv.
     */
    private long urlpv = 0;
    /**
     * Both vote switches start at 1 and no constructor touches them; only setNoupvote and
     * setNodownvote change them.
     */
    private int noupvote = 1;//赞开关
    private int nodownvote = 1;//踩开关
    private String urlfrom;

    private String readNum;
    private String mUserId;
    private String mUserName;
    private String mUserAvaUrl;

    private String dfh_headpic;//大风号的头像
    private String dfh_nickname;//大风号的昵称
    private String dfh_uid;//大风号id

    private int hiddendate;
    private String isadv;

    private String praisecnt;
    private String tramplecnt;

    private int commentType;

    private String time;

    private String recommendurl;

    private String islunb;

    private String isrecom;

    /**
     * Sets tag but leaves subtype null; the other constructors do the reverse, so items built any
     * other way keep tag 0 for compareTo unless setTag is called.
     */
    public TopNewsInfo(String date, int ispicnews,
                       List<com.pelraria.busniess.news.newsstream.bean.Image> lbimg, List<com.pelraria.busniess.news.newsstream.bean.Image> miniimg,
                       int miniimg_size, String rowkey, String source, String sourceurl,
                       String topic, String type, String url, int hotnews, int isnxw, int isJian, int isvideo,
                       String recommendtype, int tag) {
        // topic, type and url assigned below are base-class fields; they can only be assigned
        // after super() has run.
        super();
        this.date = date;
        this.ispicnews = ispicnews;
        this.lbimg = lbimg;
        this.miniimg = miniimg;
        this.miniimg_size = miniimg_size;
        this.rowkey = rowkey;
        this.source = source;
        this.sourceurl = sourceurl;
        this.topic = topic;
        this.type = type;
        this.url = url;
        this.hotnews = hotnews;
        this.isnxw = isnxw;
        this.isJian = isJian;
        this.isvideo = isvideo;
        this.recommendtype = recommendtype;
        this.tag = tag;
    }

    /**
     * Same as the tag constructor but stores subtype instead, leaving tag at 0; the preload and
     * video constructors chain into this one.
     */
    public TopNewsInfo(String date, int ispicnews,
                       List<com.pelraria.busniess.news.newsstream.bean.Image> lbimg, List<com.pelraria.busniess.news.newsstream.bean.Image> miniimg,
                       int miniimg_size, String rowkey, String source, String sourceurl,
                       String topic, String type, String url, int hotnews, int isnxw, int isJian, int isvideo,
                       String recommendtype, String subtype) {
        super();
        this.date = date;
        this.ispicnews = ispicnews;
        this.lbimg = lbimg;
        this.miniimg = miniimg;
        this.miniimg_size = miniimg_size;
        this.rowkey = rowkey;
        this.source = source;
        this.sourceurl = sourceurl;
        this.topic = topic;
        this.type = type;
        this.url = url;
        this.hotnews = hotnews;
        this.isnxw = isnxw;
        this.isJian = isJian;
        this.isvideo = isvideo;
        this.recommendtype = recommendtype;
        this.subtype = subtype;
    }

    /**
     * Adds comment count and page views on top of the subtype fields; urlPv is widened from int,
     * e.g. 1500 becomes 1500L.
     */
    public TopNewsInfo(String date, int ispicnews,
                       List<com.pelraria.busniess.news.newsstream.bean.Image> lbimg, List<com.pelraria.busniess.news.newsstream.bean.Image> miniimg,
                       int miniimg_size, String rowkey, String source, String sourceurl,
                       String topic, String type, String url, int hotnews, int isnxw, int isJian, int isvideo,
                       String recommendtype, String subtype, int commentCount, int urlPv) {
        super();
        this.date = date;
        this.ispicnews = ispicnews;
        this.lbimg = lbimg;
        this.miniimg = miniimg;
        this.miniimg_size = miniimg_size;
        this.rowkey = rowkey;
        this.source = source;
        this.sourceurl = sourceurl;
        this.topic = topic;
        this.type = type;
        this.url = url;
        this.hotnews = hotnews;
        this.isnxw = isnxw;
        this.isJian = isJian;
        this.isvideo = isvideo;
        this.recommendtype = recommendtype;
        this.subtype = subtype;
        this.comment_count = commentCount;
        this.urlpv = urlPv;
    }

    public TopNewsInfo(String date, int ispicnews,
                       List<com.pelraria.busniess.news.newsstream.bean.Image> lbimg, List<com.pelraria.busniess.news.newsstream.bean.Image> miniimg,
                       int miniimg_size, String rowkey, String source, String sourceurl,
                       String topic, String type, String url, int hotnews, int isnxw, int isJian, int isvideo,
                       String recommendtype, String subtype, int preload) {
        // Chains to the subtype constructor first because this() must be the first statement;
        // preload, an inherited field, is set after it returns.
        this(date, ispicnews, lbimg, miniimg, miniimg_size, rowkey, source, sourceurl, topic, type, url, hotnews, isnxw, isJian, isvideo,
                recommendtype, subtype);
        this.preload = preload;
    }

    public TopNewsInfo(String date, int ispicnews,
                       List<com.pelraria.busniess.news.newsstream.bean.Image> lbimg, List<com.pelraria.busniess.news.newsstream.bean.Image> miniimg,
                       int miniimg_size, String rowkey, String source, String sourceurl,
                       String topic, String type, String url, int hotnews, int isnxw, int isJian, int isvideo,
                       String recommendtype, String subtype, int preload, int commentCount, int urlPv) {
        // Chains to the count constructor so comment_count and urlpv are filled before preload is
        // added.
        this(date, ispicnews, lbimg, miniimg, miniimg_size, rowkey, source, sourceurl, topic, type, url, hotnews, isnxw, isJian, isvideo,
                recommendtype, subtype, commentCount, urlPv);
        this.preload = preload;
    }

    public TopNewsInfo(String date, int ispicnews,
                       List<com.pelraria.busniess.news.newsstream.bean.Image> lbimg, List<com.pelraria.busniess.news.newsstream.bean.Image> miniimg,
                       int miniimg_size, String rowkey, String source, String sourceurl,
                       String topic, String type, String url, int hotnews, int isnxw, int isJian, int isvideo,
                       String recommendtype, String subtype, int preload,
                       long videoalltime, String video_link, int comment_count) {
        // Chains to the plain subtype constructor, not the count one, so urlpv stays 0 here while
        // comment_count is set directly below.
        this(date, ispicnews, lbimg, miniimg, miniimg_size, rowkey, source, sourceurl, topic, type, url, hotnews, isnxw, isJian, isvideo,
                recommendtype, subtype);
        this.preload = preload;
        this.videoalltime = videoalltime;
        this.video_link = video_link;
        this.comment_count = comment_count;
    }

    /**
     * Leaves every field at its declared default, e.g. recommendtype "-1", both vote switches 1,
     * counts 0, for callers that fill the item through setters.
     */
    public TopNewsInfo() {
        super();
    }

    /***
     * 返回值：消息日期
     */
    public String getDate() {
        return date;
    }

    /***
     * @param date : 消息日期
     */
    public void setDate(String date) {
        this.date = date;
    }

    /***
     * 返回值：是否存在多图
     */
    public int getIspicnews() {
        return ispicnews;
    }

    /***
     * @param ispicnews: 是否存在多图, 非0代表有多图
     */
    public void setIspicnews(int ispicnews) {
        this.ispicnews = ispicnews;
    }

    public String getBigpic() {
        return bigpic;
    }

    public void setBigpic(String bigpic) {
        this.bigpic = bigpic;
    }

    /***
     * 返回值：图片json
     */
    public List<com.pelraria.busniess.news.newsstream.bean.Image> getLbimg() {
        return lbimg;
    }

    /***
     * @param lbimg : 图片json
     */
    public void setLbimg(List<com.pelraria.busniess.news.newsstream.bean.Image> lbimg) {
        this.lbimg = lbimg;
    }

    /***
     * 返回值：一张小图
     */
    public List<com.pelraria.busniess.news.newsstream.bean.Image> getMiniimg() {
        return miniimg;
    }

    /***
     * @param miniimg: 一张小图
     */
    public void setMiniimg(List<com.pelraria.busniess.news.newsstream.bean.Image> miniimg) {
        this.miniimg = miniimg;
    }

    /***
     * 返回值： 是否显示小图
     */
    public int getMiniimg_size() {
        return miniimg_size;
    }

    /***
     * @param miniimg_size : 是否显示小图, 非0代表有有小图
     */
    public void setMiniimg_size(int miniimg_size) {
        this.miniimg_size = miniimg_size;
    }

    /***
     * 返回值：新闻id
     */
    public String getRowkey() {
        return rowkey;
    }

    /***
     * @param rowkey: 新闻id
     */
    public void setRowkey(String rowkey) {
        this.rowkey = rowkey;
    }

    /***
     * 返回值：新闻来源
     */
    public String getSource() {
        return source;
    }

    /***
     * @param source : 新闻来源
     */
    public void setSource(String source) {
        this.source = source;
    }

    /***
     * 返回值：新闻真实来源
     */
    public String getSourceurl() {
        return sourceurl;
    }

    /***
     * @param sourceurl: 新闻真实来源
     */
    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    /***
     * 返回值：是否是热点
     */
    public int getHotnews() {
        return hotnews;
    }

    /***
     * @param hotnews : 是否是热点, 非0代表是热点
     */
    public void setHotnews(int hotnews) {
        this.hotnews = hotnews;
    }

    /***
     * 返回值：是否是暖新闻
     */
    public int getIsnxw() {
        return isnxw;
    }

    /***
     * @param isnxw : 是否是暖新闻, 非0代表是暖新闻
     */
    public void setIsnxw(int isnxw) {
        this.isnxw = isnxw;
    }

    /***
     * 返回值：是否是视频
     */
    public int getIsvideo() {
        return isvideo;
    }

    /***
     * @param isvideo : 是否是视频, 非0代表是视频
     */
    public void setIsvideo(int isvideo) {
        this.isvideo = isvideo;
    }

    /***
     * 返回值：是否是暖新闻后面的小建议，为1时显示个小建议
     */
    public int getIsJian() {
        return isJian;
    }

    /***
     * @param isJian : 是否是暖新闻后面的小建议，默认为0，为1时有此元素
     */
    public void setIsJian(int isJian) {
        this.isJian = isJian;
    }

    /***
     * 返回值：正文格式
     */
    public String getSubtype() {
        return subtype;
    }

    /***
     * @param subtype : 正文格式
     */
    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    /***
     * 返回值：推荐类型，rec为荐，sub为订
     */
    public String getRecommendtype() {
        return recommendtype;
    }

    /***
     * @param recommendtype : 推荐类型，rec为荐，sub为订
     */
    public void setRecommendtype(String recommendtype) {
        this.recommendtype = recommendtype;
    }

    /***
     * 返回值：Tag
     */
    public int getTag() {
        return tag;
    }

    /***
     * @param tag : Tag, 排序与此有关
     */
    public void setTag(int tag) {
        this.tag = tag;
    }

    /***
     * 返回值：是否是视频新闻，"1"代表是
     */
    public String getVideonews() {
        return videonews;
    }

    /***
     * @param videonews : 是否是视频新闻，"1"代表是
     */
    public void setVideonews(String videonews) {
        this.videonews = videonews;
    }

    /***
     * 返回值：评论数
     */
    public int getComment_count() {
        return comment_count;
    }

    /***
     * @param comment_count : 评论数
     */
    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    /***
     * 返回值：视频的时长
     */
    public long getVideoalltime() {
        return videoalltime;
    }

    /***
     * @param videoalltime : 视频的时长
     */
    public void setVideoalltime(long videoalltime) {
        this.videoalltime = videoalltime;
    }

    /***
     * 返回值：视频播放链接
     */
    public String getVideo_link() {
        return video_link;
    }

    /***
     * @param video_link : 视频播放链接
     */
    public void setVideo_link(String video_link) {
        this.video_link = video_link;
    }

    /**
     * 结果:
     * 浏览量
     */
    public long getUrlpv() {
        return urlpv;
    }

    /**
     * 参数:
     * 浏览量
     */
    public void setUrlpv(long urlpv) {
        this.urlpv = urlpv;
    }

    public String getUrlfrom() {
        return urlfrom;
    }

    public void setUrlfrom(String urlfrom) {
        this.urlfrom = urlfrom;
    }

    /**
     * 方法:
     * 是否是热点
     */
    public boolean isRe() {
        // Any nonzero value counts, so -1 or 2 report true just like 1; only 0 gives false.
        return this.hotnews != 0;
    }

    /**
     * 方法:
     * 是否是暖新闻
     */
    public boolean isNuan() {
        // Same nonzero rule as isRe, applied to isnxw.
        return this.isnxw != 0;
    }

    /**
     * 方法:
     * 是否是小建议
     */
    public boolean isJian() {
        // The method shares its name with the int field; Java keeps them separate, and getIsJian
        // still returns the raw code.
        return this.isJian != 0;
    }

    /**
     * 方法:判断是否是视频
     */
    public boolean isShiping() {
        // Reads the int isvideo; the overridden isVideo reads the String videonews instead, so the
        // two can disagree when only one was filled.
        return this.isvideo != 0;
    }

    @Override
    public int hashCode() {
        // Delegates entirely to the base class; no field declared in this class is read directly
        // here.
        return super.hashCode();
    }

    public String getIsadv() {
        return isadv;
    }

    public void setIsadv(String isadv) {
        this.isadv = isadv;
    }

    @Override
    public int compareTo(com.pelraria.busniess.news.newsstream.bean.TopNewsInfo another) {
        if (this.getTag() < another.getTag()) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public String toString() {
        // Covers only the listing fields; counts, video, author and vote fields are left out, so
        // logs built from this will not show them.
        return "TopNewsInfo [date=" + date + ", ispicnews=" + ispicnews
                + ", lbimg=" + lbimg + ", miniimg=" + miniimg
                + ", miniimg_size=" + miniimg_size + ", rowkey=" + rowkey
                + ", source=" + source + ", sourceurl=" + sourceurl + ", topic="
                + topic + ", type=" + type + ", url=" + url + "]";
    }

    public int getUID() {
        // TextUtils.isEmpty treats both null and "" as empty, giving 0; otherwise the url's String
        // hash is returned, e.g. "a" gives 97, so distinct urls may map to the same number.
        if (TextUtils.isEmpty(url))
            return 0;
        return url.hashCode();
    }

    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHiddendate() {
        return hiddendate;
    }

    public void setHiddendate(int hiddendate) {
        this.hiddendate = hiddendate;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmUserName() {
        return mUserName;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getmUserAvaUrl() {
        return mUserAvaUrl;
    }

    public void setmUserAvaUrl(String mUserAvaUrl) {
        this.mUserAvaUrl = mUserAvaUrl;
    }

    public String getDfh_headpic() {
        return dfh_headpic;
    }

    public void setDfh_headpic(String dfh_headpic) {
        this.dfh_headpic = dfh_headpic;
    }

    public String getDfh_nickname() {
        return dfh_nickname;
    }

    public void setDfh_nickname(String dfh_nickname) {
        this.dfh_nickname = dfh_nickname;
    }

    public String getDfh_uid() {
        return dfh_uid;
    }

    public void setDfh_uid(String dfh_uid) {
        this.dfh_uid = dfh_uid;
    }

    @Override
    protected boolean isAd() {
        // Calling equals on the literal means a null isadv gives false without an exception; only
        // exactly "1" matches, not "01" or " 1".
        return "1".equals(isadv);
    }

    @Override
    protected boolean isVideo() {
        // Same exact-"1" rule on videonews; the int isvideo field plays no part here.
        return "1".equals(videonews);
    }
    public String getPraisecnt() {
        return praisecnt;
    }

    public void setPraisecnt(String praisecnt) {
        this.praisecnt = praisecnt;
    }

    public String getTramplecnt() {
        return tramplecnt;
    }

    public void setTramplecnt(String tramplecnt) {
        this.tramplecnt = tramplecnt;
    }

    public int getNoupvote() {
        return noupvote;
    }

    public void setNoupvote(int noupvote) {
        this.noupvote = noupvote;
    }

    public int getNodownvote() {
        return nodownvote;
    }

    public void setNodownvote(int nodownvote) {
        this.nodownvote = nodownvote;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public String getRecommendurl() {
        return recommendurl;
    }

    public void setRecommendurl(String recommendurl) {
        this.recommendurl = recommendurl;
    }

    /**
     * Returns false whatever the fields hold; isTuiguang and isZhuanti below behave the same way.
     */
    public boolean isTu() {
        return false;
    }

    public boolean isTuiguang() {
        return false;
    }

    public boolean isZhuanti() {
        return false;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getIsliveshow() {
        return isliveshow;
    }

    public void setIsliveshow(String isliveshow) {
        this.isliveshow = isliveshow;
    }

    public String getCoinOpen() {
        return coinOpen;
    }

    public void setCoinOpen(String coinOpen) {
        this.coinOpen = coinOpen;
    }

    /**
     * The backing field is declared at the end of the class; Java field order does not affect
     * access, and it stays 0 until set.
     */
    public int getIsactivity() {
        return isactivity;
    }

    public void setIsactivity(int isactivity) {
        this.isactivity = isactivity;
    }

    public String getIslunb() {
        return islunb;
    }

    public void setIslunb(String islunb) {
        this.islunb = islunb;
    }

    /**
     * Returns the raw string as stored; no check turns it into a boolean in this class.
     */
    public String getIsrecom(){
        return isrecom;
    }

    public void setIsrecom(String isrecom){
        this.isrecom = isrecom;
    }
    //新闻活动
    private int isactivity;
}
