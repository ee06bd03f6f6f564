/*
 * Sets up process-wide services when the application starts, before any of its activities run. It
 * initialises the image loader and then the database, preferences and controller singletons. It
 * builds the basic request parameter string from package information read at startup. Finally it
 * initialises the web-content whitelist and adds the allowed origins. Anything using those
 * singletons or parameters relies on this order having completed.
 */
package com.jalvetix.smeclient.misc;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.jalvetix.core.Request;
import com.jalvetix.smeclient.common.hybrid.HybridRouterManager;
import com.jalvetix.smeclient.control.SmeController;
import com.jalvetix.smeclient.database.DatabaseHelper;
import com.jalvetix.util.Preference;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import org.apache.cordova.Config;

/**
 * 主应用程序，继承{@link Application}
 */
public class SmeApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .build();
        // LIFO queue order serves the most recent image requests first. The lowered thread
        // priority keeps loading below UI work. Disk cache files are named by MD5 hash, and only
        // one size of each image is kept in memory.
        ImageLoader.getInstance().init(config);

        // init controllers after the framework inited
        DatabaseHelper.init(this);
        Preference.init(this);
        // DatabaseHelper and Preference are initialised before SmeController, so the controller's
        // init can rely on them.
        SmeController.init(this);

        // init request headers
        String versionName = null;
        String channelId = null;
        PackageInfo packageInfo = null;
        // If the package lookup throws, versionName and channelId stay null. StringBuilder then
        // appends the text "null" for them.
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;

            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA
            );
            // The channel name comes from a meta-data entry in the application's manifest.
            channelId = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Builds
        // "clientPlatformName=Android<release>&clientAppName=SME&clientAppVersion=<versionName>&clientAppMarketName=<channel>".
        // The values are not URL-encoded, and there is no space between "Android" and the OS
        // release.
        StringBuilder sb = new StringBuilder();
        sb.append("clientPlatformName")
                .append("=")
                .append("Android")
                .append(Build.VERSION.RELEASE);
        sb.append("&");
        sb.append("clientAppName")
                .append("=")
                .append("SME");
        sb.append("&");
        sb.append("clientAppVersion")
                .append("=")
                .append(versionName);
        sb.append("&");
        sb.append("clientAppMarketName")
                .append("=")
                .append(channelId);

        Request.setBasicParams(sb.toString());

        // Cordova's Config is initialised before any whitelist entry is added. Each of the
        // following calls adds one origin with the flag set to true.
        Config.init();
        Config.addWhiteListEntry("http://placehold.it/", true);
        Config.addWhiteListEntry("http://pavo.elongstatic.com/", true);
        Config.addWhiteListEntry("http://staging-one.example/", true);
        Config.addWhiteListEntry("http://files-host.example/", true);
        Config.addWhiteListEntry("http://www.portal-site.example/", true);
        Config.addWhiteListEntry("http://203.0.113.10:8001/", true);
        Config.addWhiteListEntry("http://staging-two.example/", true);
        Config.addWhiteListEntry("http://app.portal-site.example/", true);
    }

    /**
     * Delegates to HybridRouterManager.getInstance with the application context.
     */
    public HybridRouterManager getRouterManager() {
        return HybridRouterManager.getInstance(this);
    }
}
