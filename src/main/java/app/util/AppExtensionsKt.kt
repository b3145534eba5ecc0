/*
 * Small shared helpers: converting a Joda LocalDate to epoch milliseconds, reading string
 * resources through the application instance, showing and hiding views, and getting the Android
 * main-thread scheduler.
 */
package app.util

import android.content.res.Resources
import android.view.View
import androidx.annotation.StringRes
import com.mibetro.sport.app.WearableApplication
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import org.joda.time.LocalDate

/**
 * Holds the system display density, computed once when this file's top-level properties are first
 * initialised.
 */
private val density = run {
    val app = WearableApplication.getInstance()
    Resources.getSystem().displayMetrics.density
}

/**
 * Joda's toDate() places the date at midnight in the default time zone, so the result depends on
 * that zone.
 */
fun LocalDate.toEpochMillis(): Long {
    return this.toDate().time
}

fun getStringRes(@StringRes id: Int): String {
    val app = WearableApplication.getInstance()
    return app.resources.getString(id)
}

fun getStringWithArgs(@StringRes id: Int, varargs: Any): String {
    val app = WearableApplication.getInstance()
    return app.resources.getString(id, varargs)
}

/**
 * The view is assigned only when its visibility differs, and the view itself is returned for
 * chaining; visible() below works the same way.
 */
fun View.gone() = this.also {
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}

fun View.visible() = this.also {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

/** The main-thread scheduler, for observeOn. */
fun getMainScheduler(): Scheduler = AndroidSchedulers.mainThread()
