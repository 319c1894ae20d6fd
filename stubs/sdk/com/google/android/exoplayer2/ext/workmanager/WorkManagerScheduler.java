/*
 * Schedules the restart of a service under download Requirements as one unique androidx.work job
 * per work name, with REPLACE dropping any pending job of that name. SchedulerWorker checks the
 * requirements again and starts the service in the foreground, or asks WorkManager to retry.
 */
package com.google.android.exoplayer2.ext.workmanager;

import android.content.Context;
import android.content.Intent;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.util.Util;

/**
 * Replacement for ExoPlayer's extension-workmanager (no registry serves it), with the members the
 * app calls: a {@link Scheduler} that hands the download requirements to androidx.work as one unique
 * work; when the work runs with its requirements met, it starts the download service again.
 */
public final class WorkManagerScheduler implements Scheduler {

    /**
     * DEVICE_IDLE is claimed as supported on every API level, though buildConstraints drops it
     * below 23; ExoPlayer's own scheduler claims it only from 23.
     */
    private static final int SUPPORTED_REQUIREMENTS =
            Requirements.NETWORK
                    | Requirements.NETWORK_UNMETERED
                    | Requirements.DEVICE_IDLE
                    | Requirements.DEVICE_CHARGING
                    | Requirements.DEVICE_STORAGE_NOT_LOW;

    private static final String KEY_SERVICE_ACTION = "service_action";
    private static final String KEY_SERVICE_PACKAGE = "service_package";
    private static final String KEY_REQUIREMENTS = "requirements";

    private final WorkManager workManager;
    private final String workName;

    public WorkManagerScheduler(Context context, String workName) {
        this.workName = workName;
        this.workManager = WorkManager.getInstance(context.getApplicationContext());
    }

    @Override
    public boolean schedule(Requirements requirements, String servicePackage, String serviceAction) {
        Constraints constraints = buildConstraints(requirements);
        Data inputData =
                new Data.Builder()
                        .putInt(KEY_REQUIREMENTS, requirements.getRequirements())
                        .putString(KEY_SERVICE_PACKAGE, servicePackage)
                        .putString(KEY_SERVICE_ACTION, serviceAction)
                        .build();
        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(SchedulerWorker.class)
                        .setConstraints(constraints)
                        .setInputData(inputData)
                        .build();
        workManager.enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE, workRequest);
        return true;
    }

    @Override
    public boolean cancel() {
        workManager.cancelUniqueWork(workName);
        return true;
    }

    @Override
    public Requirements getSupportedRequirements(Requirements requirements) {
        return requirements.filterRequirements(SUPPORTED_REQUIREMENTS);
    }

    private static Constraints buildConstraints(Requirements requirements) {
        Constraints.Builder builder = new Constraints.Builder();
        if (requirements.isUnmeteredNetworkRequired()) {
            builder.setRequiredNetworkType(NetworkType.UNMETERED);
        } else if (requirements.isNetworkRequired()) {
            builder.setRequiredNetworkType(NetworkType.CONNECTED);
        } else {
            builder.setRequiredNetworkType(NetworkType.NOT_REQUIRED);
        }
        if (Util.SDK_INT >= 23 && requirements.isIdleRequired()) {
            builder.setRequiresDeviceIdle(true);
        }
        if (requirements.isChargingRequired()) {
            builder.setRequiresCharging(true);
        }
        if (requirements.isStorageNotLowRequired()) {
            builder.setRequiresStorageNotLow(true);
        }
        return builder.build();
    }

    /** Starts the service once the scheduled requirements are met. */
    public static final class SchedulerWorker extends Worker {

        private final WorkerParameters workerParams;
        private final Context context;

        public SchedulerWorker(Context context, WorkerParameters workerParams) {
            super(context, workerParams);
            this.workerParams = workerParams;
            this.context = context;
        }

        @Override
        public Result doWork() {
            Data inputData = workerParams.getInputData();
            Requirements requirements = new Requirements(inputData.getInt(KEY_REQUIREMENTS, 0));
            int notMetRequirements = requirements.getNotMetRequirements(context);
            if (notMetRequirements == 0) {
                String serviceAction = inputData.getString(KEY_SERVICE_ACTION);
                String servicePackage = inputData.getString(KEY_SERVICE_PACKAGE);
                Intent intent = new Intent(serviceAction).setPackage(servicePackage);
                Util.startForegroundService(context, intent);
                return Result.success();
            } else {
                return Result.retry();
            }
        }
    }
}
