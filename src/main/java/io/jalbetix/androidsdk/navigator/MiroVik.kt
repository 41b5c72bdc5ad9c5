/*
 * Pairs a Rect with a no-argument callback, both set at construction.
 */
package io.jalbetix.androidsdk.navigator


internal class MiroVik(val geometry: Rect, val callback: () -> Unit)
