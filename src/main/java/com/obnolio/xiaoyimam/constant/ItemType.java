package com.obnolio.xiaoyimam.constant;

/**
 * 列表栏目设置常量
 */
public class ItemType {
    /**
     * List row view types; each value must stay distinct, from 0 to 8.
     */
    public static final int Title = 0;//标题
    public static final int Normal = 1;//普通类型
    public static final int Short_line = 2;//短分割线
    public static final int Long_line = 3;//长分割线
    public static final int Switch = 4;//开关按钮
    public static final int Exit = 5;//退出登录按钮颜色区分
    public static final int Icon = 6;//带箭头和图片
    public static final int Image = 7;//带箭头
    public static final int Other = 8;//预留
}
