/*
 * Subclass that adds nothing to universal-image-loader's CircleBitmapDisplayer; it only gives it a
 * name in this package.
 */
package com.xj.commercial.drawable;

/**
 * 圆形图片展示，交给 universal-image-loader 的 CircleBitmapDisplayer 完成
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {

    public CircleBitmapDisplayer() {
        super();
    }
}
