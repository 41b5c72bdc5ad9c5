/*
 * Shows a translation-status badge driven by a Resource<Boolean>. While loading, updateBadge shows
 * a spinner with the "translating" text. A true Success shows the "translated" text, and a false
 * Success or any other resource state hides the whole view. The mode field only decides whether
 * the icon appears beside the translated text, so it should be set before updates arrive. Clicks
 * are routed to the inner container rather than to this layout.
 */
package com.evsanor.pressreader.android.reading.nativeflow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.connection.Resource
import com.evsanor.ledevoirandroid.R

class TranslationBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    enum class TranslationBadgeMode {
        AUTO_TRANSLATION,
        DEFAULT,
    }

    /**
     * With AUTO_TRANSLATION, Loading hides the icon and a true Success shows it; in DEFAULT
     * updateBadge never touches the icon, so it stays GONE as set in init.
     */
    var mode: TranslationBadgeMode = TranslationBadgeMode.DEFAULT

    private val badgeContainer: View
    private val textView: AppCompatTextView
    private val imageView: ImageView
    private val progressBar: ProgressBar

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_translation_badge, this, true)
        badgeContainer = view.findViewById(R.id.badge_container)
        textView = view.findViewById(R.id.text_view)
        imageView = view.findViewById<ImageView>(R.id.image_view).also {
            it.visibility = View.GONE
        }
        progressBar = view.findViewById<ProgressBar>(R.id.progress_bar).also {
            it.visibility = View.GONE
        }
        imageView.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    /**
     * Forwards the listener to badgeContainer, so the tappable area is the inflated badge rather
     * than the whole ConstraintLayout.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        badgeContainer.setOnClickListener(listener)
    }

    fun updateBadge(resource: Resource<Boolean>) {
        when (resource) {
            is Resource.Loading -> {
                if (mode == TranslationBadgeMode.AUTO_TRANSLATION) {
                    imageView.visibility = View.GONE
                }
                progressBar.visibility = View.VISIBLE
                textView.text = context.getString(R.string.translation_badge_translating)
                visibility = View.VISIBLE
            }
            is Resource.Success -> {
                // A false result hides the badge instead of showing a label, and leaves the
                // spinner and text as the last update set them.
                if (resource.data) {
                    if (mode == TranslationBadgeMode.AUTO_TRANSLATION) {
                        imageView.visibility = View.VISIBLE
                    }
                    progressBar.visibility = View.GONE
                    textView.text = context.getString(R.string.translation_badge_translated)
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
            else->{
                visibility = View.GONE
            }
        }
    }
}
