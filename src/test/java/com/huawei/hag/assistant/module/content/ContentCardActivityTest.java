package com.huawei.hag.assistant.module.content;

import static testsupport.Screens.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.QueryCard;
import com.huawei.hag.assistant.module.OldScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;

/**
 * ContentCardActivity, opened by its Intent with the cards of a content answer, renders them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContentCardActivityTest {
    @Test
    public void rendersTheCardsItIsGiven() {
        Application app = RuntimeEnvironment.getApplication();
        OldScreens.installEngine();
        QueryCard card = new QueryCard();
        card.setCardId("recipe-1");
        card.setName("Recipe");
        card.setTemplateId("recipe");
        card.setUrl(OldScreens.cardScript("recipe.js", "com.example.recipes").getAbsolutePath());
        ArrayList<QueryCard> cards = new ArrayList<>();
        cards.add(card);
        Bundle bundle = new Bundle();
        bundle.putByteArray("image", new byte[0]);
        bundle.putSerializable("card_list", cards);

        ContentCardActivity activity = Robolectric.buildActivity(ContentCardActivity.class,
            new Intent(app, ContentCardActivity.class).putExtra("content_key", bundle)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_user_intention_result);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        OldScreens.layout(activity);
        waitFor(() -> OldScreens.texts(list).contains("Recipe"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(OldScreens.texts(list).contains("Recipe"));
    }
}
