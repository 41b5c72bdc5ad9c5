/*
 * Onboarding states with the integer codes they map to; Lookup.fromValue turns a code back into a
 * state by scanning every constant.
 */
package onboarding2;

public enum OnboardingStatus {
    UNKNOWN(-1),
    NOT_COMPLETED(0),
    COMPLETED(1),
    CANCELLED_OR_ABORTED(2);

    public static final Lookup Companion = new Lookup();
    /**
     * Code used for lookup: -1 for UNKNOWN and 0 to 2 for the other states.
     */
    private final int value;

    public static final class Lookup {
        /**
         * Returns the first constant with a matching code; an unmatched code such as 5 yields
         * UNKNOWN rather than null.
         */
        public final OnboardingStatus fromValue(int i) {
            OnboardingStatus onboardingStatus;
            OnboardingStatus[] values = OnboardingStatus.values();
            int length = values.length;
            int i2 = 0;
            while (true) {
                if (i2 >= length) {
                    onboardingStatus = null;
                    break;
                }
                onboardingStatus = values[i2];
                if (onboardingStatus.getValue() == i) {
                    break;
                }
                i2++;
            }
            return onboardingStatus == null ? OnboardingStatus.UNKNOWN : onboardingStatus;
        }
    }

    OnboardingStatus(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
