/*
 * Bind result: the BaseInfo status fields plus a long guid and the gnick, gmobile and gavatar
 * strings.
 */
package com.obnolio.xiaoyimam.mvp.model;

/**
 * 绑定成功的基本信息
 */
public class BindGirlInfo extends BaseInfo {

    public long guid;
    public String gnick;
    public String gmobile;
    public String gavatar;

}
