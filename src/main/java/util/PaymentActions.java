/*
 * Carries out the issue actions of the payment flow. The two actions that carry an issues response
 * go to the app navigator with the current fragment, and the other two fill the given
 * IssueOpener's fields and then call openIssue. serviceName turns a missing service into a null
 * name, so responses without one still pass through.
 */
package util;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.callbacks.SessionActivity;
import app.di3.PressReaderApp;
import app.issue.IssueOpener;
import app.navigation.Navigator;
import app.payment.PaymentAction;

/**
 * What the payment screens do with the issue a payment action names: open it, download it, or hand
 * it to the issue opener (with the purchase to send along, for a started order).
 */
public final class PaymentActions {

    private PaymentActions() {
    }

    public static void openAvailable(PaymentAction.OpenAvailableNewspaper action, SessionActivity activity) {
        GetIssuesResponse response = action.response;
        // The issue opens on the response's date, with the current fragment as the starting point.
        PressReaderApp.getInstance().getNavigator().openIssueOnDate(Navigator.getCurrentFragment(activity), response.getCid(), serviceName(response), response.getDate());
    }

    public static void downloadAvailable(PaymentAction.DownloadAvailableNewspaper action, SessionActivity activity) {
        GetIssuesResponse response = action.response;
        Date date = response.getDate();
        // Formats the date as yyyyMMdd in the US locale, so the digits stay ASCII. A null date is
        // passed on as null.
        String formatted = date == null ? null : new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
        PressReaderApp.getInstance().getNavigator().openNewOrder(Navigator.getCurrentFragment(activity), response.getCid(), serviceName(response), formatted, true, -1, null, true, false);
    }

    public static void openIssue(PaymentAction.OpenIssue action, IssueOpener opener) {
        // The id and date come from the action's issues, but the service comes from the action
        // itself rather than from a response.
        opener.issueId = action.issues.getCid();
        opener.issueDate = action.issues.getDate();
        opener.service = action.service;
        opener.openIssue();
    }

    /**
     * Unlike openIssue, this takes the service from the response and also sets the purchase item.
     */
    public static void startOrder(PaymentAction.StartOrder action, IssueOpener opener) {
        GetIssuesResponse response = action.response;
        opener.issueId = response.getCid();
        opener.issueDate = response.getDate();
        opener.service = response.service;
        opener.purchase = action.item;
        opener.openIssue();
    }

    private static String serviceName(GetIssuesResponse response) {
        // A missing service gives a null name instead of an NPE.
        return response.service != null ? response.service.getName() : null;
    }
}
