/*
 * Sets up the app's process-wide services at start and records crashes. onCreate registers the app
 * as the default uncaught-exception handler. It then initialises IM, location, the map SDK, the
 * image loader, the HTTP wrapper, the task-mark pool and the database, and exposes the instance
 * through the static getInstance. An uncaught exception goes through uncaughtException, which
 * writes the traces to a file via saveCrashInfoToFile and then ends the process.
 */
package com.xj.commercial.application;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.hyphenate.chatuidemo.DemoApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.xj.commercial.R;
import com.xj.commercial.manager.IMManager;
import com.xj.commercial.manager.LocationManager;
import com.xj.commercial.task.mark.TaskMarkPool;
import com.xj.commercial.utils.DebugUtils;
import com.xj.commercial.utils.FileUtil;
import com.xj.commercial.utils.XjStringUtils;
import com.xj.commercial.utils.http.HttpRequestScheduler;
import com.xj.commercial.utils.http.HttpWraper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class MyApplication extends Application implements Thread.UncaughtExceptionHandler {


    public static final String TAG = "liveroom";

    private HttpWraper mHttpWraper;
    private TaskMarkPool mTaskMarkPool;
    public Vibrator mVibrator;
    /**
     * Set in onCreate to the application itself; null before that.
     */
    public static Context mContext;


    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);
        // Set first, with mContext, so getInstance and mContext already return the app during the
        // init calls below; before this line both are null.
        sInstance = this;
        mContext = this;
        // Registered before the rest of initialisation, so a crash in any of the following init
        // calls is also written to the crash file.
        Thread.setDefaultUncaughtExceptionHandler(this);

        DebugUtils.initDebugParse();

        //IM
        DemoApplication.getInstance().onCreate(this);
        LocationManager.getInstance().init(this);

        //百度地图Api
        SDKInitializer.initialize(getApplicationContext());

        //图片管理器
        initImageLoader(this);

        //网络访问
        HttpRequestScheduler httpRequestScheduler = new HttpRequestScheduler(this);
        mHttpWraper = new HttpWraper(this, httpRequestScheduler);
        mTaskMarkPool = new TaskMarkPool();

        // 数据库持久层初始化
        FlowManager.init(new FlowConfig.Builder(this).build());

        //IM
        IMManager.getInstance().init(this);
        IMManager.getInstance().loadAvatarLoaderListener();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        MultiDex.install(this);

    }

    public TaskMarkPool getTaskMarkPool() {
        // Creates the pool lazily if it is requested before onCreate has built it.
        if (mTaskMarkPool == null) {
            mTaskMarkPool = new TaskMarkPool();
        }
        return mTaskMarkPool;
    }

    public HttpWraper getHttpWraper() {
        return mHttpWraper;
    }

    public static MyApplication getInstance() {
        return sInstance;
    }



    private static MyApplication sInstance;

    /**
     * 未捕获异常处理
     *
     * @param t 抛异常的线程
     * @param e 异常
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {

        handleException(t, e);

        // Only a thread with id 1 leads to restart; a crash on any thread then ends the process
        // with exit status 0.
        if (t.getId() == 1) {
            //主线程异常时调用重启方法
            restart();
        }

        //终止程序
        System.exit(0);
    }

    private void handleException(Thread t, Throwable e) {

        //将异常信息写入文件
        if (e != null) {
            // A null throwable is skipped, so no file is written for it.
            saveCrashInfoToFile(t.getId(), e);
        }

    }

    //空的重启方法
    public void restart() {

    }

    /**
     * Writes the trace to a file named crash-yyyyMMddHHmm.txt, so a second crash within the same
     * minute uses the same file name.
     */
    public void saveCrashInfoToFile(long threadid, Throwable ex) {
        FileOutputStream fos = null;
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);

        // Traces are gathered into an in-memory string first, so the file is opened only once the
        // whole text is built. Each cause in the chain then gets its own full trace appended.
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }

        String info = "";
        if (threadid == 1) {
            info = "UI";
        } else {
            info = "Child";
        }
        // Example: a crash on thread id 1 gives text that begins "UIthread", then CRLF, then the
        // traces; any other id gives "Childthread".
        info += "thread" + "\r\n" + writer.toString();

        pw.close();
        try {
            // Files go under a throwable directory inside the default storage path. IO errors here
            // are only printed and are not rethrown from the crash handler.
            String root = FileUtil.getDefaultStoragePath(this.getApplicationContext()) + "throwable";
            String path = "crash-" + XjStringUtils.GetStringFromLong(System.currentTimeMillis(), "yyyyMMddHHmm") + ".txt";

            fos = new FileOutputStream(FileUtil.createOrReplaceFile(root, path));
            fos.write(info.getBytes());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initImageLoader(Context context) {
        // An empty URI shows the empty_view_bg placeholder, and loaded images are cached both in
        // memory and on disk.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.empty_view_bg).cacheInMemory(true).cacheOnDisk(true).build();

        // LIFO order loads the most recently requested image first. Only one size of each image is
        // kept in the memory cache, and disk cache files are named by the MD5 of the image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(defaultOptions).threadPriority(2).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

}
