/*
 * Inflates a bookmark social-info row and exposes its avatar and text views as public fields for
 * the caller to fill. On detach it calls release on the avatar before the normal detach handling
 * runs.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.view.AvatarView

class SocialInfoBookmark(context: Context) : LinearLayout(context) {

    val imgAvatar: AvatarView
    val txtUsername: TextView
    val txtText: TextView
    val txtMore: TextView

    init {
        val v = LayoutInflater.from(context).inflate(R.layout.article_socialinfo_bookmark, this, true)

        // These casts throw ClassCastException if the layout's ids point to views of other types.
        imgAvatar = v.findViewById(R.id.avatar) as AvatarView
        txtUsername = v.findViewById(R.id.username) as TextView
        v.findViewById(R.id.post_date) as TextView
        txtText = v.findViewById(R.id.text) as TextView
        txtMore = v.findViewById(R.id.text_more) as TextView
    }

    override fun onDetachedFromWindow() {
        imgAvatar.release()

        super.onDetachedFromWindow()
    }
}
