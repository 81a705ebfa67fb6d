/*
 * Holds a decode size and two drawable resource ids, which GlideUtils reads through
 * package-private fields. The Builder's constructor is package-private, so code outside this
 * package gets a Builder from parseBuilder, which copies an existing config's three values.
 * Setters then change the copy, and build() makes a new config, leaving the base as it was.
 */
package com.obnolio.xiaoyimam.glide;

/**
 * Options for GlideUtils.loadStringRes: target size and placeholder/error images (0 = none).
 * Immutable; derive a variant with parseBuilder(config).
 */
public class GlideLoadConfig {

    final OverrideSize size;
    final int placeHolderResId;
    final int errorResId;

    private GlideLoadConfig(Builder builder) {
        this.size = builder.size;
        this.placeHolderResId = builder.placeHolderResId;
        this.errorResId = builder.errorResId;
    }

    public static Builder parseBuilder(GlideLoadConfig base) {
        Builder builder = new Builder();
        builder.size = base.size;
        builder.placeHolderResId = base.placeHolderResId;
        builder.errorResId = base.errorResId;
        return builder;
    }

    /**
     * Pixel size the image is decoded at.
     */
    public static class OverrideSize {
        /**
         * Both values are handed to Glide's override, so they are pixels.
         */
        final int width;
        final int height;

        public OverrideSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class Builder {
        private OverrideSize size;
        private int placeHolderResId;
        private int errorResId;

        Builder() {
        }

        public Builder setSize(OverrideSize size) {
            this.size = size;
            return this;
        }

        public Builder setPlaceHolderResId(int placeHolderResId) {
            this.placeHolderResId = placeHolderResId;
            return this;
        }

        public Builder setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public GlideLoadConfig build() {
            return new GlideLoadConfig(this);
        }
    }
}
