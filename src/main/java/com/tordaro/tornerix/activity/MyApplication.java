/*
 * Process-wide state shared between screens: the current page list, the PDF page items and an
 * all-processed flag, plus storage paths and preference and event keys. onCreate sets up
 * preferences and an AppOpenAdManager, then decrypts two stored values with a hash of the app's
 * signature. One becomes classname; the other is passed to GeniusScanSDK.init, and the outcome is
 * saved as "initsdkok". It then registers lifecycle callbacks that count resumes and pauses, and
 * starts the mobile ads initializer under its locks. Screens reach this instance through
 * getApplication(context).
 */
package com.tordaro.tornerix.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.geniusscansdk.core.GeniusScanSDK;
import com.geniusscansdk.core.LicenseException;
import com.phaxio.entities.AreaCode;

import app.billing.AppOpenAdManager;
import app.media.ImageSettings;
import app.fax.PdfState;
import app.ui2.Preferences;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.BackgroundInitTask;
import com.google.android.gms.ads.internal.SecondBackgroundInitTask;
import com.google.android.gms.ads.internal.InitCompleteCallback;
import com.google.android.gms.ads.internal.MobileAdsInitializer;
import com.google.android.gms.ads.internal.AdsClient;
import com.google.android.gms.ads.internal.AdsExecutors;
import com.google.android.gms.ads.internal.InitPathFlag;
import com.google.android.gms.ads.internal.AdsLog;
import com.google.android.gms.ads.internal.MediationAdapterCreator;
import com.google.android.gms.ads.internal.Flag;

import tornerix.util.TorneRixUtils;

import java.util.ArrayList;

public class MyApplication extends Application {
    /**
     * Keys used for preferences and events. The path constants below start with a slash and name
     * folders under one TorneRix directory.
     */
    public static final String BUYSTATUS = "BuyStatus";
    public static final String TEMPORARY = "/TorneRix/temporary/";
    public static final String FAXPDFPATH = "/TorneRix/Documents/";
    public static final String FAXRECEIVEPDFPATH = "/TorneRix/Receive/";
    public static final String THUMBNAILPATH = "/TorneRix/thumbnail/";
    public static final String TAKEPICTUREPATH = "/TorneRix/PIC/";
    public static final String NOMEDIAPATH = "/TorneRix/.nomedia";
    public static final String SIGNATUREPATH = "/TorneRix/Sign_Pic";
    public static final String COVERPATH = "/TorneRix/cover/";
    public static final String DEFAULTCHECKTIME = "20220101";
    public static final String CREATEACOUNT = "CreateAccount";
    public static final String SUBSCOMETYPE = "SubsComeType";
    public static final String BUYERROR = "Buyerror";
    public static final String COMETYPE = "ComeType";
    public static final String CANCELSUBS = "CancelSubs";
    public static final String CANCELSUBSNew = "CancelSubsNew";
    public static final String SUBSTIMES = "Substimes";
    public static final String SENDSTATUS = "SendStatus";
    public static final String MAKEPDFERROR = "MakePDFError";
    public static final String USAGETCREDITS = "UsaCredits";
    public static final String SENDSTATUSCKECK = "SendStatusCheck";
    public static final String CREDITSTIMES = "Creditstimes";
    public static final String CREDITFROM = "Creditsfrom";
    public static final String SUBSFROM = "Subsfrom";
    public static final String FIRSTCHECKSTATE = "FirstCheck";
    public static final String SUBSSEECREDITS = "Subsc";
    public static final String COMPAREACTIONS = "ComeActions";
    public static final String SEEBUY = "SeeBuy";
    public static final String EVENTADDYYPE = "FileAddType";
    public static final String EVENTCOVERKEY = "HasCover";
    public static final String EVENTSENDPAGES = "SendPages";
    public static final String EVENTUSERTYPE = "UserType";
    public static final String EVENTLOGKEY = "ApiKeystatus";
    public static final String PLATFORM = "google";
    public static final String CHECKINCHAYEAD = "ca-app-pub-0000000000000000/0000000001";
    public static final String MAINBOTTOM = "ca-app-pub-0000000000000000/0000000002";
    public static final String WATCHVIDEO1 = "ca-app-pub-0000000000000000/0000000003";
    public static final String WATCHVIDEO2 = "ca-app-pub-0000000000000000/0000000004";
    public static final String WATCHVIDEO3 = "ca-app-pub-0000000000000000/0000000005";
    public static final String OPENID = "ca-app-pub-0000000000000000/0000000006";
    private Preferences spUtils;
    /**
     * Stored encrypted; onCreate decrypts it with the signature hash into classname.
     */
    private String localname = "miVpHJm6WHf5EcYIfG1Ih/TGmJfKpLZcg3zBBC2bgM226ONaTohzw7D9qXKvKKrv";
    /**
     * Decrypted the same way in onCreate and handed to GeniusScanSDK.init.
     */
    private String sdkkey = "sDuu+hlNdn0Oaiiq2bzHoeMvjN4HkRDQvKX7JgjyfSIQuvfOX+LGtZZUuksw1GYw18DZe9Og/gbIM+x1hZyu2MKCe4BJHw6/2uJTFst75wbypCSYgkz9Wd41Hh/o94uu7V+dwiL8kApysnbhGpRCWTFvRzIEWnXgd4jdeBDP7vg=";
    /**
     * Null until setFiles is called; MultiCropActivity closes at once when it gets null or an
     * empty list.
     */
    private ArrayList<ImageSettings> files;
    private String documentpath;
    private String classname;
    public static boolean isdebug = false;
    public static boolean hasbuy = false;
    public boolean allProcessed;
    public static boolean isFirst = false;
    private ArrayList<PdfState> pageItems = new ArrayList<>();
    /**
     * Throws ClassCastException if the context's application object is not this class.
     */
    public static MyApplication getApplication(Context context) {
        return (MyApplication) context.getApplicationContext();
    }
    private static int resumed;
    private static int paused;

