/*
 * Holds the settings RingView reads to draw one marker (size, hole radius, text size, colors,
 * label and name), with defaults at field level. The Builder keeps its own defaults, and build
 * copies every builder field into a new RingConfig. A config made through the Builder therefore
 * takes the builder's values even where they differ from the field defaults here. Two sets of
 * setters exist, the set-prefixed ones and shorter aliases, several of which forward to the first
 * set.
 */
package app.widget.ring;

import app.resources.ColorIds;

import com.xiaomi.common.util.DensityUtil;

/**
 * Sizes are pixels converted from dp, except textSize, which RingView treats as sp. Color fields
 * are ids that RingView resolves through ColorUtils.getColor.
 */
public class RingConfig {
    /**
     * Turns on both the oval at the tip and the outline around the hole in RingView.
     */
    public boolean showDot;
    public int size = DensityUtil.dpToPx(20.0f);
    /**
     * Computed once from the default size; assigning size later does not change radius, so both
     * must be set together.
     */
    public int radius = this.size / 2;
    public int textSize = 13;
    public int padding = 0;
    public String label = "";
    public int width = DensityUtil.dpToPx(50.0f);
    /**
     * 58dp here, while configs from the Builder get 55dp unless setHeight is called.
     */
    public int height = DensityUtil.dpToPx(58.0f);
    public int outerColor = ColorIds.ringOuter;
    public int dotColor = ColorIds.ringStroke;
    public int innerColor = ColorIds.ringInner;
    /** The marker image's name on the map; also the text shown when no label is set. */
    public String name;
    public int kilometer;
    public int innerSize;
    public int strokeWidth;
    public boolean endpoint;

    public static class Builder {
        public String label;
        public int radius;
        public boolean showDot;
        public int size;
        public int textSize;
        public int width;
        public int height = DensityUtil.dpToPx(55.0f);
        public int outerColor = ColorIds.ringOuter;
        public int dotColor = ColorIds.ringStroke;
        public int innerColor = ColorIds.ringInner;

        /**
         * Starts from a 20dp size with radius half of that pixel size, rounded down; as in
         * RingConfig, setSize afterwards leaves radius untouched.
         */
        public Builder() {
            this.size = DensityUtil.dpToPx(20.0f);
            this.radius = this.size / 2;
            this.textSize = 13;
            this.label = "";
            this.width = DensityUtil.dpToPx(50.0f);
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setDotColor(int color) {
            this.dotColor = color;
            return this;
        }

        public Builder setInnerColor(int color) {
            this.innerColor = color;
            return this;
        }

        public Builder setShowDot(boolean b) {
            this.showDot = b;
            return this;
        }

        public Builder setOuterColor(int color) {
            this.outerColor = color;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Despite the parameter name, this sets the hole radius, not the size.
         */
        public Builder setRadius(int size) {
            this.radius = size;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        /**
         * Only the alias-style methods below set these, and build copies them across.
         */
        private String name;
        private int innerSize;
        private int strokeWidth;
        private boolean endpoint;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Several aliases forward to the set-prefixed setters: boardColor to the outer color,
         * wrapperColor to the dot color and outerSize to size.
         */
        public Builder textSize(int textSize) {
            return setTextSize(textSize);
        }

        public Builder boardColor(int color) {
            return setOuterColor(color);
        }

        public Builder innerColor(int color) {
            return setInnerColor(color);
        }

        public Builder wrapperColor(int color) {
            return setDotColor(color);
        }

        public Builder outerSize(int size) {
            return setSize(size);
        }

        public Builder innerSize(int size) {
            this.innerSize = size;
            return this;
        }

        public Builder radius(int radius) {
            return setRadius(radius);
        }

        public Builder strokeWidth(int width) {
            this.strokeWidth = width;
            return this;
        }

        public Builder endpoint(boolean endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        /**
         * padding and kilometer are not copied, so built configs keep 0 for both.
         */
        public RingConfig build() {
            RingConfig ringConfig = new RingConfig();
            ringConfig.name = this.name;
            ringConfig.innerSize = this.innerSize;
            ringConfig.strokeWidth = this.strokeWidth;
            ringConfig.endpoint = this.endpoint;
            ringConfig.label = this.label;
            ringConfig.dotColor = this.dotColor;
            ringConfig.innerColor = this.innerColor;
            ringConfig.showDot = this.showDot;
            ringConfig.outerColor = this.outerColor;
            ringConfig.size = this.size;
            ringConfig.radius = this.radius;
            ringConfig.textSize = this.textSize;
            ringConfig.height = this.height;
            ringConfig.width = this.width;
            return ringConfig;
        }
    }
}
