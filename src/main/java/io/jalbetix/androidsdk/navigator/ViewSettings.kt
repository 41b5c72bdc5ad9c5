package io.jalbetix.androidsdk.navigator

/**
 * View settings handed from the page script to openPublication; the app reads none of its fields
 * and passes it on as received.
 */
class ViewSettings
