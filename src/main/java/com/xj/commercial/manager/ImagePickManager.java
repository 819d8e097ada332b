/*
 * Lets an activity pick an image from the gallery or the camera through a bottom dialog and hands
 * it to a listener as a bitmap. showImageDialog builds the dialog once; its buttons start the
 * gallery or camera activity with request code PHOTO or CAMERA. The host activity must forward its
 * onActivityResult here, where the image is decoded with bounds width and 1.8 × width, 400 by 720
 * by default, and passed to OnBitmapPickListener. Camera shots are written to a file under
 * bitmapCacheDir.
 */
package com.xj.commercial.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.xj.commercial.R;
import com.xj.commercial.bitmap.BitmapUtils;
import com.xj.commercial.utils.BitmapUtil;
import com.xj.commercial.utils.ImageGetUtils;
import com.xj.commercial.utils.SPUtils;

import java.io.File;

public class ImagePickManager implements View.OnClickListener {

    /**
     * Directory on external storage where camera shots are written; setupIntent creates it when
     * missing.
     */
    public final static String bitmapCacheDir = Environment.getExternalStorageDirectory() + File.separator + "com.xj.commercial" + File.separator + "bitmap";
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; a host
     * request using the same code would be handled here too.
     */
    private final int PHOTO = 1;
    private final int CAMERA = 2;
    /**
     * Decode width for picked images; the height bound is width × 1.8, so 400 gives 720.
     */
    private int width = 400;
    private Dialog dialog;
    private Activity context;
    private File imgFile;
    private OnBitmapPickListener mListener;

    public ImagePickManager(Activity context) {
        this.context = context;
    }

    /**
     * Built on the first call and reused; y is set to the screen height so the full-width window
     * sits at the bottom.
     */
    public void showImageDialog() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.bottom_dialog);
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_image, null);
            rootView.findViewById(R.id.choose_load_Pic).setOnClickListener(this);
            rootView.findViewById(R.id.choose_take_Pic).setOnClickListener(this);
            rootView.findViewById(R.id.cancel).setOnClickListener(this);
            dialog.setContentView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            wl.y = context.getResources().getDisplayMetrics().heightPixels;
            wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
            wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(wl);
        }
        dialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_load_Pic:
                loadPic();
                break;
            case R.id.choose_take_Pic:
                getImageFromCamera();
                break;
        }
        // Every click, cancel included, dismisses the dialog after the chosen action has started.
        dialog.dismiss();
    }

    public void hideIfNot() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void getImageFromCamera() {
        // The shot is written under bitmapCacheDir, so capture needs mounted external storage;
        // otherwise a toast asks for an SD card.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            setupIntent(getImageByCamera);
            context.startActivityForResult(getImageByCamera, CAMERA);

        } else {
            Toast.makeText(context, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens any image picker through ACTION_GET_CONTENT; the result returns under PHOTO.
     */
    private void loadPic() {

        Intent local = new Intent();
        local.setType("image/*");
        local.setAction(Intent.ACTION_GET_CONTENT);

        context.startActivityForResult(local, PHOTO);


    }

    /**
     * Each shot gets a new timestamped file. imgFile remembers it so the CAMERA result can read it
     * back; so does SPUtils.KEY_CAMERA_FILE, for a new manager after the host was recreated.
     */
    private void setupIntent(Intent intent) {
        File file = getCameraPath();
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri picUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);

    }

    private File getCameraPath() {
        // The name is the current time in milliseconds plus ".png".
        imgFile = new File(bitmapCacheDir, System.currentTimeMillis() + ".png");
        SPUtils.setEntryPreference(context, SPUtils.KEY_CAMERA_FILE, imgFile.getPath());
        return imgFile;
    }

    /**
     * Anything but RESULT_OK is ignored. For PHOTO a bitmap in the "data" extra is compressed and
     * used; otherwise the returned Uri is resolved to a file path and decoded with the size
     * bounds. Nothing is delivered when any step yields null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PHOTO) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    if (photo != null) {
                        photo = BitmapUtil.compressImage(photo);
                        pickImage(photo);
                    } else {
                        Uri uri = data.getData();
                        if (uri != null) {
                            String path = ImageGetUtils.getImageAbsolutePath(context, uri);
                            if (path != null) {
                                photo = BitmapUtils.loadBitmapFile(path, width, (int) (width * 1.8F));
                                if (photo != null) {
                                    pickImage(photo);
                                }
                            }
                        }
                    }
                } else {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String path = ImageGetUtils.getImageAbsolutePath(context, uri);
                        if (path != null) {
                            Bitmap photo = BitmapUtils.loadBitmapFile(path, width, (int) (width * 1.8F));
                            if (photo != null) {
                                pickImage(photo);
                            }
                        }
                    }
                }
            } else if (requestCode == CAMERA) {
                // imgFile is null when this manager was created after the camera started, so the
                // path saved in preferences is used.
                if (imgFile == null) {
                    imgFile = new File(SPUtils.getStringPreference(context, SPUtils.KEY_CAMERA_FILE, ""));
                }
                if (imgFile.exists()) {
                    Bitmap photo = BitmapUtils.loadBitmapFile(imgFile.getAbsolutePath(), width, (int) (width * 1.8F));
                    if (photo != null) {
                        pickImage(photo);
                    }
                }
            }
        }
    }

    /**
     * Without a listener the bitmap is dropped.
     */
    private void pickImage(Bitmap photo) {
        if (mListener != null) {
            mListener.onPick(photo);
        }
    }

    public interface OnBitmapPickListener {
        void onPick(Bitmap bitmapRes);
    }

    public void setOnBitmapPickListener(OnBitmapPickListener l) {
        mListener = l;
    }

    /**
     * Takes effect for results decoded after the call; the height bound follows as width × 1.8.
     */
    public void setNeedWidth(int width) {
        this.width = width;
    }
}
