/*
 * Read-only settings for the photo picker: the image limit, the select mode, whether the camera
 * tile shows, and the images already selected. Instances come only from Builder.build().
 * parseBuilder turns a config back into a builder so a caller can change one field of the
 * defaults, as TakePhotoImpl does with setLimit and setSelectmodel.
 */
package com.obnolio.xiaoyimam.photochoser.takephoto;

import com.obnolio.xiaoyimam.photochoser.model.ImageInfo;

import java.util.ArrayList;

public class TakePhotoConfig {

    private int limit = 9;
    private int selectmodel = 1;
    private boolean showcarema = false;

    private ArrayList<ImageInfo> defaultSelectedList=null;

    /**
     * Every field is taken from the builder, so the initial values above are always overwritten. A
     * bare new Builder().build() yields limit 0 and select mode 0, not 9 and 1.
     */
    private TakePhotoConfig(Builder builder) {
        this.limit = builder.limit;
        this.selectmodel = builder.selectmodel;
        this.showcarema = builder.showcarema;
        this.defaultSelectedList =builder.defaultSelectedList;
    }


    /**
     * The default list is assigned by reference, so the new builder and the source config share
     * the same ArrayList.
     */
    public static Builder parseBuilder(TakePhotoConfig config) {
        Builder builder = new Builder();
        builder.limit=config.getLimit();
        builder.selectmodel=config.getSelectmodel();
        builder.showcarema=config.isShowcarema();
        builder.defaultSelectedList=config.getDefaultSelectedList();
        return builder;
    }

    /**
     * 图片张数上限
     */
    public int getLimit() {
        return limit;
    }

    /**
     * 获取选择模式
     */
    public int getSelectmodel() {
        return selectmodel;
    }

    /**
     * 是否显示拍照
     */
    public boolean isShowcarema() {
        return showcarema;
    }

    public ArrayList<ImageInfo> getDefaultSelectedList() {
        return defaultSelectedList;
    }

    /**
     * Limit 9, select mode 1, no camera tile, nothing preselected.
     */
    public static TakePhotoConfig getDefaultConfig(){
        return new Builder().
                setLimit(9)
                .setSelectmodel(1)
                .setShowcarema(false)
                .setDefaultSelectedList(null)
                .build();
    }



    public static class Builder {

        /**
         * Unset fields keep Java defaults: limit 0, select mode 0, a null list.
         */
        private int limit;
        private int selectmodel;
        private boolean showcarema = false;
        private ArrayList<ImageInfo> defaultSelectedList;

        public Builder() {

        }


        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }


        public Builder setSelectmodel(int selectmodel) {
            this.selectmodel = selectmodel;
            return this;
        }


        public Builder setShowcarema(boolean showcarema) {
            this.showcarema = showcarema;
            return this;
        }


        public Builder setDefaultSelectedList(ArrayList<ImageInfo> defaultSelectedList) {
            this.defaultSelectedList = defaultSelectedList;
            return this;
        }


        public TakePhotoConfig build() {
            return new TakePhotoConfig(this);
        }
    }
}
