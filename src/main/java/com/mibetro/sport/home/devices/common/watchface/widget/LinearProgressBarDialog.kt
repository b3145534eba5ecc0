/*
 * A non-cancelable dialog that shows a percentage in a progress bar and a formatted text line.
 * Calls made before the fragment is added only store the progress, text resource and hint.
 * bindViews replays them once the views exist, and later calls write straight to the views. If
 * progress equals max when the dialog resumes, it resets progress to 0 and dismisses itself.
 */
package com.mibetro.sport.home.devices.common.watchface.widget

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.mibetro.sport.R
import com.mibetro.sport.common.widget.dialog.BaseDialog
import app.resource.ids.ViewIds

/**
 * 加载中的Dialog
 */
class LinearProgressBarDialog : BaseDialog() {

    private var progress = 0
    /**
     * Zero means no hint is pending. A nonzero resource is shown by bindViews.
     */
    private var pendingHintRes = 0

    /**
     * With max at 100, progress is read directly as a percent.
     */
    private var max = 100
    private var infoRes = R.string.common_progress

    override fun bindViews(view: View) {
        super.bindViews(view)
        if (pendingHintRes != 0) {
            showHint(pendingHintRes)
        }
        updateProgress(progress, infoRes)
    }

    fun isDialogShowing(): Boolean {
        return dialog != null && dialog!!.isShowing
    }

    fun showHint(res: Int) {
        if (!isAdded) {
            pendingHintRes = res
        } else {
            requireView().findViewById<TextView>(ViewIds.progressBarHint).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.progressBarHint).setText(res)
        }

    }

    fun setProgress(progress: Int) {
        this.progress = progress
        if (isAdded) {
            // For example, progress 45 gives 45 * 100 / 100 = 45, and 130 is capped at 100.
            // infoRes must take one integer format argument.
            val percent = Math.min(max, (progress * 100f / max).toInt())
            requireView().findViewById<TextView>(ViewIds.progressInfo).text = getString(infoRes, percent)
            requireView().findViewById<ProgressBar>(ViewIds.progressBar).progress = percent
        }
    }

    fun updateProgress(value: Int, infoResId: Int) {
        this.infoRes = infoResId
        this.progress = value
        if (isAdded) {
            val percent = Math.min(max, (value * 100f / max).toInt())
            requireView().findViewById<TextView>(ViewIds.progressInfo).text = getString(infoRes, percent)
            requireView().findViewById<ProgressBar>(ViewIds.progressBar).progress = percent
        }
    }


    override fun onResume() {
        super.onResume()
        // Covers progress that reached max while the dialog was paused and could not dismiss
        // itself.
        if (progress == max) {
            setProgress(0)
            // The AllowingStateLoss variant avoids the exception a plain dismiss throws after
            // state is saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false
        // Matches the 0 to 100 percent scale that setProgress and updateProgress write.
        requireView().findViewById<ProgressBar>(ViewIds.progressBar).max = 100
        requireView().findViewById<TextView>(ViewIds.progressInfo).text = getString(infoRes, 0)
    }

    override fun getLayoutRes(): Int {
        return R.layout.layout_dialog_progress
    }
}
