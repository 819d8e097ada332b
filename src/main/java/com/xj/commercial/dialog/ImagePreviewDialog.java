/*
 * Shows a single bitmap in an ImageView that PhotoViewAttacher makes zoomable, and closes the
 * dialog on a tap on the photo. The bitmap can be given before or after the view is built:
 * setImageBitmap keeps it in a field that onInflateView applies, and it also updates the live view
 * when one exists.
 */
package com.xj.commercial.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图查看
 * 
 */
public class ImagePreviewDialog extends BaseDialog implements PhotoViewAttacher.OnPhotoTapListener {
	private ImageView imageView;
	private PhotoViewAttacher mAttacher;
	private Bitmap bitmap;

	public ImagePreviewDialog(Context context) {
		super(context);
	}

	@Override
	protected View onInflateView(LayoutInflater inflater) {
		imageView = new ImageView(getContext());
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		mAttacher = new PhotoViewAttacher(imageView);
		mAttacher.setOnPhotoTapListener(this);
		return imageView;
	}

	public void setImageBitmap(Bitmap bmp) {
		bitmap = bmp;
		if (imageView != null) {
			imageView.setImageBitmap(bmp);
		}
		if (mAttacher != null) {
			// Lets the attacher recompute its zoom state for the newly set drawable.
			mAttacher.update();
		}
	}

	@Override
	public void show() {
		super.show();
		setFullContent();
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		dismiss();
	}

	public void onOutsidePhotoTap() {
	}
}
