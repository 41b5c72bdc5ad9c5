/*
 * Lists the recognised menu icon names. Each constant's value is its own name in lower case, so
 * value and constant name differ only by case.
 */
package com.evsanor.pressreader.android.publications.model

/**
 * The icon names a menu item may give in its "iconName" key.
 */
enum class MenuIconAlias(val value: String) {
    HOME("home"),
    CATALOG("catalog"),
    PRINT_EDITION("print_edition"),
    LIBRARY("library"),
    MORE("more"),
    ACCOUNT("account"),
    SUBSCRIPTIONS("subscriptions"),
    WEBVIEW("webview"),
    SETTINGS("settings"),
    /**
     * Two weather icons, each with its own name string.
     */
    WEATHER1("weather1"),
    WEATHER2("weather2"),
    SEND_FEEDBACK("send_feedback"),
    CUSTOMER_SUPPORT("customer_support"),
    ABOUT("about"),
    SPORTS("sports"),
    FINANCIAL("financial"),
    OBITUARIES("obituaries"),
    PODCASTS("podcasts"),
    PUZZLES("puzzles")
}
