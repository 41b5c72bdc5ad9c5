// Stands in for the Braze (Appboy) SDK's in-app message web view client; with no back end no message comes to show.
package com.appboy.ui.inappmessage;

public class InAppMessageWebViewClient {
    public static void a(InAppMessageWebViewClient client) {
    }
}
