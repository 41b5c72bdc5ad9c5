package com.evsanor.pressreader.android.publications.model

/** The screen a navigation bar or menu item opens. */
enum class MenuItemType {
    HOME, CATALOG, LIBRARY, ACCOUNT, SETTINGS, ABOUT, MORE, WEBVIEW, SUBSCRIPTIONS, SEND_FEEDBACK,
    CUSTOMER_SUPPORT
}
