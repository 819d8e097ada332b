/*
 * Shows the image whose address is passed in the "url" extra, full screen with pinch zoom from
 * PhotoViewAttacher. The activity receives the loader's progress callbacks and the attacher's tap
 * events, and a single tap closes it.
 */
package com.xj.commercial.view.order;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.easeui.widget.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xj.commercial.R;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.view.BaseActivity;

public class OpenImageActivity extends BaseActivity implements  ImageLoadingListener, PhotoViewAttacher.OnPhotoTapListener {
    private View detail_img_top;
    private PhotoViewAttacher mAttacher;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_image;
    }

    @Override
    protected int topBarId() {
        return R.id.detail_img_top;
    }

    @Override
    protected void initLayout() {
        detail_img_top = findViewById(R.id.detail_img_top);
        ImageView imageView = (ImageView) findViewById(R.id.detail_img);
        mAttacher = new PhotoViewAttacher(imageView);
        mAttacher.setOnPhotoTapListener(this);
        // Passing this as the listener lets the attacher refresh once the loaded image replaces
        // the placeholder.
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), imageView, SPUtils.getDefaultDisplayImageOptions(), this);
    }

    @Override
    protected void addListense() {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The attacher recomputes its zoom bounds for whatever drawable the view now holds.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Any tap on the photo closes the viewer.
        finish();
    }
}
