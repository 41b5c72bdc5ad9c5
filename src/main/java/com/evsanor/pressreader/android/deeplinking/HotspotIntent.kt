/*
 * An Intent subclass that adds no members of its own.
 */
package com.evsanor.pressreader.android.deeplinking

import android.content.Intent

class HotspotIntent : Intent()
