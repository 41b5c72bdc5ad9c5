/*
 * When Glide builds its instance it calls applyOptions, which installs default request options
 * giving Glide's HTTP URL loader a 30000 millisecond timeout for requests that don't override it.
 */
package com.evsanor.pressreader.android.app_oem.graphics.glide

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

/** Sets the HTTP timeout used by Glide's default request options */
class OemAppGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setDefaultRequestOptions(
    RequestOptions().set(HttpGlideUrlLoader.TIMEOUT, 30000) )
    }
}
