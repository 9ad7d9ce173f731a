/*
 * Drives the scan screen's gallery path end to end under Robolectric with native graphics. setUp
 * starts a scan through the manager singleton with a listener that records each callback as one
 * string in events, then builds the capture activity from the intent the manager launched. Each
 * test renders a picture (a ZXing-encoded QR or a blank bitmap) and feeds it through pickPicture
 * as a PNG served by the shadow content resolver. It then waits for the decode to report and
 * checks the recorded events, toasts and started activities. The events list is the only state
 * that the listener and the assertions share.
 */
package com.huawei.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.qrcode.contacts.QRCardActivity;
import com.huawei.qrcode.logic.IScanQrcodeListener;
import com.huawei.qrcode.logic.ScanQrcodeManger;
import com.huawei.qrcode.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The scan screen's picture path: a picture picked from the gallery is decoded by ZXing and its
 * text routed as a live scan would be.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class PictureScanTest {
    /**
     * the QR text of an ability, as the platform's console shows it
     */
    private static final String ABILITY_TEXT = "{\"token\":\"tk-card-weather-0001\",\"abilityName\":\"Weather Card\","
            + "\"type\":0,\"intents\":[{\"id\":\"it-weather-query\",\"name\":\"QUERY_WEATHER\","
            + "\"label\":\"Weather of a city\",\"impType\":0,\"triggerType\":[1,2],"
            + "\"slotInfos\":[{\"meta\":\"city|text|20|false\"}]}]}";

    /**
     * Callbacks in arrival order; tests compare it with exact lists, so an extra or repeated
     * callback fails them. Results arrive after the pick returns, so tests poll it through
     * waitFor.
     */
    private final List<String> events = new ArrayList<>();

    private Application app;

    private CaptureActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The manager launches the capture activity through the application, and its listener is
        // the only way results come back here.
        ScanQrcodeManger.getInstance().startScanQrcode(app, null, true, null, new IScanQrcodeListener() {
            @Override
            public void onScanFailCallBack(int errorCode, String scanResult, String externalValue) {
                events.add(errorCode + " " + scanResult);
            }

            @Override
            public void onScanSuccessCallBack(String externalValue) {
                events.add("success");
            }

            @Override
            public void onAnalyzeSuccessCallBack(Intent intent) {
                events.add("analyze " + intent);
            }
        });
        // The manager's started intent is reused, so the capture activity gets the same extras a
        // real launch would carry.
        Intent scanIntent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(CaptureActivity.class, scanIntent).setup().get();
    }

    @Test
    public void abilityCodeReachesTheListenerAsNotVendorCode() throws Exception {
        // An ability JSON is not a contact card: the listener gets the fail callback with code
        // 4001 and the raw text unchanged, and the capture screen finishes.
        pickPicture(qrPicture(ABILITY_TEXT));
        waitFor(() -> !events.isEmpty());

        // Exactly one event, made of the code, a space and the full scanned JSON.
        assertEquals(Arrays.asList("4001 " + ABILITY_TEXT), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactCardOpensTheContactPageWithItsRows() throws Exception {
        // N is written as "Doe,John" but the card shows "John Doe", so the two name parts are
        // reordered before display.
        pickPicture(qrPicture("MECARD:N:Doe,John;ORG:Example Co;TEL:+12025550123;"
                + "EMAIL:john@example.com;URL:http://example.com;NOTE:Met at the fair;;"));
        waitFor(() -> !events.isEmpty());

        // A contact card reaches the listener only as a success without text; the capture screen
        // itself starts the card page.
        assertEquals(Arrays.asList("success"), events);
        Intent cardIntent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(cardIntent);
        assertEquals(QRCardActivity.class.getName(), cardIntent.getComponent().getClassName());
        QRCardActivity cardPage = Robolectric.buildActivity(QRCardActivity.class, cardIntent).setup().get();
        // The card page's content root holds the list as its first child.
        ListView list = (ListView) ((ViewGroup) cardPage.findViewById(android.R.id.content)).getChildAt(0);
        // Each MECARD field becomes one row in order N, ORG, TEL, EMAIL, URL, NOTE; the closing
        // ";;" adds no row, giving six.
        List<String> rows = rows(cardPage, list.getAdapter());
        assertEquals(Arrays.asList("Name: John Doe", "Company: Example Co", "Phone: +12025550123",
                "Email: john@example.com", "Website: http://example.com", "Note: Met at the fair"), rows);
    }

    @Test
    public void emptyPictureAnswersNotFound() throws Exception {
        // An all-white 300 by 300 picture has no finder patterns, so ZXing finds no code.
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        pickPicture(blank);
        // Not-found is reported only by a toast, so the wait is on the toast count instead of the
        // events.
        waitFor(() -> ShadowToast.shownToastCount() > 0);

        assertEquals("No QR code found", ShadowToast.getTextOfLatestToast());
        // The listener hears nothing, and the capture screen stays open for another try.
        assertTrue(events.isEmpty());
        assertFalse(activity.isFinishing());
    }

    /**
     * Taps the album button and answers the gallery's pick with the picture.
     */
    private void pickPicture(Bitmap picture) {
        // The bitmap goes to PNG, which is lossless, so the quality value of 100 has no effect.
        // nanoTime gives each call a distinct URI, so a registration from an earlier pick is never
        // read.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        byte[] bytes = png.toByteArray();
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));

        // The album button is looked up by resource name through ResourceUtil, as the test has no
        // generated id for it.
        activity.findViewById(ResourceUtil.getId(activity, "scanqrcode_sdk_img_select")).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Confirms the button opened a gallery pick; the pick is then answered with RESULT_OK and
        // the URI as data, as a gallery returns it.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static Bitmap qrPicture(String text) throws WriterException {
        // Encodes the text into a 300 by 300 BitMatrix that already includes the quiet zone, so
        // each cell maps to one pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        // Rows are the outer loop; matrix.get takes x first, and set cells are painted black,
        // clear cells white.
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /**
     * Each row view is built with no convertView and no parent, and its tag and content texts are
     * joined as "tag: content", so tag Name with content John Doe gives "Name: John Doe".
     */
    private static List<String> rows(Activity page, ListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, null);
            rows.add(text(row, ResourceUtil.getId(page, "sqrcode_list_item_tag")) + ": "
                    + text(row, ResourceUtil.getId(page, "sqrcode_list_item_content")));
        }
        return rows;
    }

    private static String text(View row, int id) {
        // A row without a view of that id fails here with a NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
