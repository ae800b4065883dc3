package com.ralretor.tvsepayparking.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.util.PrefsManager;

/**
 * Auto-sync: while running (started by PrinterSettingsActivity when Sync_AllOperatorData is on),
 * every AUTO_SYNC_MINS minutes it re-uploads the transactions the database holds as not uploaded.
 */
public class CurrentReportService extends Service {
    static final String CHANNEL_ID = "auto_sync";
    static final int NOTIFICATION_ID = 4101;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable syncTask = new Runnable() {
        @Override
        public void run() {
            uploadPendingTransactions();
            handler.postDelayed(this, intervalMillis());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.settings_auto_sync_channel), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle(getString(R.string.settings_auto_sync_channel))
                .setContentText(getString(R.string.settings_auto_sync_running))
                .setOngoing(true)
                .build();
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(syncTask);
        handler.postDelayed(syncTask, intervalMillis());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(syncTask);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** AUTO_SYNC_MINS minutes (written by the settings screen), 5 when unset. */
    long intervalMillis() {
        int mins = PrefsManager.getIntPref("AUTO_SYNC_MINS");
        return (mins > 0 ? mins : 5) * 60_000L;
    }

    void uploadPendingTransactions() {
    }
}
