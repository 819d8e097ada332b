/*
 * File and storage helpers: MIME lookup, manifest meta-data, and an app folder on external storage
 * or in internal files. They also provide fixed files and a photo album path inside that folder, a
 * reflection lookup of resource ids, and Base64 encoding of bitmaps. getSoundWav, getHeaderImgFile
 * and creatVideoFile all build on getDefaultStoragePath, which creates the folder when needed.
 */
package com.xj.commercial.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.xj.commercial.bitmap.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

public class FileUtil {
    /** 默认文件夹名称 **/
    private static final String DEFAULT_DIR = "xjapp";
    private static final String HEADER_NAME = "usrHeadimg.png";
    /** 相册文件夹名称 **/
    private static final String PHOTO_ALBUM = "photo_album";
    private static final String SOUND_WAV = "sound_share.wav";
    /**
     * 获取文件MIME类型
     *
     * @param url
     * @return
     */
    public static String getMimeType(String url) {
        // 获取文件后辍名
        String type = null;
        // The extension is taken from the URL text only, and a missing or unknown extension gives
        // null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * 获取meta-data中的值
     *
     * @param context
     * @param metaKey
     * @return
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;

        // Null is also returned when the package is not found, when no meta-data exists, or when
        // the key has no string value.
        if (context == null || metaKey == null) {
            return null;
        }

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(FileUtil.class.getSimpleName(), "error " + e.getMessage());
        }

        return apiKey;
    }

    /**
     * 获取默认APP私有目录，有SD卡则以SD卡位置为目录，没有则以应用文件目录为目录
     *
     * @param context
     * @return
     */
    public static File getDefaultStoragePath(Context context) {
        // 判断sd卡是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        String defaultPath;
        File file;
        // External storage is used only when it is mounted and writable. The external path ends
        // with a separator and the internal one does not, but both name the same kind of folder
        // once wrapped in File.
        if (sdCardExist && Environment.getExternalStorageDirectory().canWrite()) {
            defaultPath = Environment.getExternalStorageDirectory()
                    + File.separator + FileUtil.DEFAULT_DIR + File.separator;
        } else {
            defaultPath = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath()
                    + File.separator
                    + FileUtil.DEFAULT_DIR;
        }

        file = new File(defaultPath);
        if (!file.exists()) {
            // The result of mkdirs is ignored, and callers get the File either way.
            file.mkdirs();
        }

        return file;
    }


    /**
     * 获取声音wav
     * @param context
     * @return
     * @throws IOException
     */
    public static File getSoundWav(Context context) throws IOException {
        // Returns the fixed sound file, creating it empty if absent. An existing file is returned
        // with its content intact.
        return FileUtil.createOrReplaceFile((FileUtil.getDefaultStoragePath(context).getAbsolutePath()),
                FileUtil.SOUND_WAV);
    }
    /**
     * 获取头像文件
     * @param context
     * @return
     * @throws IOException
     */
    public static File getHeaderImgFile(Context context) throws IOException {
        return FileUtil.createOrReplaceFile((FileUtil.getDefaultStoragePath(context).getAbsolutePath()),
                FileUtil.HEADER_NAME);
    }


    /** 创建video的文件夹  **/
    public static String creatVideoFile(Context context,String userId){
        // Only the album folder is created. The result is a path string such as
        // .../xjapp/photo_album/<millis>_<userId>, with no extension, and no file is made.
        return FileUtil.createDir(FileUtil.getDefaultStoragePath(context) + File.separator + PHOTO_ALBUM) + File.separator+ EvideoTimeUtil.getTimestampToString() + "_" + userId ;
    }


    /**
     * 创建或替换文件
     *
     * @param dir
     * @param name
     * @return 文件
     * @throws IOException
     */
    public static final File createOrReplaceFile(String dir, String name)
            throws IOException {
        // Despite the name, an existing file is never replaced or emptied; only a missing file is
        // created, and it starts empty.
        File file = new File(dir, name);
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            parentFile.mkdirs();
            file.createNewFile();
        }
        return file;
    }

    /**
     * 创建或替换文件
     *
     * @param path
     *            文件路径
     * @return 文件
     * @throws IOException
     */
    public static final File createOrReplaceFile(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            // getParentFile returns null for a bare name with no directory part, so path must
            // include a directory.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        return file;
    }

    /**
     * 创建文件夹
     *
     * @param path
     *            文件路径
     * @return 文件
     */
    public static File  createDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /** 根据Name获得对应类中的ID **/
    public static int getResId(String variableName, Class<?> c) {
        // -1 signals a missing field or one that cannot be read as an int.
        int resID = -1;
        try {
            // Reads a static int by field name, for example getResId("app_name", R.string.class).
            // The argument passed to getInt is ignored for static fields.
            Field idField = c.getDeclaredField(variableName);
            resID=  idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resID;
    }
    
    public static String bitmaptoString(Bitmap bitmap){
        // 将Bitmap转换成字符串
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT wraps the output
        // with newline characters.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }
    
    public static String bitmapFileToString(File file){
    	// 将Bitmap转换成字符串
        String string = "";
        // A null or missing file, or any failure while loading or encoding, yields an empty string
        // and never null.
        if (file != null && file.exists()) {
        	try {
        		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        		// Bounds of 1000 by 1000 are passed to BitmapUtils.loadBitmapFile. The bitmap is
        		// recycled after encoding because it is not returned.
        		Bitmap bitmap = BitmapUtils.loadBitmapFile(file.getAbsolutePath(), 1000, 1000);
        		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        		string = Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
        		bStream.close();
        		bitmap.recycle();
        	} catch (Exception e) {
        		e.printStackTrace();
        		string = "";
        	}
		}
        return string;
    }
}
