/* Stand-in for EaseUI's copy of PhotoView (com.hyphenate.easeui.widget.photoview, not served by any registry):
 * the served photoview 1.2.4 does the same work, so this hands on to it (OnPhotoTapListener and update() come
 * from there). */
package com.hyphenate.easeui.widget.photoview;

import android.widget.ImageView;

public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
