/*
 * Tests parseInquiryResponse under Robolectric with the main looper paused. One test parses two
 * inquiry answers in a row with one manager, each naming a card file on CloudStandInServer
 * together with that file's SHA-256 sign. It then checks that each listener received only its own
 * card id. The other test checks that an empty answer returns a query whose error message is set.
 * The listener helper records card ids, or "error: " plus the message, into a list, so a delivered
 * error also shows up in the equality asserts.
 */
package app.assistant.ability.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hag.assistant.bean.ability.QueryCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContentParsingManagerTest {
    /** Two answers parsed in a row by one manager: each one's card reaches its own listener. */
    @Test
    public void eachParseKeepsItsOwnListener() throws Exception {
        String base = testsupport.Cloud.start();
        ContentParsingManager manager = new ContentParsingManager();
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();

        manager.parseInquiryResponse("", answer(base, "recipe-1", "recipe.js"), listener(first));
        manager.parseInquiryResponse("", answer(base, "weather-1", "weather.js"), listener(second));

        // The cards may arrive after both calls return. The loop therefore idles the main looper
        // and sleeps 20 ms per round, for up to 250 rounds (about 5 s), and stops early once two
        // entries are recorded.
        for (int i = 0; i < 250 && first.size() + second.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // An onError call would add an "error: ..." entry to one list, so these exact equals also
        // fail on a delivered error.
        assertEquals(List.of("recipe-1"), first);
        assertEquals(List.of("weather-1"), second);
    }

    /** An empty inquiry answer yields a query carrying an error message, not an exception. */
    @Test
    public void emptyAnswerGivesErrorMessage() {
        List<String> cards = new ArrayList<>();
        // The answer string is empty, so the returned query carries the message and the listener
        // is not needed.
        assertEquals("parse inquiry response fail",
            new ContentParsingManager().parseInquiryResponse("", "", listener(cards)).getErrorMsg());
    }

    private static ContentParsingManager.ContentListener listener(List<String> cards) {
        return new ContentParsingManager.ContentListener() {
            @Override
            public void onNewCard(QueryCard card) {
                cards.add(card.getCardId());
            }

            @Override
            public void onError(String msg) {
                cards.add("error: " + msg);
            }
        };
    }

    /** An inquiry answer with one Render card: a file the stand-in server hosts, and its sign. */
    private static String answer(String base, String cardId, String file) throws Exception {
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        try (InputStream in = ContentParsingManagerTest.class.getResourceAsStream("/standin/cloud/cards/" + file)) {
            sha256.update(in.readAllBytes());
        }
        // Each byte becomes two lowercase hex digits, so 0x0a gives "0a" and the 32-byte digest
        // gives 64 characters.
        StringBuilder sign = new StringBuilder();
        for (byte b : sha256.digest()) {
            sign.append(String.format("%02x", b));
        }
        // Nesting traced: resultIntents, then abilities, then commands. The one command has head
        // namespace Render, and its body.card carries cardId, url and cardTemplateIntegritySign.
        return "{\"resultIntents\":[{\"abilities\":[{\"abilityId\":\"ab\",\"commands\":[{\"head\":{\"namespace\":\"Render\"},"
            + "\"body\":{\"card\":{\"cardId\":\"" + cardId + "\",\"url\":\"" + base + "/cards/" + file + "\","
            + "\"cardTemplateIntegritySign\":\"" + sign + "\"}}}]}]}]}";
    }
}
