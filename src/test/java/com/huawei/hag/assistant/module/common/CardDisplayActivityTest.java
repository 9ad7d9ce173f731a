package com.huawei.hag.assistant.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.installEngine;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hag.assistant.bean.ability.ShowCardBean;
import com.huawei.hag.assistant.module.OldScreens;
import com.huawei.hag.assistant.util.ExternalStorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import standin.cloud.CloudStandInServer;

import java.io.File;

/**
 * CardDisplayActivity, opened by its Intent with a card to show, downloads the card's script into
 * the test directory and renders it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CardDisplayActivityTest {
    @Test
    public void rendersTheCard() {
        Application app = RuntimeEnvironment.getApplication();
        OldScreens.cloud();
        installEngine();
        // The script is expected under the test directory, in a folder named by the card's package
        // name and a file named by its card name, here com.example.parcel/Parcel.js.
        File script = new File(ExternalStorageUtil.getTestDirectory(app), "com.example.parcel/Parcel.js");
        // Deleted before the screen runs, so a file left by an earlier run cannot satisfy the
        // final check; if there is no file, delete just returns false.
        script.delete();
        ShowCardBean card = new ShowCardBean();
        card.setCardId("parcel-1");
        card.setCardName("Parcel");
        card.setCardUrl(CloudStandInServer.url() + "/cards/parcel.js");
        card.setPackageName("com.example.parcel");
        // Card parameters as a JSON text, passed along with the card.
        card.setParameters("{\"trackingNo\":\"SN-42\"}");

        Bundle bundle = new Bundle();
        bundle.putParcelable("show_card", card);
        Intent intent = new Intent(app, CardDisplayActivity.class).putExtra("show_card_intent", bundle);
        CardDisplayActivity activity = Robolectric.buildActivity(CardDisplayActivity.class, intent).setup().get();
        RecyclerView cards = OldScreens.cardsShowing(activity, "Parcel");
        assertEquals(1, cards.getAdapter().getItemCount());
        assertTrue("the script is saved in the test directory", script.isFile());
    }
}
