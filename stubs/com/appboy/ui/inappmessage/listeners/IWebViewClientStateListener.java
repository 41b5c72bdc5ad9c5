// Stands in for the Braze (Appboy) SDK's listener of in-app message web views.
package com.appboy.ui.inappmessage.listeners;

public interface IWebViewClientStateListener {
    void onPageFinished();
}
