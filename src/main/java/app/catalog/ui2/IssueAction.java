/*
 * Lists five kinds of issue action. Ordinals follow declaration order.
 */
package app.catalog.ui2;

public enum IssueAction {
    Read,
    BuyIssue,
    Subscribe,
    PremiumRead,
    InstallVersion
}
