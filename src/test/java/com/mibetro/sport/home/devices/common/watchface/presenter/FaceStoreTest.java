package com.mibetro.sport.home.devices.common.watchface.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.device.manager.DeviceManager;

import com.mibetro.sport.R;

import com.mibetro.sport.common.device.bean.WatchFaceInfo;
import com.mibetro.sport.common.device.bean.WatchFaceTag;
import com.mibetro.sport.home.devices.ble.setting.ui.DeviceSettingsTest;
import com.mibetro.sport.home.devices.common.watchface.FaceMarketFragment;
import com.mibetro.sport.home.devices.common.watchface.data.FaceKindData;
import com.mibetro.sport.home.devices.common.watchface_v2.FaceDiyFragment;
import com.mibetro.sport.home.devices.common.watchface_v2.presenter.FaceDiyViewModel;
import com.mibetro.sport.home.devices.common.watchface.data.Resource;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.WatchRig;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

/** The face stores of the bound watch, from the cloud stand-in: the market by tags, the DIY tags, the categories. */
@RunWith(AppTestRunner.class)
public class FaceStoreTest {
    private WatchRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new WatchRig();
        // Binding alone is used here: the stores only need a current device in DeviceManager, not
        // a live connection.
        bindWatch();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void marketListsEachTagWithItsFaces() {
        FaceMarketViewModel model = new FaceMarketViewModel();
        model.refresh();
        // refresh loads off the calling path, so the test waits for the resource to leave its
        // loading state before reading it.
        WatchRig.await("the market page", () -> !model.liveData.getValue().isLoading());
        Resource<? extends List<? extends WatchFaceTag>> page = model.liveData.getValue();
        // The error code goes into the message, so a failed load shows its state rather than a
        // bare false.
        assertTrue("state " + page.errorCode, page.isSuccess());
        assertEquals(2, page.value.size());
        WatchFaceTag classic = page.value.get(0);
        assertEquals("Classic", classic.name);
        assertEquals(2, classic.dataList.size());
        WatchFaceInfo first = classic.dataList.get(0);
        assertNotNull("icon from the description list", first.iconUrl);
        // The first Classic face is expected to report a bin size of 204800 bytes.
        assertEquals(204800, first.binFileSize);
        assertEquals("Sport", page.value.get(1).name);
        // the store's list: both tags, then its footer
        RecyclerView list = DeviceSettingsTest.open(FaceMarketFragment.class, null).getView().findViewById(R.id.mRecyclerView);
        // Idling the main looper on each poll lets posted adapter updates run. Requiring a holder
        // at position 0 makes sure the rows are laid out, not just counted.
        WatchRig.await("the store's rows", () -> {
            ShadowLooper.idleMainLooper();
            return list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(0) != null;
        });
    }

    @Test
    public void diyStoreListsTheDiyTags() {
        FaceDiyViewModel model = new FaceDiyViewModel();
        model.refresh();
        // liveData is read through StateViewModel, the type FaceDiyViewModel is assignable to.
        StateViewModel<? extends List<? extends WatchFaceTag>> state = model;
        WatchRig.await("the DIY page", () -> !state.liveData.getValue().isLoading());
        Resource<? extends List<? extends WatchFaceTag>> page = state.liveData.getValue();
        assertTrue("state " + page.errorCode, page.isSuccess());
        // Two DIY tags are expected, the first holding a single face.
        assertEquals(2, page.value.size());
        assertEquals(1, page.value.get(0).dataList.size());
        // the DIY page's first row: its face's two lines, the title and the text of its description
        RecyclerView list = DeviceSettingsTest.open(FaceDiyFragment.class, null).getView().findViewById(R.id.mRecyclerView);
        WatchRig.await("the DIY rows", () -> {
            ShadowLooper.idleMainLooper();
            // Until the faces come, the list's only row is its load-more footer
            return list.findViewHolderForAdapterPosition(0) != null
                    && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_face_desc1) != null;
        });
        // Safe to read directly now: the await above proved position 0 is a face row, not the
        // footer.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Analog", ((TextView) row.findViewById(R.id.tv_face_desc1)).getText().toString());
        assertEquals("Two hands on a dark dial", ((TextView) row.findViewById(R.id.tv_face_desc2)).getText().toString());
    }

    @Test
    public void categoriesListTheMarketTabs() {
        FaceKindViewModel model = new FaceKindViewModel();
        // This model is started with loadContent rather than refresh.
        model.loadContent();
        WatchRig.await("the categories", () -> !model.liveData.getValue().isLoading());
        Resource<FaceKindData> page = model.liveData.getValue();
        assertTrue("state " + page.errorCode, page.isSuccess());
        assertEquals(2, page.value.tabs.size());
        assertEquals("Classic", page.value.tabs.get(0).tab_name);
        // The second tab's id is expected to be 2.
        assertEquals(2, page.value.tabs.get(1).tab_id);
    }

    /**
     * Fails setUp early if binding left no current device, since every store read depends on one.
     */
    private void bindWatch() {
        rig.bind();
        assertNotNull(DeviceManager.getInstance().getCurrentDevice());
    }
}
