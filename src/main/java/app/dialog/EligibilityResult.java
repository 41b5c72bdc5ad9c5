package app.dialog;

/**
 * The answer to an eligibility check that decides whether a banner is offered.
 */
public interface EligibilityResult {
}
