/*
 * Shows the curse record page: a title-bar fragment with its own layout, whose title is set when
 * the view is initialised.
 */
package com.mibetro.sport.data.curse

import android.view.View
import com.mibetro.sport.R
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment

class CurseAddFragment : BaseTitleBarFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_curse_add
    }

    override fun initView(view: View) {
        mTitleBar.setTitleResource(R.string.curse_record)
    }

}
