/*
 * Job for Firebase JobDispatcher that only logs: onStartJob returns false to say no work is still
 * running, and onStopJob returns false so a stopped job is not retried.
 */
package com.evnonex.allreminderalarm.fcm;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {
    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters job) {
        Log.d(TAG, "Performing long running task in scheduled job");

        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
