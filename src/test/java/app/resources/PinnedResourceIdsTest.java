/*
 * Checks that resource ids written as numbers in the code equal the ids the build assigns: numeric
 * attribute arrays against their styleable arrays, and single ids against their resource type
 * names. A second test shows a toast and finds its text view through a numeric id, which works
 * only if that layout and id match the real resources.
 */
package app.resources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetro.sport.R;
import com.xiaomi.common.util.ApplicationUtils;
import com.xiaomi.common.util.LayoutResIds;
import com.xiaomi.common.util.StringResIds;
import com.xiaomi.common.util.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.mibetro.sport.testing.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The ids the code writes as numbers are the ids the resources get (public.xml, ResIds' type swap). */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class PinnedResourceIdsTest {

    @Test
    public void chartStyleablesAreTheNumericAttrArrays() {
        // assertArrayEquals is order-sensitive, so each numeric array must list the same ids in
        // the same order as the styleable it stands for.
        assertArrayEquals(ResourceIds.attrIds, R.styleable.BarStyle);
        assertArrayEquals(ResourceIds.attrIdsCompact, ResourceIds.ChartConfig);
        assertArrayEquals(ResourceIds.styleIdsPrimary, ResourceIds.AxisStyle);
        assertArrayEquals(ResourceIds.styleIdsExtended, ResourceIds.ScatterStyle);
        assertArrayEquals(ResourceIds.drawableIds, ResourceIds.PieStyle);
        assertArrayEquals(ResourceIds.dimenIds, R.styleable.StyleReader);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Looking up the type name shows the number really lands in the attr table, and the next
        // line shows the same for a style id.
        assertEquals("attr", res.getResourceTypeName(ResourceIds.attrIds[0]));
        assertEquals("style", res.getResourceTypeName(app.resource.ids2.StringIds.titleResId));
    }

    @Test
    public void toastShowsTheTextInThePinnedLayout() {
        ApplicationUtils.init(RuntimeEnvironment.getApplication(), true);
        ToastUtil.showShortToast("Saved");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(LayoutResIds.layoutResId, R.layout.toast_layout);
        // The text view is found through the numeric string-named id, and it must show exactly the
        // text passed to the toast.
        assertEquals("Saved", ((TextView) toast.getView().findViewById(StringResIds.firstStringResId)).getText().toString());
    }
}
