package com.velvivia.garfield;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.draviria.Log.Log;

/**
 * Application-wide state: a notification flag and one partial wake lock that every caller shares.
 */
public class AnimalTownApplication extends Application implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = AnimalTownApplication.class.getSimpleName();
    
    public static final boolean DEBUG = true;
    
    private SharedPreferences prefs;

    private boolean sendNotifications;
    
    private PowerManager.WakeLock wakeLock;

    
    @Override
    public void onCreate() {
        super.onCreate();
        
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Starts true on every process start, because the flag is never read from or written to
        // prefs.
        sendNotifications = true;
        
        PowerManager pm = (PowerManager) super.getSystemService(Context.POWER_SERVICE);
        // A partial lock keeps the CPU running while the screen may turn off.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        
        Log.i(TAG, "onCreate'd");
    }
    
    public boolean isSendNotifications() {
        return sendNotifications;
    }

    public void setSendNotifications(boolean send) {
        this.sendNotifications = send;
    }
    
    @Override
    public synchronized void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    }

    public boolean isPushEnabled() {
        return true;
    }

    public void disablePush() {
    }
    
    /**
     * Acquires the wake lock if it's not acquired already.
     *
     * @return true if the wake lock was acquired by this call or false if it's been acquired already.
     */
    public boolean acquireWakeLock() {
        // Locking makes the isHeld check and the acquire one step. The lock is reference counted,
        // so a second acquire would need two releases.
        synchronized (wakeLock) {
            if (wakeLock.isHeld()) {
                Log.d(TAG, "Wake lock already in use. Nothing to acquire.");
                return false;
            } else {
                Log.d(TAG, "Acquiring the wake lock");
                wakeLock.acquire();
                return true;
            }
        }
    }

    /**
     * Releases the wake lock if it's held.
     *
     * @return true if the wake lock was released by this call or false if it's not held.
     */
    public boolean releaseWakeLock() {
        // Releasing a lock that is not held throws, so release only after isHeld confirms it.
        synchronized (wakeLock) {
            if (wakeLock.isHeld()) {
                Log.d(TAG, "Releasing the wake lock");
                wakeLock.release();
                return true;
            } else {
                Log.d(TAG, "Wake lock in not held. Nothing to release.");
                return false;
            }
        }
    }
}
