// Stand-in for the Google Mobile Ads settings singleton behind MobileAds.initialize. Nothing is
// fetched: initialising marks the SDK ready and tells the listeners.
package com.google.android.gms.ads.internal;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class MobileAdsInitializer {
    private static MobileAdsInitializer instance;

    /** Lock for listeners, initializing and initialized. */
    public final Object lock = new Object();
    /** Listeners waiting for initialisation to finish. */
    public final List<OnInitializationCompleteListener> listeners = new ArrayList<>();
    /** Initialisation has started. */
    public boolean initializing;
    /** Initialisation has finished. */
    public boolean initialized;
    /** Lock for settingManager. */
    public final Object managerLock = new Object();
    /** The settings manager, made by createSettingManager(Context). */
    public MobileAdsSettingManager settingManager;

    public static synchronized MobileAdsInitializer getInstance() {
        if (instance == null) {
            instance = new MobileAdsInitializer();
        }
        return instance;
    }

    /** The current initialisation status. */
    public InitializationStatus getInitializationStatus() {
        synchronized (lock) {
            return new InitializationStatus(initialized);
        }
    }

    /** Makes the settings manager once. */
    public void createSettingManager(Context context) throws RemoteException {
        synchronized (managerLock) {
            if (settingManager == null) {
                settingManager = new MobileAdsSettingManager();
            }
        }
    }

    /** Runs initialisation on the calling thread. */
    public void runInitialization(Context context) {
        synchronized (managerLock) {
            if (settingManager == null) {
                settingManager = new MobileAdsSettingManager();
            }
            settingManager.initialize();
        }
    }

    /** Marks the SDK initialised and calls every waiting listener with the status. */
    void finish(InitializationStatus status) {
        List<OnInitializationCompleteListener> waiting;
        synchronized (lock) {
            initializing = false;
            initialized = true;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnInitializationCompleteListener listener : waiting) {
            listener.onInitializationComplete(status);
        }
    }

    /** Holds the completion callback and the adapter creator; initialize() reports ready. */
    public static class MobileAdsSettingManager {
        private InitCompleteCallback callback;
        private MediationAdapterCreator adapterCreator;

        public void setInitCompleteCallback(InitCompleteCallback callback) throws RemoteException {
            this.callback = callback;
        }

        public void setAdapterCreator(MediationAdapterCreator adapterCreator) throws RemoteException {
            this.adapterCreator = adapterCreator;
        }

        void initialize() {
            if (callback != null) {
                callback.onInitializationComplete(new InitializationStatus(true));
            }
        }
    }
}
