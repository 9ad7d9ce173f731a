package com.huawei.hag.assistant.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.layout;
import static testsupport.Screens.waitFor;
import static testsupport.Screens.texts;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.util.ExternalStorageUtil;
import com.huawei.qrcode.CaptureActivity;
import com.huawei.qrcode.util.ResourceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.Cloud;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * What the tests of the other version's screens share: the cloud stand-in server reached through
 * the service-address lookup, the card engine installed, a QR code scanned from a picture through
 * the bundled scan screen, and waiting for answers that come back from worker threads.
 */
public final class OldScreens {
    private OldScreens() {
    }

    /**
     * Starts the stand-in server, which the app's addresses then name. The app is signed, as an
     * installed app is: requests carry its certificate.
     */
    public static void cloud() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
            new Signature[] {new Signature("30820122")};
        Cloud.start();
    }

    /**
     * The card script the developer keeps in the test directory, a copy of the stand-in's card.
     */
    public static File cardScript(String template, String packageName) {
        File script = new File(ExternalStorageUtil.getTestDirectory(RuntimeEnvironment.getApplication()),
            packageName + "/" + template);
        script.getParentFile().mkdirs();
        try (InputStream in = OldScreens.class.getResourceAsStream("/standin/cloud/cards/" + template)) {
            Files.copy(in, script.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return script;
    }

    /**
     * Taps the scan button, and in the scan screen it opens picks a picture of the QR code.
     */
    public static void scan(View scanButton, String text) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        scanButton.performClick();
        Intent scanIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanIntent.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanIntent).setup().get();

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        qrPicture(text).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        Uri uri = Uri.parse("content://media/external/images/media/" + System.nanoTime());
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        capture.findViewById(ResourceUtil.getId(capture, "scanqrcode_sdk_img_select")).performClick();
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(capture::isFinishing);
    }

    private static Bitmap qrPicture(String text) {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** Waits until the screen's card list shows a card with the text; answers the list. */
    public static RecyclerView cardsShowing(Activity screen, String text) {
        RecyclerView cards = screen.findViewById(R.id.rv_user_intention_result);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        layout(screen);
        waitFor(() -> texts(cards).contains(text));
        return cards;
    }
}
