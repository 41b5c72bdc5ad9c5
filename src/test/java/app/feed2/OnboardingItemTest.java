/*
 * Checks that OnboardingItem reads onboardingStatus from the data object of a feed JSON card,
 * takes its key from token, and reports view type 14.
 */
package app.feed2;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;

import org.junit.Test;

public class OnboardingItemTest {

    private static OnboardingItem item(String json) {
        return new OnboardingItem(JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    public void feedOnboardingCardReadsItsStatusAndFallsBackToNotCompleted() {
        OnboardingItem done = item("{\"token\": \"t1\", \"data\": {\"onboardingStatus\": 1}}");
        assertEquals(OnboardingItem.OnboardingStatus.Completed, done.status);
        assertEquals("t1", done.getKey());
        assertEquals(14, done.getViewType());
        assertEquals(OnboardingItem.OnboardingStatus.Canceled, item("{\"data\": {\"onboardingStatus\": 2}}").status);
        // 1 maps to Completed and 2 to Canceled, while an unknown code such as 5 falls back to
        // NotCompleted; a card with no data object falls back the same way.
        assertEquals(OnboardingItem.OnboardingStatus.NotCompleted, item("{\"data\": {\"onboardingStatus\": 5}}").status);
        assertEquals(OnboardingItem.OnboardingStatus.NotCompleted, item("{\"token\": \"t2\"}").status);
    }
}
