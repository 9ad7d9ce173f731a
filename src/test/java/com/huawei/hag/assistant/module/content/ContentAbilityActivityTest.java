/*
 * Walks the content-ability screen through scan, binding page, form, query, result and cards. Each
 * step's views appear only after the screen replaces its content, so the test waits for a view of
 * the next step before touching it. The query is recorded rather than launched, so the result
 * screen is built from that Intent and its JSON list is awaited. The result screen's show-card
 * button then opens the card screen, which must render one Recipe card from recipe.js.
 */
package com.huawei.hag.assistant.module.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.waitFor;
import static testsupport.Screens.startNext;
import static testsupport.Screens.installEngine;
import static testsupport.Screens.layout;
import static testsupport.Screens.texts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.OldScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/**
 * ContentAbilityActivity, opened by its Intent: a scanned content ability that supports account
 * binding leads, once signed in, to the binding page, from there to the form of the ability's
 * intents, slots and texts, the query of the form to the result screen with the cloud's answer,
 * and its show-card button to the answer's cards.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContentAbilityActivityTest {
    /**
     * One content ability with intentName FIND_RECIPE and one intent of that name. Unlike the
     * other QR texts, its slot list sits at the top level, with a single slot whose meta starts
     * with dish.
     */
    private static final String RECIPE_QR = "{\"token\":\"tk-content-recipe-0004\",\"abilityName\":\"Recipe Book\","
        + "\"type\":1,\"acctLink\":\"YES|NO|NO\",\"intentName\":\"FIND_RECIPE\",\"utterance\":\"\","
        + "\"intents\":[{\"id\":\"it-recipe-find\",\"name\":\"FIND_RECIPE\",\"label\":\"Find a recipe\","
        + "\"impType\":1,\"triggerType\":[1,2,3]}],\"slotInfos\":[{\"meta\":\"dish|text|20|false\"}]}";

    @Test
    public void scanBindFormQueryAndResult() {
        Application app = RuntimeEnvironment.getApplication();
        OldScreens.cloud();
        installEngine();
        OldScreens.cardScript("recipe.js", "com.example.recipes");
        ContentAbilityActivity activity = Robolectric.buildActivity(ContentAbilityActivity.class,
            new Intent(app, ContentAbilityActivity.class)).setup().get();
        // The scan view belongs to a page that may not exist right after setup, so it is awaited.
        waitFor(() -> activity.findViewById(R.id.ll_content_scan) != null);

        OldScreens.scan(activity.findViewById(R.id.ll_content_scan), RECIPE_QR);
        // The bind-account button marks the binding page; next step then leads to the form without
        // binding.
        waitFor(() -> activity.findViewById(R.id.hbtn_bind_account) != null);
        activity.findViewById(R.id.hwbtn_next_step).performClick();

        waitFor(() -> activity.findViewById(R.id.et_intent_name) != null);
        layout(activity);
        waitFor(() -> "FIND_RECIPE".equals(
            ((Spinner) activity.findViewById(R.id.tv_intention_picker)).getSelectedItem()));
        // The intent name field is filled from the ability, FIND_RECIPE, the same name the picker
        // selects.
        assertEquals("FIND_RECIPE", ((EditText) activity.findViewById(R.id.et_intent_name)).getText().toString());
        // The slot list must show the slot from the QR text, dish.
        assertTrue(texts(activity.findViewById(R.id.ll_slot_info)).contains("dish"));
        ((EditText) activity.findViewById(R.id.et_keyword)).setText("pancakes");
        activity.findViewById(R.id.hwbtn_query).performClick();

        // Read at once, with no wait, so the query click must record the result screen's Intent
        // directly; a null here fails the next line.
        Intent query = shadowOf(app).getNextStartedActivity();
        assertEquals(ContentAbilityResultActivity.class.getName(), query.getComponent().getClassName());
        ContentAbilityResultActivity result =
            Robolectric.buildActivity(ContentAbilityResultActivity.class, query).setup().get();
        // The list is looked up inside the poll because the result view may be added later; the
        // wait ends once the answer has filled at least one row.
        waitFor(() -> {
            RecyclerView json = result.findViewById(R.id.rv_json_view_text);
            return json != null && json.getAdapter() != null && json.getAdapter().getItemCount() > 0;
        });
        layout(result);
        List<String> texts = texts(result.findViewById(R.id.rv_json_view_text));
        // At least one row of the answer must mention the keyword typed in the form, pancakes.
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.contains("pancakes")));

        result.findViewById(R.id.hbtn_change).performClick();
        Activity cardScreen = startNext(app);
        assertTrue(cardScreen instanceof ContentCardActivity);
        RecyclerView cards = OldScreens.cardsShowing(cardScreen, "Recipe");
        assertEquals(1, cards.getAdapter().getItemCount());
    }
}
