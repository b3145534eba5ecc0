package com.mibetro.sport.mine.page;

import static com.mibetro.sport.testing.CloudAccount.cloudAccount;
import static com.mibetro.sport.testing.CloudAccount.follow;
import static com.mibetro.sport.testing.CloudAccount.open;
import static com.mibetro.sport.testing.CloudAccount.tap;
import static com.mibetro.sport.testing.CloudAccount.until;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mibetro.sport.R;
import com.mibetro.sport.common.widget.NumberPicker;
import com.mibetro.sport.mine.userinfo.HeartRateFragment;
import com.mibetro.sport.mine.userinfo.UserInfoFragment;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Me tab shows the account; its profile page renames it in the cloud and on the tab, and a new account has a max heart rate. */
@RunWith(AppTestRunner.class)
public class MineTabTest {
    private CloudAccount cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudAccount.start();
        cloud.signInWithProfile("max@example.org");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void theTabShowsTheNicknameThatTheProfilePageChanges() {
        MineFragment tab = open(MineFragment.class, null);
        TextView name = tab.requireView().findViewById(R.id.mine_name_tv);
        assertEquals("Ann", name.getText().toString());

        tap(tab, R.id.mine_info_item);
        UserInfoFragment profile = follow();
        tap(profile, R.id.nick_view);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(dialog.getWindow().getDecorView()).setText("Bea");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        until(() -> "Bea".equals(cloudAccount().userinfo.nickName));

        until(() -> { tab.onActivityResult(1, Activity.RESULT_OK, null); return "Bea".equals(name.getText().toString()); });
    }

    @Test
    public void aNewAccountsMaxHeartRateIsEstimatedAndItsPickerMoves() {
        int estimated = cloudAccount().userinfo.maxHeartRate;
        UserInfoFragment profile = open(UserInfoFragment.class, null);
        tap(profile, R.id.heart_view);
        HeartRateFragment heart = follow();
        TextView shown = heart.requireView().findViewById(R.id.max_heart_rate_view).findViewById(R.id.arrow_right_value_tv);
        assertEquals(estimated + " bpm", shown.getText().toString());
        // with the estimate turned off, the picker opens at it within its range
        tap(heart, R.id.switch_item_checkbox);
        tap(heart, R.id.max_heart_rate_view);
        NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.left);
        assertEquals(100, picker.getMinValue());
        assertEquals(estimated, picker.getValue());
    }

    private static EditText findEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
