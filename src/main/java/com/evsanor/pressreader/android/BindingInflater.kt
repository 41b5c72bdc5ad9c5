/*
 * Passes the inflater, parent and attach flag straight through to
 * ArticleImageGalleryBinding.inflate, serving as the fragment's binding inflater.
 */
package com.evsanor.pressreader.android

import android.view.LayoutInflater
import android.view.ViewGroup

import com.evsanor.pressreader.android.newspaperview.databinding.ArticleImageGalleryBinding

object BindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ArticleImageGalleryBinding> {
    override fun invoke(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): ArticleImageGalleryBinding {
        return ArticleImageGalleryBinding.inflate(inflater, root, attachToRoot)
    }
}
