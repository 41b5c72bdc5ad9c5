/*
 * Inflates the add-comment layout into itself and immediately adds itself to the given comments
 * thread view, so constructing it is enough to show it.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evsanor.ledevoirandroid.R

class AddCommentViewFlow(context: Context, commentsThreadView: BaseCommentsThreadView) :
    FrameLayout(context, null, 0) {

    init {
        LayoutInflater.from(context).inflate(R.layout.article_flow_add_comment, this)
        commentsThreadView.addView(this)

    }
}
