package com.mibetro.sport.mine.target;

import static com.mibetro.sport.testing.CloudAccount.cloudAccount;
import static com.mibetro.sport.testing.CloudAccount.follow;
import static com.mibetro.sport.testing.CloudAccount.open;
import static com.mibetro.sport.testing.CloudAccount.tap;
import static com.mibetro.sport.testing.CloudAccount.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.mibetro.sport.R;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The daily goals: a goal set in its editor reaches the cloud and the goals list. */
@RunWith(AppTestRunner.class)
public class DailyGoalsTest {
    private CloudAccount cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudAccount.start();
        cloud.signInWithProfile("hal@example.org");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void aNewStepGoalIsSavedAndShown() {
        TargetSettingsFragment goals = open(TargetSettingsFragment.class, null);
        tap(goals, R.id.steps_view);
        SetStepFragment editor = follow();
        editor.onValueChange(editor.picker, 6, 8);
        tap(editor, R.id.save);
        Activity page = editor.requireActivity();
        until(page::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(8000L, shadowOf(page).getResultIntent().getLongExtra("key_param3", 0));
        assertEquals(8000L, cloudAccount().userinfo.steps);
        goals.onActivityResult(2, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals(goals.getResources().getQuantityString(R.plurals.common_unit_step_desc, 8000, 8000L), goals.stepView.getRightValue());
    }

    @Test
    public void anUnchangedGoalClosesWithoutSaving() {
        TargetSettingsFragment goals = open(TargetSettingsFragment.class, null);
        tap(goals, R.id.steps_view);
        SetStepFragment editor = follow();
        tap(editor, R.id.save);
        assertEquals(true, editor.requireActivity().isFinishing());
        assertNull(shadowOf(editor.requireActivity()).getResultIntent());
    }

    @Test
    public void theCaloriesHelpOpensItsSourceLink() {
        TargetSettingsFragment goals = open(TargetSettingsFragment.class, null);
        tap(goals, R.id.active_calories_view);
        SetCaloriesFragment editor = follow();
        tap(editor, R.id.question_icon);
        SetCaloriesQuestionFragment help = follow();
        TextView desc = help.requireView().findViewById(R.id.tv_desc_sandwich);
        ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class)[0].onClick(desc);

        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(web.getStringExtra("URL"), desc.getText().toString().contains(web.getStringExtra("URL")));
    }
}
