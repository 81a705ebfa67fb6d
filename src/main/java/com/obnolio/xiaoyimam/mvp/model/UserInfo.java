/*
 * Flat bean that mirrors a broad response: status fields, account and bind details, configuration
 * text and a generic data payload of type T. It does not extend BaseInfo or BaseHttpResult, so it
 * carries its own copies of errno, timestamp and errdesc. Each of its 35 fields is public and has
 * a plain getter and setter with no checks, and toString prints all of them. Callers that use the
 * raw type, such as getAboutUs in SettingContract, get data back as Object.
 */
package com.obnolio.xiaoyimam.mvp.model;

public class UserInfo<T> {

    /**
     * Every field is a String except data, so numeric-looking values such as an errno of "0" must
     * be compared as text.
     */
    public String errno;
    public String mobile;
    public String MUID;
    public String mpic;
    public String mnick;
    public String lastupdate_field;
    public String version;
    public String business;
    public String service_qq;
    public String logo;
    public String lastupdate;
    public String updatetime;
    /**
     * Typed by the caller's type argument: with UserInfo<List<GirlInfo>>, getData returns that
     * list, while the raw UserInfo returns an Object that must be cast.
     */
    public T data;
    public String timestamp;
    public String errdesc;

    /**
     * Reads lastupdate; its setter sits further down, after the second field block.
     */
    public String getLastupdate() {
        return lastupdate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * toString prints fields in the same order as the two declaration blocks, so keep them aligned
     * when adding a field.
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
    public String sms_code;
    public String bind_mobile;
    public String bind_code;
    public String avatar_thumb;
    public String avatar_ori;
    public String cycle;


    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getService_qq() {
        return service_qq;
    }

    public void setService_qq(String service_qq) {
        this.service_qq = service_qq;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public String getLastupdate_field() {
        return lastupdate_field;
    }

    public void setLastupdate_field(String lastupdate_field) {
        this.lastupdate_field = lastupdate_field;
    }

    public String getMpic() {
        return mpic;
    }

    public void setMpic(String mpic) {
        this.mpic = mpic;
    }

    public String getMnick() {
        return mnick;
    }

    public void setMnick(String mnick) {
        this.mnick = mnick;
    }

    /**
     * Reads MUID, a field separate from uid; the two are set independently.
     */
    public String getMUID() {
        return MUID;
    }

    public void setMUID(String MUID) {
        this.MUID = MUID;
    }

    /**
     * Reads this class's own mobile field; UserInfoMa has a mobile field of its own that is
     * unrelated to this one.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns the stored payload reference itself, so changes made to a mutable payload through it
     * show up in this object.
     */
    public T getData() {
        return data;
    }

    /**
     * Replaces the payload reference; the previous value is neither kept nor merged.
     */
    public void setData(T data) {
        this.data = data;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * bind_code travels here as text, matching BindGirl.getBindCode in HomeContract, which also
     * returns a String.
     */
    public String getBind_code() {
        return bind_code;
    }

    public void setBind_code(String bind_code) {
        this.bind_code = bind_code;
    }

    /**
     * avatar_thumb and avatar_ori are separate strings; setting one leaves the other unchanged.
     */
    public String getAvatar_thumb() {
        return avatar_thumb;
    }

    public void setAvatar_thumb(String avatar_thumb) {
        this.avatar_thumb = avatar_thumb;
    }

    public String getAvatar_ori() {
        return avatar_ori;
    }

    public void setAvatar_ori(String avatar_ori) {
        this.avatar_ori = avatar_ori;
    }

    /**
     * cycle is kept as a String, so any arithmetic needs parsing first, and Integer.parseInt
     * throws NumberFormatException on non-numeric text.
     */
    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getBind_mobile() {
        return bind_mobile;
    }

    public void setBind_mobile(String bind_mobile) {
        this.bind_mobile = bind_mobile;
    }

    public String getSms_code() {
        return sms_code;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    /**
     * uid here is a String, while BindGirlInfo and the contracts carry guids as long values.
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

    /**
     * Matches the status getter of BaseHttpResult by name only; this class is not a subtype of it.
     */
    public String getErrno() {
        return errno;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    /**
     * timestamp is a String, so parse it before comparing times: text order differs from numeric
     * order when lengths differ, for example "99" sorts after "100".
     */
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getErrdesc() {
        return errdesc;
    }

    public void setErrdesc(String errdesc) {
        this.errdesc = errdesc;
    }

    public String getLast_period() {
        return last_period;
    }

    public void setLast_period(String last_period) {
        this.last_period = last_period;
    }

    /**
     * recent_symptom and recent_symptom_user are independent fields with separate accessors.
     */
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

    /**
     * step is a String like the rest of the fields, and nothing here checks its value.
     */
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

    /**
     * isShowAuth and flag are Strings, not booleans, so any test on them must compare exact text.
     */
    public String getIsShowAuth() {
        return isShowAuth;
    }

    public void setIsShowAuth(String isShowAuth) {
        this.isShowAuth = isShowAuth;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Concatenates all 35 fields. Null ones print as null, and data uses its own toString, so a
     * list payload prints its elements.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "errno='" + errno + '\'' +
                ", mobile='" + mobile + '\'' +
                ", MUID='" + MUID + '\'' +
                ", mpic='" + mpic + '\'' +
                ", mnick='" + mnick + '\'' +
                ", lastupdate_field='" + lastupdate_field + '\'' +
                ", version='" + version + '\'' +
                ", business='" + business + '\'' +
                ", service_qq='" + service_qq + '\'' +
                ", logo='" + logo + '\'' +
                ", lastupdate='" + lastupdate + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", data=" + data +
                ", timestamp='" + timestamp + '\'' +
                ", errdesc='" + errdesc + '\'' +
                ", uid='" + uid + '\'' +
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
                ", sms_code='" + sms_code + '\'' +
                ", bind_mobile='" + bind_mobile + '\'' +
                ", bind_code='" + bind_code + '\'' +
                ", avatar_thumb='" + avatar_thumb + '\'' +
                ", avatar_ori='" + avatar_ori + '\'' +
                ", cycle='" + cycle + '\'' +
                '}';
    }
}
