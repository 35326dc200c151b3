/*
 * Holds the parsed result of a login call as a tree of plain beans. The outer object carries a
 * status code, a message and a DataBean. DataBean carries invitation fields, a login token and a
 * UserinfoBean. UserinfoBean carries account identifiers, a mobile number and a list of InfoBean
 * profile entries. Every member is a getter or setter that reads or assigns its field directly,
 * with no validation or defaults, so unset fields read as null. All four classes implement
 * Serializable, which Java serialization of the whole tree needs because each is reached through a
 * non-transient field.
 */
package com.pelraria.busniess.login.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 登录响应信息模型类 / Login Response Information Model
 * <p>
 * 封装登录接口返回的完整数据结构 / Encapsulates complete login API response data structure
 */
public class LoginResponseInfo implements Serializable {
    /**
     * Kept as a String, so callers must compare it as text; nothing here parses or checks it.
     */
    private String code; // 响应状态码 / Response status code
    /**
     * Null until setData runs; getData returns the stored instance itself, so changes made through
     * it show in this response.
     */
    private DataBean data; // 响应数据主体 / Main response data
    private String message; // 响应消息 / Response message

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 响应数据主体模型 / Response Data Body Model
     */
    public static class DataBean implements Serializable {
        /**
         * A String rather than a boolean, so whatever values mark the flag are left for callers to
         * interpret.
         */
        private String have_invited; // 是否已邀请
        private String invite_code; // 邀请码
        private String login_token; // 登录令牌
        private String tsid;
        /**
         * May be null; getUserinfo never creates one, so callers walking from data to userinfo to
         * info must check each level.
         */
        private UserinfoBean userinfo; // 用户信息

        public String getHave_invited() {
            return have_invited;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public String getLogin_token() {
            return login_token;
        }

        public String getTsid() {
            return tsid;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setHave_invited(String have_invited) {
            this.have_invited = have_invited;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public void setLogin_token(String login_token) {
            this.login_token = login_token;
        }

        public void setTsid(String tsid) {
            this.tsid = tsid;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        /**
         * 用户信息模型 / User Info Model
         */
        public static class UserinfoBean implements Serializable {
            private String accid; // 账户ID
            /**
             * setInfo stores and getInfo returns the same list reference, so callers share it; for
             * serialization the list object itself must also be Serializable.
             */
            private List<InfoBean> info; // 用户详细信息列表
            private String mid;
            private String mobile; // 手机号码

            public String getAccid() {
                return accid;
            }

            public List<InfoBean> getInfo() {
                return info;
            }

            public String getMid() {
                return mid;
            }

            public String getMobile() {
                return mobile;
            }

            public void setAccid(String accid) {
                this.accid = accid;
            }

            public void setInfo(List<InfoBean> info) {
                this.info = info;
            }

            public void setMid(String mid) {
                this.mid = mid;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            /**
             * 用户详细信息模型 / User Detail Info Model
             */
            public static class InfoBean implements Serializable {
                private String accountname; // 账户名
                /**
                 * Kept as text; no date format is parsed or enforced here.
                 */
                private String createtime; // 创建时间
                private String figureurl; // 头像URL
                private String nickname; // 昵称
                private String sex; // 性别
                private String usertype; // 用户类型

                public String getAccountname() {
                    return accountname;
                }

                public String getCreatetime() {
                    return createtime;
                }

                public String getFigureurl() {
                    return figureurl;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getSex() {
                    return sex;
                }

                public String getUsertype() {
                    return usertype;
                }

                public void setAccountname(String accountname) {
                    this.accountname = accountname;
                }

                public void setCreatetime(String createtime) {
                    this.createtime = createtime;
                }

                public void setFigureurl(String figureurl) {
                    this.figureurl = figureurl;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setSex(String sex) {
                    this.sex = sex;
                }

                public void setUsertype(String usertype) {
                    // As with the other setters in this tree, the value is assigned as given,
                    // including null or empty strings.
                    this.usertype = usertype;
                }
            }
        }
    }
}
