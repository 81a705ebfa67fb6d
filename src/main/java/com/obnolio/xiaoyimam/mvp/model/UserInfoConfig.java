/*
 * Response type that adds the same user fields as UserInfo on top of the status fields and payload
 * of BaseHttpResult. Its getResults override ignores the inherited data field and instead returns
 * this object's own toString text, cast to T. The other accessors are plain get/set pairs on
 * public String fields, and toString covers only the fields declared here.
 */
package com.obnolio.xiaoyimam.mvp.model;

/**
 * 用户基本信息 以及配置信息
 */

public class UserInfoConfig<T>  extends BaseHttpResult<T>{

    /**
     * Same names as the second field block of UserInfo, but the two classes are unrelated, so
     * values do not flow between them.
     */
    public String uid;
    public String nick;
    public String icon;
    public String age;
    public String period;
    public String menarche;
    public String last_period;
    public String recent_symptom;
    public String recent_symptom_user;
    public String access_token;
    public String step;
    public String authInfo;
    public String isShowAuth;
    public String flag;


    /**
     * Unchecked cast: for UserInfoConfig<String> this returns text such as UserInfo{uid='7', ...}.
     * For any other T the cast is not checked here, so a ClassCastException surfaces where the
     * caller assigns the result. setResults still writes data, which this method no longer reads.
     */
    @Override
    public T getResults() {
        return (T) toString();
    }

    /**
     * Plain field read, like every getter below it.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getMenarche() {
        return menarche;
    }

    public void setMenarche(String menarche) {
        this.menarche = menarche;
    }

    public String getLast_period() {
        return last_period;
    }

    public void setLast_period(String last_period) {
        this.last_period = last_period;
    }

    public String getRecent_symptom() {
        return recent_symptom;
    }

    public void setRecent_symptom(String recent_symptom) {
        this.recent_symptom = recent_symptom;
    }

    public String getRecent_symptom_user() {
        return recent_symptom_user;
    }

    public void setRecent_symptom_user(String recent_symptom_user) {
        this.recent_symptom_user = recent_symptom_user;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public String getIsShowAuth() {
        return isShowAuth;
    }

    public void setIsShowAuth(String isShowAuth) {
        this.isShowAuth = isShowAuth;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * Stores the reference as given; no setter in this class validates its input.
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Labelled UserInfo and limited to the 14 fields declared here; errno, status, data and the
     * rest of the parent's fields are left out.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "uid='" + uid + '\'' +
                ", nick='" + nick + '\'' +
                ", icon='" + icon + '\'' +
                ", age='" + age + '\'' +
                ", period='" + period + '\'' +
                ", menarche='" + menarche + '\'' +
                ", last_period='" + last_period + '\'' +
                ", recent_symptom='" + recent_symptom + '\'' +
                ", recent_symptom_user='" + recent_symptom_user + '\'' +
                ", access_token='" + access_token + '\'' +
                ", step='" + step + '\'' +
                ", authInfo='" + authInfo + '\'' +
                ", isShowAuth='" + isShowAuth + '\'' +
                ", flag='" + flag + '\'' +
                '}';
    }
}
