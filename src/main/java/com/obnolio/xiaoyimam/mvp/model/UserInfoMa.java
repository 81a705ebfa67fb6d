/*
 * Plain user bean holding string account fields, a bind code and a list of GirlInfo entries. Every
 * field except bind_code has a get/set pair, and toString prints every field.
 */
package com.obnolio.xiaoyimam.mvp.model;

import java.util.ArrayList;

/**
 * 用户基本信息
 */
public class UserInfoMa {

    public String uid;
    public String nick;
    public String avatar_thumb;
    public String avatar_ori;
    public String mobile;
    public String age;
    /**
     * Has no accessor, so read and write it through the public field.
     */
    public String bind_code;

    /**
     * Null until set, since nothing here creates an empty list, so check it before iterating.
     */
    public ArrayList<GirlInfo> avatar_list;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object.
     */
    public ArrayList<GirlInfo> getAvatar_list() {
        return avatar_list;
    }

    public void setAvatar_list(ArrayList<GirlInfo> avatar_list) {
        this.avatar_list = avatar_list;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * avatar_list prints through ArrayList.toString, which calls GirlInfo.toString for each entry,
     * as in [GirlInfo{...}, GirlInfo{...}]; a null list prints as null.
     */
    @Override
    public String toString() {
        return "UserInfoMa{" +
                "uid='" + uid + '\'' +
                ", nick='" + nick + '\'' +
                ", avatar_thumb='" + avatar_thumb + '\'' +
                ", avatar_ori='" + avatar_ori + '\'' +
                ", mobile='" + mobile + '\'' +
                ", avatar_list=" + avatar_list +
                ", age='" + age + '\'' +
                ", bind_code='" + bind_code + '\'' +
                '}';
    }
}
