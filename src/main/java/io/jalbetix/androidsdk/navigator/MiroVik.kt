package io.jalbetix.androidsdk.navigator

import io.jalbetix.androidsdk.navigator.Rect as MiroVikGeometry

/**
 * Pairs an area with the action to run when that area is hit.
 */
internal class MiroVik(val geometry: MiroVikGeometry, val callback: () -> Unit)
