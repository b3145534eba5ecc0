/*
 * Shows record periods in a RecyclerView, newest first, with a year heading on the first row of
 * each year and a divider between rows of the same year. Both appendItems and replaceItems re-sort
 * the whole list with RecordDateComparator before notifying, so bind can compare each row with the
 * one before it. A tap opens EditCurseRecordInfoFragment with the record and the dates of its
 * neighbouring records.
 */
package com.mibetro.sport.data.curse.adpater

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.resource.ids.ViewIds
import app.util.NavigationHelper
import app.util.gone
import app.util.visible
import com.mibetro.sport.R
import com.mibetro.sport.app.WearableApplication
import com.mibetro.sport.common.manager.fragment.FragmentParams
import com.mibetro.sport.common.widget.DividerView
import com.mibetro.sport.core.api.model.MaiWatchModel.CurseRecordListItem
import com.mibetro.sport.data.curse.EditCurseRecordInfoFragment
import com.xiaomi.common.util.DateUtil
import org.joda.time.LocalDate
import java.util.Comparator
class RecordListAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    private val items = arrayListOf<CurseRecordListItem>()

    // Newest first: by year, then by start day, both descending
    private object RecordDateComparator : Comparator<CurseRecordListItem> {
        override fun compare(a: CurseRecordListItem, b: CurseRecordListItem): Int {
            return if (a.year == b.year) {
                b.startDay - a.startDay
            } else {
                b.year - a.year
            }
        }
    }

    private fun sortItems() {
        items.sortWith(RecordDateComparator)
    }

    fun appendItems(items: List<CurseRecordListItem>) {
        // The parameter shadows the field, so the stored list is reached through this.items; the
        // inserted range is reported from the old size for the number of new items.
        val count = this.items.size
        this.items.addAll(items)
        sortItems()
        notifyItemRangeInserted(count, items.size)
    }

    fun replaceItems(items: List<CurseRecordListItem>) {
        this.items.clear()
        this.items.addAll(items)
        sortItems()
        // The whole list changes, so a full refresh is signalled instead of a range.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates RecordListHolder, so this cast holds.
        val rHolder = holder as RecordListHolder
        rHolder.bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(
                R.layout.curse_layout_record_list, parent, false)
        return RecordListHolder(view)
    }

    inner class RecordListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val resources = WearableApplication.getInstance().resources

        fun bind(period: CurseRecordListItem, position: Int) {
            // startDay and endDay are 1-based days of the year: startDay 1 gives January 1 and
            // startDay 32 gives February 1. Both dates are built in period.year.
            val startDate = LocalDate(period.year, 1, 1).plusDays(period.startDay - 1)
            val endDate = LocalDate(period.year, 1, 1).plusDays(period.endDay - 1)

            // Rows are sorted by year descending, so a row whose predecessor has another year is
            // the first of its year and gets the heading instead of the divider; holders are
            // recycled, so every branch sets both visibilities.
            if (position == 0) {
                itemView.findViewById<TextView>(ViewIds.yearView).visible()
                itemView.findViewById<DividerView>(ViewIds.divider).gone()
                itemView.findViewById<TextView>(ViewIds.yearView).text =
                        DateUtil.formatYear(startDate)
            } else {
                if (items[position - 1].year == period.year) {
                    itemView.findViewById<DividerView>(ViewIds.divider).visible()
                    itemView.findViewById<TextView>(ViewIds.yearView).gone()
                } else {
                    itemView.findViewById<DividerView>(ViewIds.divider).gone()
                    itemView.findViewById<TextView>(ViewIds.yearView).visible()
                    itemView.findViewById<TextView>(ViewIds.yearView).text =
                            DateUtil.formatYear(startDate)
                }
            }

            // Inclusive count: startDay 10 and endDay 14 make 5 days.
            val daysInt = period.endDay - period.startDay + 1
            itemView.findViewById<TextView>(ViewIds.periodView).text = resources.getString(R.string.curse_range, DateUtil.formatMonthYear(startDate), DateUtil.formatMonthYear(endDate))
            itemView.findViewById<TextView>(ViewIds.stateView).text = resources.getString(R.string.curse_list_item_days, daysInt)

            // The listener keeps the position from this bind and reads the neighbouring items only
            // when tapped.
            itemView.findViewById<ConstraintLayout>(ViewIds.itemLayout)
                .setOnClickListener {
                    NavigationHelper.getInstance()
                        .startFragment(context, FragmentParams.Builder().apply {
                            setBundle(Bundle(1).apply {
                                putSerializable("info", period)
                                // With newest first, the previous row is the next newer record;
                                // its start date goes under key_param2.
                                if (position - 1 >= 0) {
                                    putSerializable(
                                        "key_param2",
                                        LocalDate(items[position - 1].year, 1, 1).plusDays(
                                            items[position - 1].startDay - 1
                                        )
                                    )
                                }
                                // The following row is the next older record; its end date goes
                                // under key_param1. The first and last rows each leave out one
                                // key.
                                if (position + 1 < items.size) {
                                    putSerializable("key_param1", LocalDate(items[position + 1].year, 1, 1).plusDays(
                                        items[position + 1].endDay - 1))
                                }
                            })
                            setFragmentClass(EditCurseRecordInfoFragment::class.java)
                        }.build())
                }

        }
    }

}
