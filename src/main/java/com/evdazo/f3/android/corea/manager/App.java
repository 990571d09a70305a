/*
 * Application subclass that prepares process-wide state at startup: it publishes the application
 * context through a static field, installs the crash handler, configures the image loader and
 * creates the preferences manager. It also holds module rights, a notification state and
 * last-known coordinates for other code to read and set.
 */
package com.evdazo.f3.android.corea.manager;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.evdazo.f3.android.corea.personalcentre.mc.bean.ModuleRightBean;
import com.evdazo.f3.android.util.PreferencesManager;

import java.util.List;

public class App extends Application {

    private List<ModuleRightBean> mModuleRightBeanList;

    /**
     * Assigned first in onCreate, so code such as the push bind calls can build server URLs
     * without a Context of its own. It is null before onCreate runs.
     */
    public static Context CONTEXT;

    private PreferencesManager preferencesManager;

    private int Notify_State = 0;

    public int getNotify_State() {
        return Notify_State;
    }

    public void setNotify_State(int notify_State) {
        Notify_State = notify_State;
    }

    /**
     * Coordinates are kept as strings and stay "0.0" until other code assigns them.
     */
    public static String latitude = "0.0";
    public static String longitude = "0.0";

    public void onCreate() {
        super.onCreate();

        CONTEXT = getApplicationContext();

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        initImageLoader();
        preferencesManager = new PreferencesManager(this);
    }

    private void initImageLoader() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
        // One step below normal priority, so image work yields to other threads. LIFO order loads
        // the most recently requested image first, and the disk cache is capped at 100 × 1024 ×
        // 1024 = 104,857,600 bytes using MD5-based file names.
        config.threadPriority(Thread.NORM_PRIORITY - 1);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(100 * 1024 * 1024); // 100 Mb
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(config.build());

    }

    // Access checks are currently disabled: every module is allowed.
    public static boolean hasAccessToModule(List<ModuleRightBean> mModuleEntities, int caseId, int type) {
        return true;
    }

    public List<ModuleRightBean> getModuleRightList() {
        return this.mModuleRightBeanList;
    }

    public void setModuleRightList(List<ModuleRightBean> mModuleRightBeanList) {
        this.mModuleRightBeanList = mModuleRightBeanList;
    }

    public PreferencesManager getPreferencesManager() {
        return preferencesManager;
    }

}
