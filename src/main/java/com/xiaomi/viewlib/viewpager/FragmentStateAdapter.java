package com.xiaomi.viewlib.viewpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

/**
 * AndroidX's fragment pager adapter with a title per page.
 */
public abstract class FragmentStateAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {

    public FragmentStateAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public abstract String getPageTitle(int position);
}
