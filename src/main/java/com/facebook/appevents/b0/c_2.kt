/*
 * Loads automatic-matching rules in the background and, on activity resume, hands the activity to
 * MetadataIndexer once rules exist. a posts b to the SDK executor; b skips work when tracking is
 * limited, otherwise calls e, which reads cached app settings and passes their raw rules to e_2.d,
 * and then sets c. d reads c and the rule set held by e_2 to decide whether to index. Every method
 * begins with the CrashShieldHandler guard, so after a throwable is reported all later calls
 * return at once.
 */
package com.facebook.appevents.b0

import android.app.Activity
import androidx.annotation.RestrictTo
import androidx.annotation.UiThread
import com.facebook.FacebookSdk
import com.facebook.appevents.aam.MetadataIndexer
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.internal.AttributionIdentifiers

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object c_2 {
    /**
     * Tag passed to Utility.logd when scheduling fails.
     */
    private val b = "com.facebook.appevents.b0.c"
    /**
     * Set only in b. Nothing here resets it, so it stays true once set.
     */
    private var c = false

    @JvmStatic
    fun a() {
        if (CrashShieldHandler.isObjectCrashing(c_2::class.java)) {
            return
        }
        try {
            try {
                // The settings lookup and JSON parsing run on the SDK executor, not on the
                // caller's thread. An exception thrown by execute is only logged.
                FacebookSdk.getExecutor().execute(Runnable { b() })
            } catch (e: Exception) {
                Utility.logd(b, e)
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, c_2::class.java)
        }
    }

    @JvmStatic
    private fun b() {
        if (CrashShieldHandler.isObjectCrashing(c_2::class.java)) {
            return
        }
        try {
            val context = FacebookSdk.getApplicationContext()
            // Rules are loaded and c is set only when tracking is not limited. Otherwise d never
            // acts.
            if (!AttributionIdentifiers.isTrackingLimited(context)) {
                e()
                // Set even when e returned early for missing settings or rules, which is why d
                // also checks that the rule set is not empty.
                c = true
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, c_2::class.java)
        }
    }

    @UiThread
    @JvmStatic
    fun d(activity: Activity) {
        if (CrashShieldHandler.isObjectCrashing(c_2::class.java)) {
            return
        }
        try {
            // c is false until b has run, and the rule set is empty when the server sent no rules
            // or the JSON failed to parse. Either case skips indexing.
            if (c && !e_2.c().isEmpty()) {
                MetadataIndexer.onActivityResumed(activity)
            }
        } catch (ex: Exception) {
            /*no op*/
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, c_2::class.java)
        }
    }

    private fun e() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return
        }
        try {
            val appID = FacebookSdk.getApplicationId()
            // Returns without loading rules when no settings are available or they carry no raw
            // rules.
            val settings = FetchedAppSettingsManager.queryAppSettings(appID, false) ?: return
            val rawRules = settings.rawAamRules ?: return
            // e_2.d clears the old set before parsing, so this replaces the rules rather than
            // merging them.
            e_2.d(rawRules)
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, this)
        }
    }
}
