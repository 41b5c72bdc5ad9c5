package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import app.connection.Resource
import com.evsanor.ledevoirandroid.R

/**
 * Stands where content is loading or failed: a spinner, a line of text and a button the screen
 * hooks its retry to. Hidden once there is content.
 */
open class LoadingStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    open val layoutResId: Int
        get() = R.layout.loading_status_view

    val progressView: View
    val textView: TextView
    val button: Button

    init {
        LayoutInflater.from(context).inflate(layoutResId, this, true)
        progressView = findViewById<View>(R.id.loading_status_progress)!!
        textView = findViewById<TextView>(R.id.loading_status_text)!!
        button = findViewById<Button>(R.id.loading_status_button)!!
    }

    fun hide() {
        visibility = View.GONE
    }

    fun showText(text: String?, showProgress: Boolean = false) {
        show(text, showProgress, false)
    }

    fun showTextWithButton(text: String?, showButton: Boolean) {
        show(text, false, showButton)
    }

    fun showLoading(text: String? = null) {
        show(text, true, false)
    }

    fun setLoadingStatus() {
        showLoading()
    }

    fun setLoadingText(@StringRes text: Int) {
        showLoading(context.getString(text))
    }

    fun showError(message: String?) {
        showTextWithButton(message, true)
    }

    fun showActionError() {
        showError(context.getString(R.string.error_network_error))
    }

    /** Shows what the resource is at: loading, failed (with retry when it can be retried), or done. */
    fun processStatus(resource: Resource<*>?) {
        when (resource) {
            is Resource.Loading<*> -> showLoading()
            is Resource.Error<*> -> showTextWithButton(resource.message, resource.retryable)
            else -> hide()
        }
    }

    fun setResource(resource: Resource<*>?) {
        processStatus(resource)
    }

    fun setData(resource: Resource<*>?) {
        processStatus(resource)
    }

    private fun show(text: String?, showProgress: Boolean, showButton: Boolean) {
        visibility = View.VISIBLE
        progressView.visibility = if (showProgress) View.VISIBLE else View.GONE
        textView.text = text
        textView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        button.visibility = if (showButton) View.VISIBLE else View.GONE
    }
}
