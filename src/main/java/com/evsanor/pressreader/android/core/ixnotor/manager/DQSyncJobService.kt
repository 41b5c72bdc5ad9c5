package com.evsanor.pressreader.android.core.ixnotor.manager

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.app.job.JobService
import app.di3.PressReaderApp
import logging.Logger
import app.ixnotor.sync.SyncScheduler

@SuppressLint("SpecifyJobSchedulerIdRange")
class DQSyncJobService : JobService() {
    override fun onCreate() {
        super.onCreate()
        // The job may start in a fresh process, so the app singleton is created before
        // getInstance() is used.
        PressReaderApp.create(applicationContext)
        Logger.tag("DQSyncJobService")
        Logger.info("Service created")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.tag("DQSyncJobService")
        Logger.info("Service destroyed")
    }

    override fun onStartJob(params: JobParameters): Boolean {
        Logger.tag("DQSyncJobService")
        Logger.debug("onStartJob")

        if (PressReaderApp.getInstance().getServerConfig().isIxnoTor()) {
            PressReaderApp.getInstance().getStorage().refreshLibrary(true)
        } else {
            // With auto delivery off, only the next sync is scheduled instead of refreshing now.
            SyncScheduler.scheduleSync(applicationContext)
        }
        // Tell the framework that the job has completed and doesn't need to be reschedule
        jobFinished(params, false)

        // Returning true after jobFinished has already been called reports work as pending though
        // it is done.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        // System requested us to stop this job before we've finished processing.
        return false
    }
}
