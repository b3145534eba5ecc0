/*
 * Exercises the WeChat binding page against a local cloud from CloudAccount, which is started and
 * signed in before each test and stopped after it. The first test waits for the QR image the page
 * loads and decodes it with ZXing into a ticket URL. It requests that URL as the phone app would,
 * then opens the page again and waits for the bound view. The second test stops the cloud first,
 * so the page must show the load-failed toast and finish. openWechat reaches the page the way a
 * user does, through the access page's entry and the activity it starts.
 */
package com.mibetro.sport.mine.access;

import static com.mibetro.sport.testing.CloudAccount.finished;
import static com.mibetro.sport.testing.CloudAccount.follow;
import static com.mibetro.sport.testing.CloudAccount.lastToast;
import static com.mibetro.sport.testing.CloudAccount.open;
import static com.mibetro.sport.testing.CloudAccount.tap;
import static com.mibetro.sport.testing.CloudAccount.text;
import static com.mibetro.sport.testing.CloudAccount.until;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mibetro.sport.R;
import com.mibetro.sport.testing.AppTestRunner;
import com.mibetro.sport.testing.CloudAccount;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The WeChat entry shows a QR code while unbound; once WeChat has scanned it, the page shows the account bound. */
@RunWith(AppTestRunner.class)
public class WechatBindTest {
    private CloudAccount cloud;

    @Before
    public void setUp() throws Exception {
        cloud = CloudAccount.start();
        cloud.signIn("wei@example.org");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void scanningTheQrCodeBindsTheAccount() throws Exception {
        WechatFragment page = openWechat();
        ImageView qr = page.requireView().findViewById(R.id.thirdparty_wechat_qr);
        // Until the code has loaded, the ImageView holds no BitmapDrawable.
        until(() -> qr.getDrawable() instanceof BitmapDrawable);
        // While unbound, the help view is visible and the bound view is hidden.
        assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.thirdparty_wechat_help).getVisibility());
        assertEquals(View.GONE, page.requireView().findViewById(R.id.thirdparty_wechat_bound).getVisibility());

        // WeChat on the phone scans the code and opens its ticket
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // One int per pixel: a 300 by 300 code gives 90,000 entries.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Offset 0 with a stride equal to the width packs the rows back to back.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer turns the luminance into black and white. The PURE_BARCODE hint tells
        // the reader that the image holds only the code, with nothing around it to search through.
        String ticket = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        // The decoded text is used directly as a URL, and any status other than 200 fails the
        // test.
        HttpURLConnection scan = (HttpURLConnection) new URL(ticket).openConnection();
        assertEquals(200, scan.getResponseCode());
        scan.disconnect();

        // A second page instance loads the bind state afresh; the first page is not checked again.
        View again = openWechat().requireView();
        until(() -> again.findViewById(R.id.thirdparty_wechat_help).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.thirdparty_wechat_bound).getVisibility());
    }

    @Test
    public void withoutTheBindStateThePageSaysSoAndCloses() {
        // With the cloud stopped before the page opens, the request for the bind state cannot
        // succeed.
        cloud.stop();
        WechatFragment page = openWechat();
        until(() -> finished(page));
        assertEquals(text(R.string.common_load_data_failed), lastToast());
    }

    /**
     * Opens the access page, taps its WeChat entry, and returns the page from the activity that
     * the tap started.
     */
    private static WechatFragment openWechat() {
        AccessFragment access = open(AccessFragment.class, null);
        tap(access, R.id.thirdparty_wechat);
        return follow();
    }
}
