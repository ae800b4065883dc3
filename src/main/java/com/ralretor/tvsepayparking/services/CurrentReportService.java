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
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.ralretor.tvsepayparking.R;
import com.ralretor.tvsepayparking.activity.navigation.NavigationActivity;
import com.ralretor.tvsepayparking.database.DataBaseConnection;
import com.ralretor.tvsepayparking.fragments.ParkingPaymentFragment;
import com.ralretor.tvsepayparking.util.PrefsManager;

import java.util.ArrayList;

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
            if (PrefsManager.getBooleanPref("AUTO_SYNC_SWITCH_STATE")) {
                handler.postDelayed(this, intervalMillis());
            }
        }
    };
    /** Records of this round still to go up, oldest first. */
    private final ArrayList<String[]> round = new ArrayList<>();
    /** When the reply to the record being uploaded is given up on (Util's request timeout); 0 between records. */
    private long replyDeadline;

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
        handler.removeCallbacks(uploadNext);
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

    /** Stops the service when auto-sync is off, else starts a round over the records not uploaded. */
    void uploadPendingTransactions() {
        if (!PrefsManager.getBooleanPref("AUTO_SYNC_SWITCH_STATE")) {
            stopSelf();
            return;
        }
        if (!round.isEmpty()) {
            return; // the last round is still going
        }
        for (String record : DataBaseConnection.getDataBaseInstance(this).getNotUploadedRecords()) {
            round.add(record.split("~", -1));
        }
        handler.post(uploadNext);
    }

    /**
     * One record at a time, since the upload's reply handler reads the record from shared state:
     * the next goes up once this one is no longer pending (marked uploaded, or an exit deleted) or
     * its reply is past due; each step redraws the pending counter.
     */
    private final Runnable uploadNext = new Runnable() {
        @Override
        public void run() {
            if (round.isEmpty()) {
                return;
            }
            String[] record = round.get(0);
            if (replyDeadline == 0) {
                replyDeadline = SystemClock.uptimeMillis() + 31_000L;
                new ParkingPaymentFragment(CurrentReportService.this).uploadStoredRecord(CurrentReportService.this, record);
            } else if (!isPending(record) || SystemClock.uptimeMillis() >= replyDeadline) {
                round.remove(0);
                replyDeadline = 0;
                ParkingPaymentFragment.getInstance(CurrentReportService.this).showUploadCounter(NavigationActivity.navContext);
            }
            handler.postDelayed(this, replyDeadline == 0 ? 0 : 500);
        }
    };

    private boolean isPending(String[] record) {
        for (String pending : DataBaseConnection.getDataBaseInstance(this).getNotUploadedRecords()) {
            if (pending.split("~")[3].equals(record[3])) {
                return true;
            }
        }
        return false;
    }
}
