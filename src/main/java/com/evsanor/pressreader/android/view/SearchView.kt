/*
 * A search field that switches its background, icon and keyboard with focus and text, and reports
 * user actions through Listener. Only the two-argument constructor reads the PrSearchView
 * attributes, inflates publication_search_view, and wires the focus, text, editor-action and key
 * listeners. All these paths lead to clearSearchFocus and updateAppearance: focus changes and
 * edits restyle the view, while search, close and back clear focus and hide the keyboard. The
 * Handler delays showing the keyboard and posts restyling after it is hidden.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import com.evsanor.ledevoirandroid.R
import androidx.core.content.ContextCompat
import util.BundleUtils
import app.display.AppUtils

class SearchView : RelativeLayout {
    /**
     * Only the two-argument constructor sets this and the other lateinit views; with the
     * three-argument constructor they stay unset, and any method that uses them throws.
     */
    lateinit var searchEditText: EditText
    private lateinit var searchClose: ImageView
    private lateinit var progressIndicator: View

    lateinit var searchMagIcon: ImageView

    private val handler = Handler(Looper.getMainLooper())
    private var textColor: Int = 0
    private var hintColor: Int = 0
    private var iconColor: Int = 0
    private var focusedBackground: Drawable? = null
    private var unfocusedBackground: Drawable? = null
    /**
     * showBackIcon allows the back arrow only while the search is active; forceShowBackIcon shows
     * it even when the search is idle.
     */
    var showBackIcon = true
    var forceShowBackIcon: Boolean = false

    /**
     * Every callback below is skipped while this is null.
     */
    var listener: Listener? = null

    fun requestSearchFocus() {
        searchEditText.requestFocus()
        // Showing the keyboard waits 300 ms after the focus request; the posted call is not
        // cancelled if focus leaves before then.
        handler.postDelayed({
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(searchEditText, 0)
        }, 300)
    }

    fun clearSearchFocus(hideKeyboard: Boolean) {
        searchEditText.clearFocus()
        if (hideKeyboard) {
            hideKeyboard()
            // Restyling is posted only when the keyboard is hidden; the focus listener restyles on
            // the focus loss anyway.
            handler.post { updateAppearance() }
        }
    }

    /**
     * Does nothing unless the field currently has focus.
     */
    fun dismissIfFocused() = if (searchEditText.hasFocus()) clearSearchFocus(true) else Unit

    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchEditText.windowToken, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Attribute indices refer to R.styleable.PrSearchView. Both backgrounds start from index 5, or
     * search_white_bg when it is absent; indices 4 and 3 then override the unfocused and focused
     * backgrounds separately.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {
        context.theme.obtainStyledAttributes(attrs, R.styleable.PrSearchView, 0, 0).apply {
            try {
                val drawable = (if (hasValue(5)) getDrawable(5) else null)
                        ?: this@SearchView.resources.getDrawable(R.drawable.search_white_bg, null)
                focusedBackground = drawable
                unfocusedBackground = drawable
                // Without attribute 16, the text is black on large screens and white otherwise.
                textColor = if (hasValue(16)) {
                    getColor(16, 0)
                } else {
                    if (AppUtils.isLargeScreen()) Color.BLACK else Color.WHITE
                }

                if (hasValue(4)) {
                    unfocusedBackground = getDrawable(4)
                }

                if (hasValue(3)) {
                    focusedBackground = getDrawable(3)
                }

                if (hasValue(6)) {
                    getDrawable(6)
                }

                // The hint color also tints the idle search icon in updateAppearance.
                hintColor = getColor(11, this@SearchView.resources.getColor(R.color.search_hint_color))
                getColor(10, this@SearchView.resources.getColor(R.color.search_hint_color_focused))
                // iconColor tints the back arrow, the initial icon and, when enabled, the close
                // button.
                iconColor = if (hasValue(12)) {
                    getColor(12, 0)
                } else {
                    ContextCompat.getColor(context, R.color.local_store_search_back_icon_color)
                }

                // Index 7 sets this view's own background, not the EditText's.
                if (hasValue(7)) {
                    background = getDrawable(7)
                }
            } finally {
                // The typed array is recycled even if reading an attribute throws.
                recycle()
            }
        }

        // Inflation comes after the attributes are read, so the colors and backgrounds are ready
        // to apply to the new views.
        LayoutInflater.from(context).inflate(R.layout.publication_search_view, this)

        searchEditText = findViewById(R.id.et_search_view)
        searchClose = findViewById(R.id.searchClose)
        searchMagIcon = findViewById(com.appboy.ui.R.id.search_mag_icon)
        progressIndicator = findViewById(R.id.loading_indicator)

        // The field starts in its idle look until the first focus or text change.
        searchEditText.background = unfocusedBackground

        searchMagIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
        // The close button is tinted only when this bool resource is true.
        if (resources.getBoolean(R.bool.publications_search_tint_close_button)) {
            searchClose.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
        }

        searchEditText.setTextColor(textColor)
        searchEditText.setHintTextColor(hintColor)
        // setHint replaces this default hint.
        searchEditText.hint = "${context.getString(R.string.search_local_store)}..."

        // Fires onBackClicked even while the icon shows the search glass; setOnMagIconClick
        // replaces this handler.
        searchMagIcon.setOnClickListener { listener?.onBackClicked() }
        // Runs on both gaining and losing focus.
        searchEditText.onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
            updateAppearance()
        }

        searchClose.setOnClickListener {
            clearSearchFocus(true)
            listener?.onCloseClicked()
        }

        searchEditText.addTextChangedListener(object : TextWatcher {
            // Every edit, including setText, restyles the view and reports the new text.
            override fun afterTextChanged(s: Editable) {
                updateAppearance()
                listener?.onTextChanged(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // The search action, or an Enter key press, clears focus, hides the keyboard and reports
        // the search, then returns false, so the EditText's default handling still runs; every
        // other action returns true and is consumed.
        searchEditText.setOnEditorActionListener { v, actionId, event ->
            when {
                actionId == EditorInfo.IME_ACTION_SEARCH -> {
                    clearSearchFocus(true)
                    listener?.onSearchPressed()
                    false
                }
                // The event is null for many soft-keyboard actions, so the safe call makes this
                // branch false for them.
                event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN -> {
                    clearSearchFocus(true)
                    listener?.onSearchPressed()
                    false
                }
                else -> true
            }
        }
        // The back key clears focus while the field is focused; all other keys fall through to the EditText.
        searchEditText.setOnKeyListener { v, keyCode, event ->
            if (event.keyCode == KeyEvent.KEYCODE_BACK && v.hasFocus()) {
                // Both the down and up events are consumed, but only the up event clears focus.
                if (event.action == KeyEvent.ACTION_UP) clearSearchFocus(true)
                true
            } else false
        }
    }

    fun updateAppearance() {
        val hasFocus = searchEditText.hasFocus()
        // Elvis binds tighter than >, so a null text counts as length 0 and as no text.
        val hasText = searchEditText.text?.length ?: 0 > 0
        val isActiveSearch = hasFocus || hasText

        // Example: an unfocused field holding "abc" still counts as active and keeps the focused
        // background.
        searchEditText.background = if (isActiveSearch) focusedBackground else unfocusedBackground

        if (forceShowBackIcon || (isActiveSearch && showBackIcon)) {
            searchMagIcon.setImageResource(R.drawable.ic_arrow_back_black_24dp)
            searchMagIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            searchMagIcon.setImageResource(R.drawable.ic_search)
            searchMagIcon.setColorFilter(hintColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    fun setInProgress(inProgress: Boolean) {
        progressIndicator.visibility = if (inProgress) View.VISIBLE else View.GONE
        // Close is hidden while loading or when the field is empty; this is the only place its
        // visibility changes.
        searchClose.visibility = if (inProgress || searchEditText.text.isEmpty()) View.GONE else View.VISIBLE
    }

    fun setText(text: String?) {
        searchEditText.setText(text)
        // Puts the cursor at the end; null text clears the field and puts the cursor at 0.
        searchEditText.setSelection(text?.length ?: 0)
    }

    fun setHint(resId: Int) {
        searchEditText.setHint(resId)
    }

    /**
     * Replaces the handler that called listener.onBackClicked.
     */
    fun setOnMagIconClick(action: () -> Unit) = searchMagIcon.setOnClickListener { action() }

    fun setOnCloseClick(action: () -> Unit) = searchClose.setOnClickListener { action() }

    interface Listener {
        fun onTextChanged(text: String)
        fun onSearchPressed()
        fun onBackClicked()
        fun onCloseClicked()
    }
}
