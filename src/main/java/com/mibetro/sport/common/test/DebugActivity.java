/*
 * Builds the menu at runtime as buttons in one LinearLayout. First comes one button per server
 * environment from EnvironmentSwitcher; the current one is marked with a check mark, and each
 * switches to its index on tap. Fixed entries for the test screens follow, and the fragment
 * entries open through NavigationHelper with a FragmentParams that names only the fragment class.
 */
package com.mibetro.sport.common.test;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.util.NavigationHelper;

import com.mibetro.sport.R;
import com.mibetro.sport.app.support.EnvironmentSwitcher;
import com.mibetro.sport.common.base.ui.BaseFragmentActivity;
import com.mibetro.sport.common.manager.fragment.FragmentParams;

/**
 * The debug menu opened from the Me tab: the server environments to switch to, and the test
 * screens of this package.
 */
public class DebugActivity extends BaseFragmentActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug;
    }

    @Override
    protected void initView(View view) {
        LinearLayout list = view.findViewById(R.id.debug_list);
        String[] environments = EnvironmentSwitcher.getInstance().getEnvironments();
        // Compared with each loop index, so only the environment at this index gets the check
        // mark.
        int current = EnvironmentSwitcher.getInstance().getCurrentEnvironmentIndex();
        for (int i = 0; i < environments.length; i++) {
            // A final copy of the index for the click lambda, since the loop variable keeps
            // changing.
            final int position = i;
            String label = getString(R.string.debug_server_environment, environments[i]);
            addEntry(list, i == current ? label + " \u2713" : label,
                    v -> EnvironmentSwitcher.getInstance().switchEnvironment(this, position));
        }
        // The BLE test is an activity of its own and starts directly rather than as a fragment.
        addEntry(list, getString(R.string.debug_ble_test), v -> startActivity(new Intent(this, TestActivity.class)));
        addFragmentEntry(list, R.string.debug_fitness_data, FitnessDataDebugFragment.class);
        addFragmentEntry(list, R.string.debug_weather_location, WeatherSyncInputLocationFragment.class);
        addFragmentEntry(list, R.string.debug_ai_watch_face, AiWatchFaceDebugFragment.class);
        addFragmentEntry(list, R.string.debug_switch_button, SwitchButtonFragment.class);
        addFragmentEntry(list, R.string.debug_qr_scan, TestFragment.class);
    }

    private void addFragmentEntry(LinearLayout list, int labelRes, Class<?> fragmentClass) {
        addEntry(list, getString(labelRes), v -> {
            // A new FragmentParams on each click, with only the class set: no arguments, no back
            // stack, and the title bar shown by default.
            FragmentParams.Builder builder = new FragmentParams.Builder();
            builder.setFragmentClass(fragmentClass);
            NavigationHelper.getInstance().startFragment(this, builder.build());
        });
    }

    private void addEntry(LinearLayout list, String label, View.OnClickListener listener) {
        Button button = new Button(this);
        // Keeps labels in the case they are written; buttons appear in the order addEntry is
        // called.
        button.setAllCaps(false);
        button.setText(label);
        button.setOnClickListener(listener);
        list.addView(button);
    }
}
