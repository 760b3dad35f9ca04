/*
 * Models a message list response: a numeric code, a msg text and a list of ContentBean entries.
 * Each entry holds one pushed message with its title, intro, link, target platforms, audience
 * filters, expiry settings and related questions. All state is plain fields behind getters and
 * setters with no validation, so whatever a mapper or caller sets is returned unchanged.
 */
package com.welriria.aiandroid.model;

import java.util.List;

public class MyGetMessage {

    private int code;
    private String msg;
    /**
     * The list is stored and returned by reference, so changes made through getContent show up in
     * this object; it stays null until setContent is called.
     */
    private List<ContentBean> content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Static nested, so an entry can be created without a MyGetMessage instance, one per list
     * element.
     */
    public static class ContentBean {

        /**
         * The primitive fields (id, pushDate, the push flags, expireType, expireTime) default to 0
         * or false when never set, so an absent value cannot be told apart from a real zero or
         * false.
         */
        private int id;
        private String title;
        private String intro;
        private long pushDate;
        private String link;
        /**
         * url, the three device mode fields, jpushMsgId and guildUrl are typed Object, so they
         * accept any value and callers must check the type before use.
         */
        private Object url;
        private boolean pushed;
        private boolean pushIos;
        private boolean pushAndroid;
        private boolean pushMachine;
        private Object deviceModeAndroid;
        private Object deviceModeIos;
        private Object deviceModeMachine;
        private String pushUserType;
        private String pushIdSingleUser;
        private String pushDateType;
        /**
         * pushedSuccess is stored apart from pushed; nothing here derives one from the other.
         */
        private boolean pushedSuccess;
        /**
         * A single String kept separately from the relateQuestion list; no code here keeps the two
         * in step.
         */
        private String relateQusetionIds;
        private Object jpushMsgId;
        /**
         * proviceCode and cityCode use the same spelling and String type as in City, though
         * nothing links the two classes.
         */
        private String proviceCode;
        private String cityCode;
        private String userGender;
        /**
         * hasCar is a String, not a boolean, so it holds whatever text the source sends.
         */
        private String hasCar;
        private String appVersion;
        private String thumb;
        private String flag;

        /**
         * The flag and thumb accessors sit ahead of the others but behave the same, storing and
         * returning the value unchanged.
         */
        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getFlag() {
            return flag;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getThumb() {
            return thumb;
        }

        /**
         * Declared among the methods, but it is an ordinary field like the rest.
         */
        private List<JpushMessage.QuestionsRelateBean> relateQuestion;
        private Object guildUrl;
        /**
         * expireType and expireTime are ints with no range check, and an unset value reads as 0.
         */
        private int expireType;
        private int expireTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        /**
         * pushDate is a long, so values past the int range fit without truncation.
         */
        public long getPushDate() {
            return pushDate;
        }

        public void setPushDate(long pushDate) {
            this.pushDate = pushDate;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        /**
         * Returns the raw Object as stored, with no conversion to text or a URL here.
         */
        public Object getUrl() {
            return url;
        }

        public void setUrl(Object url) {
            this.url = url;
        }

        public boolean isPushed() {
            return pushed;
        }

        public void setPushed(boolean pushed) {
            this.pushed = pushed;
        }

        public boolean isPushIos() {
            return pushIos;
        }

        public void setPushIos(boolean pushIos) {
            this.pushIos = pushIos;
        }

        public boolean isPushAndroid() {
            return pushAndroid;
        }

        public void setPushAndroid(boolean pushAndroid) {
            this.pushAndroid = pushAndroid;
        }

        public boolean isPushMachine() {
            return pushMachine;
        }

        public void setPushMachine(boolean pushMachine) {
            this.pushMachine = pushMachine;
        }

        public Object getDeviceModeAndroid() {
            return deviceModeAndroid;
        }

        public void setDeviceModeAndroid(Object deviceModeAndroid) {
            this.deviceModeAndroid = deviceModeAndroid;
        }

        public Object getDeviceModeIos() {
            return deviceModeIos;
        }

        public void setDeviceModeIos(Object deviceModeIos) {
            this.deviceModeIos = deviceModeIos;
        }

        public Object getDeviceModeMachine() {
            return deviceModeMachine;
        }

        public void setDeviceModeMachine(Object deviceModeMachine) {
            this.deviceModeMachine = deviceModeMachine;
        }

        public String getPushUserType() {
            return pushUserType;
        }

        public void setPushUserType(String pushUserType) {
            this.pushUserType = pushUserType;
        }

        public String getPushIdSingleUser() {
            return pushIdSingleUser;
        }

        public void setPushIdSingleUser(String pushIdSingleUser) {
            this.pushIdSingleUser = pushIdSingleUser;
        }

        public String getPushDateType() {
            return pushDateType;
        }

        public void setPushDateType(String pushDateType) {
            this.pushDateType = pushDateType;
        }

        public boolean isPushedSuccess() {
            return pushedSuccess;
        }

        public void setPushedSuccess(boolean pushedSuccess) {
            this.pushedSuccess = pushedSuccess;
        }

        public String getRelateQusetionIds() {
            return relateQusetionIds;
        }

        public void setRelateQusetionIds(String relateQusetionIds) {
            this.relateQusetionIds = relateQusetionIds;
        }

        /**
         * Typed Object like url, so it may hold a number, text or null, depending on what was set.
         */
        public Object getJpushMsgId() {
            return jpushMsgId;
        }

        public void setJpushMsgId(Object jpushMsgId) {
            this.jpushMsgId = jpushMsgId;
        }

        public String getProviceCode() {
            return proviceCode;
        }

        public void setProviceCode(String proviceCode) {
            this.proviceCode = proviceCode;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getUserGender() {
            return userGender;
        }

        public void setUserGender(String userGender) {
            this.userGender = userGender;
        }

        public String getHasCar() {
            return hasCar;
        }

        public void setHasCar(String hasCar) {
            this.hasCar = hasCar;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        /**
         * Hands back the stored list itself, so adding to it changes this entry.
         */
        public List<JpushMessage.QuestionsRelateBean> getRelateQuestion() {
            return relateQuestion;
        }

        public void setRelateQuestion(List<JpushMessage.QuestionsRelateBean> relateQuestion) {
            this.relateQuestion = relateQuestion;
        }

        public Object getGuildUrl() {
            return guildUrl;
        }

        public void setGuildUrl(Object guildUrl) {
            this.guildUrl = guildUrl;
        }

        public int getExpireType() {
            return expireType;
        }

        public void setExpireType(int expireType) {
            this.expireType = expireType;
        }

        public int getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(int expireTime) {
            this.expireTime = expireTime;
        }
    }
}
