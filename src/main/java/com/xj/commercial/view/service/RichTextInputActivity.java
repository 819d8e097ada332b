/*
 * Full-screen rich text editor started for a result. show launches it with existing HTML.
 * initLayout loads that HTML into the RichEditor and wires up an ImagePickManager. The toolbar
 * buttons run undo, redo, bold, italic or image picking. A picked bitmap is saved as a JPEG in the
 * cache directory and inserted by its absolute path. The done action returns the editor's HTML
 * under EXTRA_HTML with RESULT_OK and closes.
 */
package com.xj.commercial.view.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.xj.commercial.R;
import com.xj.commercial.manager.ImagePickManager;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.view.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 图文详情编辑：编辑传入的HTML，点击完成后以RESULT_OK返回（EXTRA_HTML）。
 * 插入的图片以本地文件路径作为img的src，由调用方上传后替换。
 */
public class RichTextInputActivity extends BaseActivity implements View.OnClickListener, ImagePickManager.OnBitmapPickListener {

    public static final String EXTRA_HTML = "html";

    private RichEditor mEditor;
    private ImagePickManager mImagePickManager;

    /**
     * The caller reads the edited HTML from EXTRA_HTML in its onActivityResult for the given
     * requestCode.
     */
    public static void show(Activity activity, String html, int requestCode) {
        Intent intent = new Intent(activity, RichTextInputActivity.class);
        intent.putExtra(EXTRA_HTML, html);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rich_text_input;
    }

    @Override
    protected int topBarId() {
        return R.id.rich_text_top_bar;
    }

    @Override
    protected void initLayout() {
        mEditor = getViewById(R.id.rich_editor);
        mEditor.setPlaceholder("请输入详情");
        String html = getIntent().getStringExtra(EXTRA_HTML);
        // Null or empty input leaves the editor blank, so the placeholder shows.
        if (!TextUtils.isEmpty(html)) {
            mEditor.setHtml(html);
        }
        // Shows the done text as the top-right action; its click is handled by the listener set in
        // addListense.
        setCustomTopRightTitle(0, R.string.rich_text_done);
        mImagePickManager = new ImagePickManager(this);
        mImagePickManager.setOnBitmapPickListener(this);
    }

    @Override
    protected void addListense() {
        setOnRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String html = mEditor.getHtml();
                Intent data = new Intent();
                // A null from getHtml is returned as an empty string, so the caller always
                // receives a non-null extra.
                data.putExtra(EXTRA_HTML, html == null ? "" : html);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.action_undo).setOnClickListener(this);
        findViewById(R.id.action_redo).setOnClickListener(this);
        findViewById(R.id.action_bold).setOnClickListener(this);
        findViewById(R.id.action_italic).setOnClickListener(this);
        findViewById(R.id.action_insert_image).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_undo:
                mEditor.undo();
                break;
            case R.id.action_redo:
                mEditor.redo();
                break;
            case R.id.action_bold:
                mEditor.setBold();
                break;
            case R.id.action_italic:
                mEditor.setItalic();
                break;
            case R.id.action_insert_image:
                mImagePickManager.showImageDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded so that ImagePickManager can handle the pick it started; it
        // reports the chosen bitmap through onPick.
        mImagePickManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 选中的图片存到缓存目录，以文件路径插入编辑器
     */
    @Override
    public void onPick(Bitmap bitmapRes) {
        // The millisecond timestamp gives each inserted image its own file, named rich_ followed
        // by the time and .jpg.
        File file = new File(getCacheDir(), "rich_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG quality 90 on the 0-100 scale.
            bitmapRes.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // The editor gets a local absolute path as the img src, with image as its alt text.
            mEditor.insertImage(file.getAbsolutePath(), "image");
        } catch (IOException e) {
            // If writing fails, a toast is shown and nothing is inserted into the editor.
            e.printStackTrace();
            ViewUtil.showToast("图片读取失败");
        }
    }
}
