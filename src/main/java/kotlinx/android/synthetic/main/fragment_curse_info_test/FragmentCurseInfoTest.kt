// The view accessors for layout fragment_curse_info_test that the removed Kotlin Android Extensions
// plugin used to generate: each view is looked up by id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_curse_info_test

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mibetro.sport.R

val Fragment.btnRecordList: Button get() = requireView().findViewById(R.id.btnRecordList)
val Fragment.btnSync: Button get() = requireView().findViewById(R.id.btnSync)
val Fragment.et_jingqi_before: EditText get() = requireView().findViewById(R.id.et_jingqi_before)
val Fragment.et_pailuanqi_before: EditText get() = requireView().findViewById(R.id.et_pailuanqi_before)
val Fragment.tv_test_content: TextView get() = requireView().findViewById(R.id.tv_test_content)
