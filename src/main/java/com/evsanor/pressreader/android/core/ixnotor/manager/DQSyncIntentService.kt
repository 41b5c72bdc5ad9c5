/*
 * Runs on the IntentService worker thread for each queued intent. It reads the intent's extras
 * and, when they hold an "aps" key, uses the bundle nested under it instead. When the chosen
 * value's string form is "1", it asks the app storage to refresh the library. Any exception in
 * that check is logged and not rethrown.
 */
package com.evsanor.pressreader.android.core.ixnotor.manager

import android.app.IntentService
import android.content.Intent
import app.di3.PressReaderApp
import logging.Logger

class DQSyncIntentService : IntentService(TAG) {
    companion object {
        private const val TAG = "DQSyncIntentService"
    }

    init {
        Logger.tag(TAG)
        Logger.debug("created")
    }

    override fun onHandleIntent(intent: Intent?) {
        Logger.tag(TAG)
        Logger.debug("onHandleIntent bundle: $intent")
        var bundle = intent?.extras
        bundle?.let {
            if (it.containsKey("aps")) {
                // If "aps" holds something other than a bundle, getBundle gives null, and the rest
                // does nothing.
                bundle = it.getBundle("aps")
            }
        }
        try {
            bundle?.let {
                if (!it.isEmpty) {
                    var objForContentAvailable: Any? = null
                    if (it.containsKey("content-available")) {
                        objForContentAvailable = it["content-available"]
                    } else if (it.containsKey("do-get-messages-only")) {
                        objForContentAvailable = it["do-get-messages-only"]
                    }
                    // Comparing the string form accepts both an Int 1 and a String "1".
                    if (objForContentAvailable != null && "1" == objForContentAvailable.toString()) {
                        PressReaderApp.getInstance().storage.refreshLibrary(true)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.tag(TAG)
            Logger.error(e)
        }
    }
}
