/*
 * WorkManager task that fetches and activates Firebase Remote Config, blocking for up to 60
 * seconds. It maps the outcome to success, retry or failure, so WorkManager reschedules transient
 * errors and stops on others.
 */
package com.fennotro.data;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RemoteConfigFetcherWorker extends Worker {
    public RemoteConfigFetcherWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final Result doWork() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        try {
            // Tasks.await blocks, which is allowed because doWork runs off the main thread.
            // Success is returned whether or not new values were activated.
            Boolean isUpdated = Tasks.await(remoteConfig.fetchAndActivate(), 60, TimeUnit.SECONDS);
            return Result.success();
        } catch (ExecutionException e) {
            e.printStackTrace();
            Throwable cause = e.getCause();
            // A client exception caused by an IOException, such as a network error, is treated as
            // transient and retried. Any other fetch error returns failure, and WorkManager does
            // not retry it.
            if (cause instanceof FirebaseRemoteConfigClientException && cause.getCause() instanceof IOException) {
                return Result.retry();
            } else {
                return Result.failure();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return Result.retry();
        } catch (TimeoutException e) {
            e.printStackTrace();
            return Result.retry();
        }
    }
}
