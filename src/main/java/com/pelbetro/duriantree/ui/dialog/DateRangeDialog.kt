/*
 * Builds a full-width dialog anchored to the bottom with two date pickers. The optional listener
 * is set through a chainable setter. Confirm reads both pickers at tap time, formats them, reports
 * them and then dismisses. Cancel only dismisses.
 */
package com.pelbetro.duriantree.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.DatePicker
import com.alnonor.frame.extend.getScreenWidth
import com.pelbetro.duriantree.R
import java.util.Locale

/**
 * Picks a start and an end date (both today at first); confirm hands them to the listener as
 * yyyy/MM/dd and closes.
 */
class DateRangeDialog(activity: Activity) : Dialog(activity, R.style.dialog) {

    interface OnRangeSelectedListener {
        fun onRangeSelected(startDate: String, endDate: String)
    }

    /**
     * While this is null, confirm simply closes the dialog and reports nothing.
     */
    private var mListener: OnRangeSelectedListener? = null

    fun setOnRangeSelectedListener(listener: OnRangeSelectedListener): DateRangeDialog {
        mListener = listener
        return this
    }

    /**
     * DatePicker months are zero-based, hence month + 1. For example, month 0 and day 5 give
     * ".../01/05", with padding to four, two and two digits.
     */
    private fun DatePicker.text() = String.format(Locale.CHINA, "%04d/%02d/%02d", year, month + 1, dayOfMonth)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_date_range)
        // Stretches the dialog to the screen width. It is applied together with bottom gravity and
        // the push-down animation.
        val lp = window!!.attributes
        lp.width = context.getScreenWidth()
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.Dialog_Animation_Push_Down)
            attributes = lp
        }

        findViewById<Button>(R.id.mConfirm).setOnClickListener {
            // The listener runs before dismiss and receives the start picker first, then the end
            // picker.
            mListener?.onRangeSelected(findViewById<DatePicker>(R.id.mStartDate).text(), findViewById<DatePicker>(R.id.mEndDate).text())
            dismiss()
        }

        findViewById<Button>(R.id.mCancel).setOnClickListener { dismiss() }
    }
}
