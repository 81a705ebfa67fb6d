/*
 * Serializable value holder for one bound girl entry. It is built through a five-argument
 * constructor and read through getters or the public fields. The updateline field sits outside
 * that path: the constructor, toString and the accessors all leave it alone.
 */
package com.obnolio.xiaoyimam.mvp.model;

import java.io.Serializable;

/**
 * 绑定的我家女孩的基本信息
 */

public class GirlInfo implements Serializable {

    /**
     * avatar_girl:孩子头像（a girl's avatar）
     * nick_girl:孩子昵称 （a girl's nickname）
     * nick_ma：妈妈昵称 （a mom's nickname）
     */
    public String avatar_girl;
    public String nick_girl;
    public String birthday_ma;
    public String nick_ma;
    public String uid;
    /**
     * Stays null unless it is assigned directly, since no constructor or setter writes it.
     */
    public String updateline;

    /**
     * The only constructor, so every instance needs all five values up front; pass null for any
     * value that is unknown.
     */
    public GirlInfo(String avatar_girl, String nick_girl, String birthday_ma, String nick_ma, String uid) {
        this.avatar_girl = avatar_girl;
        this.nick_girl = nick_girl;
        this.birthday_ma = birthday_ma;
        this.nick_ma = nick_ma;
        this.uid = uid;
    }

    /**
     * Prints five fields in declaration order and omits updateline.
     */
    @Override
    public String toString() {
        return "GirlInfo{" +
                "avatar_girl='" + avatar_girl + '\'' +
                ", nick_girl='" + nick_girl + '\'' +
                ", birthday_ma='" + birthday_ma + '\'' +
                ", nick_ma='" + nick_ma + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }

    public String getAvatar_girl() {
        return avatar_girl;
    }

    public void setAvatar_girl(String avatar_girl) {
        this.avatar_girl = avatar_girl;
    }

    public String getNick_girl() {
        return nick_girl;
    }

    public void setNick_girl(String nick_girl) {
        this.nick_girl = nick_girl;
    }

    public String getBirthday_ma() {
        return birthday_ma;
    }

    public void setBirthday_ma(String birthday_ma) {
        this.birthday_ma = birthday_ma;
    }

    public String getNick_ma() {
        return nick_ma;
    }

    public void setNick_ma(String nick_ma) {
        this.nick_ma = nick_ma;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Stores the given reference without checks, like every setter in this class.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}
