// The view accessors for layout fragment_curse_info that the removed Kotlin Android Extensions
// plugin used to generate: each view is looked up by id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_curse_info

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mibetro.sport.R

val Fragment.datePager: ViewPager2 get() = requireView().findViewById(R.id.datePager)
val Fragment.historyView: RecyclerView get() = requireView().findViewById(R.id.historyView)
val Fragment.historyLabel: TextView get() = requireView().findViewById(R.id.historyLabel)
val Fragment.dateTv: TextView get() = requireView().findViewById(R.id.dateTv)
val Fragment.btnSelectDate: TextView get() = requireView().findViewById(R.id.btnSelectDate)
val Fragment.descView: TextView get() = requireView().findViewById(R.id.descView)
val Fragment.tvCurseStatus: TextView get() = requireView().findViewById(R.id.tvCurseStatus)
val Fragment.adjustView: TextView get() = requireView().findViewById(R.id.adjustView)
val Fragment.noticeView: TextView get() = requireView().findViewById(R.id.noticeView)
val Fragment.editCalendarView: TextView get() = requireView().findViewById(R.id.editCalendarView)