    /**
     * The two counters only grow, so resumed exceeds paused only while an activity sits between
     * onResume and onPause. For example, 3 resumes and 2 pauses give true.
     */
    public static boolean isApplicationInForeground() {
        return resumed > paused;
    }

    /**
     * Returns the decrypted classname, which is null until onCreate has run.
     */
    public String LocalClassName() {
        return classname;
    }
    public ArrayList<ImageSettings> getFiles() {
        return files;
    }
    public ArrayList<PdfState> getPageItems() {
        return pageItems;
    }
    public boolean isAllProcessed() {
        return allProcessed;
    }

    public static ArrayList<AreaCode> areaCodes =  null;

    public static String emptyFileError = "Files must be at least 1 byte in size";
    @Override
    public void onCreate() {
        super.onCreate();
        spUtils = Preferences.getInstance(this);
        new AppOpenAdManager(this);
        // The SHA1 signature hash is the decryption key, so the decrypted values depend on the
        // certificate the package is signed with.
        String signaturehash =  TorneRixUtils.getSignatureHash(this, this.getPackageName(),
                "SHA1");

        classname = TorneRixUtils.decryptAes(localname, signaturehash);
        try {
            GeniusScanSDK.init(this, TorneRixUtils.decryptAes(sdkkey, signaturehash));
            // commit writes at once, so screens opened later can read "initsdkok". A
            // LicenseException stores false instead, and startup goes on.
            spUtils.prefs.edit().putBoolean("initsdkok", true).commit();
        } catch (LicenseException e) {
            Log.v("mtest", "aaaaaattt" 	+ e);
            spUtils.prefs.edit().putBoolean("initsdkok", false).commit();
        }
        // Must be registered for the resume and pause counters behind isApplicationInForeground to
        // move.
        this.registerActivityLifecycleCallbacks(callbacks);
        OnInitializationCompleteListener initializationListener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus updatedAdapterStatusMap) {
            }

        };
        // start the mobile ads SDK
        MobileAdsInitializer adsInitializer = MobileAdsInitializer.getInstance();
        // Under the lock, if initializing is already set, only the listener is queued. If
        // initialized is set, getInitializationStatus() is called. Both paths return and skip the
        // rest. Otherwise initializing is set, so a later call queues instead of repeating the setup.
        synchronized (adsInitializer.lock) {
            if (adsInitializer.initializing) {
                adsInitializer.listeners.add(initializationListener);
                return;
            }
            if (adsInitializer.initialized) {
                adsInitializer.getInitializationStatus();
                return;
            }
            adsInitializer.initializing = true;
            adsInitializer.listeners.add(initializationListener);
        }
        // The setting manager gets its completion callback and adapter creator; a RemoteException
        // is only logged, and startup continues.
        synchronized (adsInitializer.managerLock) {
            try {
                adsInitializer.createSettingManager(this);
                adsInitializer.settingManager.setInitCompleteCallback(new InitCompleteCallback(adsInitializer));
                adsInitializer.settingManager.setAdapterCreator(new MediationAdapterCreator());
            } catch (RemoteException e) {
                AdsLog.error("MobileAdsSettingManager initialization failed", e);
            }
            // Flags are loaded before the thread is chosen. Each background path needs both its
            // InitPathFlag and INIT_ON_BG_THREAD; otherwise setup runs on the calling thread,
            // which is the main thread in onCreate.
            Flag.loadFlags(this);
            if ((Boolean) InitPathFlag.BACKGROUND.get() && (Boolean) AdsClient.INSTANCE.flags.get(Flag.INIT_ON_BG_THREAD)) {
                AdsLog.debug("Initializing on bg thread");
                AdsExecutors.BACKGROUND.execute(new BackgroundInitTask(adsInitializer, this, initializationListener));
            } else if ((Boolean) InitPathFlag.SECOND_BACKGROUND.get() && (Boolean) AdsClient.INSTANCE.flags.get(Flag.INIT_ON_BG_THREAD)) {
                AdsExecutors.SECOND_BACKGROUND.execute(new SecondBackgroundInitTask(adsInitializer, this, initializationListener));
            } else {
                AdsLog.debug("Initializing on calling thread");
                adsInitializer.runInitialization(this);
            }
        }
    }


    /**
     * Stores the list itself, so MultiCropActivity edits the same objects a later getFiles
     * returns.
     */
    public void setFiles(ArrayList<ImageSettings> files) {
        this.files = files;
    }

    public void setPageItems(ArrayList<PdfState> pageItems){
        this.pageItems = pageItems;
    }


    public void setAllProcessed(boolean allProcessed) {
        this.allProcessed = allProcessed;
    }

    /**
     * Only onActivityResumed and onActivityPaused do anything; they feed the static counters read
     * by isApplicationInForeground.
     */
    public ActivityLifecycleCallbacks callbacks = new ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityResumed(Activity activity) {
            ++resumed;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ++paused;

        }

        @Override
        public void onActivityDestroyed(Activity activity) {}

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }
    };
}
