package io.jalbetix.androidsdk.navigator

/**
 * The kind of location a page label points at, as the page script names it; no value is shown
 * here (nothing reads [PageLabelInfo.type]), so none is listed.
 */
enum class PageLabelLocationType
