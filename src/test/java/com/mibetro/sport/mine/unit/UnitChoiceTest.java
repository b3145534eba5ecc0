package com.mibetro.sport.mine.unit;

import static com.mibetro.sport.testing.CloudAccount.cloudAccount;
import static com.mibetro.sport.testing.CloudAccount.open;
import static com.mibetro.sport.testing.CloudAccount.tap;
import static com.mibetro.sport.testing.CloudAccount.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibetro.sport.R;
import com.mibetro.sport.core.api.model.MaiUserModel;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Units: imperial length and weight chosen, saved to the cloud and kept by the converter. */
@RunWith(AppTestRunner.class)
public class UnitChoiceTest {
    private CloudAccount cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudAccount.start();
        cloud.signInWithProfile("kim@example.org");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void imperialUnitsAreSavedAndUsed() {
        UnitFragment page = open(UnitFragment.class, null);
        tap(page, R.id.mine_unit_length_british_system_rl);
        tap(page, R.id.mine_unit_weight_british_system_rl);
        tap(page, R.id.mine_unit_save_tv);
        until(() -> page.requireActivity().isFinishing());

        assertFalse(UnitConverter.getInstance().isMetricLength());
        assertFalse(UnitConverter.getInstance().isMetricWeight());
        assertTrue(UnitConverter.getInstance().isMetricTemperature());
        MaiUserModel.UserProfile saved = cloudAccount().userinfo;
        assertEquals("imperial", saved.publicLengthUnit);
        // the profile's 170 cm and 60 kg, converted
        assertEquals(66.9, saved.height, 0.01);
        assertEquals(132.3, saved.weight, 0.01);
    }
}
