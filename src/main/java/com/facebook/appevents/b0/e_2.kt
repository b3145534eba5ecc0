/*
 * Keeps a process-wide set of rules parsed from a JSON string. Each top-level key names a target,
 * and its object holds a comma-separated list under "k" and a string under "v". d replaces the
 * whole set and a builds one instance per usable entry. The companion's b and c return copies, so
 * callers can't change the stored set. The instance getters return null once CrashShieldHandler
 * flags the instance.
 */
package com.facebook.appevents.b0

import androidx.annotation.RestrictTo
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONException
import org.json.JSONObject

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class e_2 private constructor(private val a_4: String, private val c: List<String>, private val b: String) {

    fun b(): List<String>? {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return null
        }
        return try {
            // A new list each call, so the stored list can't be changed through it.
            ArrayList(c)
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, this)
            null
        }
    }

    fun c(): String? {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return null
        }
        return try {
            a_4
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, this)
            null
        }
    }

    fun d(): String? {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return null
        }
        return try {
            b
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, this)
            null
        }
    }

    companion object {
        private val e: MutableSet<e_2> = CopyOnWriteArraySet()

        private fun a(obj: JSONObject) {
            val keys = obj.keys()
            while (keys.hasNext()) {
                val target = keys.next()
                // A key whose value is not a JSON object is skipped.
                val rule = obj.optJSONObject(target) ?: continue
                val keyRules = rule.optString("k")
                val replacement = rule.optString("v")
                // optString gives "" for a missing "k", so that rule is dropped. A missing "v"
                // gives an empty replacement but keeps the rule.
                if (keyRules.isEmpty()) {
                    continue
                }
                // Example: {"x":{"k":"a,b","v":"y"}} adds target x, list [a, b] and replacement y.
                e.add(e_2(target, keyRules.split(","), replacement))
            }
        }

        fun b(): Set<String?> {
            val set: MutableSet<String?> = HashSet()
            for (rule in e) {
                // The HashSet merges rules that share a target into one entry. A null from a
                // flagged instance becomes a single null entry.
                set.add(rule.c())
            }
            return set
        }

        fun c(): Set<e_2> {
            return HashSet(e)
        }

        /**
         * The set is cleared before parsing, so malformed JSON leaves it empty rather than keeping
         * the old rules.
         */
        fun d(rulesFromServer: String) {
            try {
                e.clear()
                val respJSON = JSONObject(rulesFromServer)
                a(respJSON)
            } catch (ex: JSONException) {
                /*no op*/
            }
        }
    }
}
