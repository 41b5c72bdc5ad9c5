/*
 * Provides a settings row with a title, an optional description and an optional checkbox. The rest
 * of the file builds the binding by hand and reads XML attributes to decide which parts show. It
 * forwards row taps and checkbox changes to lambda properties that callers set at any time.
 * Setters let code change texts, the checked state (with or without the callback) and the enabled
 * look.
 */
package com.evsanor.pressreader.android.settings.ui.view

import android.content.Context
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.evsanor.ledevoirandroid.R
import databinding.SettingsItemBinding
import androidx.viewbinding.ViewBindings

class SettingsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_FLAGS) : FrameLayout(context, attrs, defStyleAttr), CompoundButton.OnCheckedChangeListener {

    private val binding: SettingsItemBinding
    var itemClickListener: (() -> Unit)? = null
    var checkBoxChangedListener: ((isChecked: Boolean) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_settings_item, this)

        // Each required child view must exist, otherwise the layout is reported as broken
        val checkbox = ViewBindings.findChildViewById(this, R.id.checkbox) as CheckBox?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.checkbox))
        // Each lookup throws with the resource name if the inflated layout lacks that id, so a
        // broken layout fails at construction rather than later.
        val llContainer = ViewBindings.findChildViewById(this, R.id.llContainer) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.llContainer))
        val tvDescription = ViewBindings.findChildViewById(this, R.id.tvDescription) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.tvDescription))
        val tvTitle = ViewBindings.findChildViewById(this, R.id.tvTitle) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.tvTitle))

        binding = SettingsItemBinding(this, checkbox, llContainer, tvDescription, tvTitle)

        // Makes the whole row one tap and focus target.
        isClickable = true
        isFocusable = true
        setBackgroundResource(R.drawable.bg_settings_item)

        // Must run after binding is assigned, because setupAttributes writes through it.
        setupAttributes(attrs)

        setOnClickListener {
            // The listener is read at tap time, so one set after construction still applies. When
            // it is null the tap does nothing.
            itemClickListener?.let { it() }
        }
    }

    private fun setupAttributes(attrs: AttributeSet?) {
        // When attrs is null, as in construction from code, no attributes are applied. The title
        // and description keep their layout defaults, and the checkbox gets no listener here.
        attrs?.let {
            // Obtain the attributes array from the AttributeSet
            val typedArray = context.obtainStyledAttributes(it, R.styleable.SettingsItemView)

            // Title
            val titleRes = typedArray.getResourceId(2, 0)
            // A resource id of 0 means the attribute is absent, so the title is hidden instead of
            // set.
            if (titleRes != 0) {
                binding.tvTitle.isVisible = true
                binding.tvTitle.text = context.getString(titleRes)
            } else {
                binding.tvTitle.isVisible = false
            }

            // Description
            val descRes = typedArray.getResourceId(1, 0)
            // Same rule as the title: absent means the description view is hidden.
            if (descRes != 0) {
                binding.tvDescription.isVisible = true
                binding.tvDescription.text = context.getString(descRes)
            } else {
                binding.tvDescription.isVisible = false
            }

            // Checkbox
            val hasCheckbox = typedArray.getBoolean(0, false)
            // Only rows declared with a checkbox attach this view as its listener. Otherwise the
            // checkbox is hidden and its changes reach no callback.
            if (hasCheckbox) {
                binding.checkbox.setOnCheckedChangeListener(this)
            } else {
                binding.checkbox.isVisible = false
            }

            // A checkbox row without a description gets container padding from margin_0x5
            // vertically and margin_2x horizontally, replacing the layout's own padding.
            if (hasCheckbox && descRes == 0) {
                val verticalPadding = resources.getDimensionPixelOffset(R.dimen.margin_0x5)
                val defaultPadding = resources.getDimensionPixelOffset(R.dimen.margin_2x)
                binding.llContainer.setPadding(defaultPadding, verticalPadding, defaultPadding, verticalPadding)
            }

            // Recycle the TypedArray to free up resources
            typedArray.recycle()
        }
    }

    /**
     * Detaching the listener first keeps checkBoxChangedListener from firing for this change.
     * Afterwards this view is the checkbox's listener, whether or not it was before.
     */
    fun setCheckedSilently(isChecked: Boolean) = binding.checkbox.run {
        setOnCheckedChangeListener(null)
        setChecked(isChecked)
        setOnCheckedChangeListener(this@SettingsItemView)
    }

    fun setDescription(description: String?) {
        // null hides the description, and any other string shows it.
        if (description == null) {
            binding.tvDescription.isVisible = false
        } else {
            binding.tvDescription.isVisible = true
            binding.tvDescription.text = description
        }
    }

    /**
     * Sets the root's clickable and focusable flags and the enabled state of the three child
     * views. The root's own enabled flag is left as it is.
     */
    fun setSettingEnabled(enabled: Boolean) = binding.root.run {
        isClickable = enabled
        isFocusable = enabled
        binding.tvTitle.isEnabled = enabled
        binding.tvDescription.isEnabled = enabled
        binding.checkbox.isEnabled = enabled
    }

    // Kotlin callers set the listeners in call form; the JVM names keep clear of the property setters.
    @JvmName("setItemClickAction")
    fun setItemClickListener(listener: () -> Unit) {
        itemClickListener = listener
    }

    @JvmName("setCheckBoxChangedAction")
    fun setCheckBoxChangedListener(listener: (isChecked: Boolean) -> Unit) {
        checkBoxChangedListener = listener
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Runs for user toggles and for setChecked while this view is attached as listener. The
        // callback is read at that moment and skipped if it is null.
        checkBoxChangedListener?.invoke(isChecked)
    }

    /**
     * Sets the title for the [SettingsItemView].
     *
     * @param title The title text.
     */
    fun setTitle(title: String) = binding.tvTitle.run {
        isVisible = true
        text = title
    }

    /**
     * Sets the description for the [SettingsItemView] as a formatted text string.
     *
     * @param description The formatted text string to display as the description.
     */
    fun setDescription(description: Spanned?) {
        // Same null rule as the String overload, but styled spans in the text are kept.
        if (description == null) {
            binding.tvDescription.isVisible = false
        } else {
            binding.tvDescription.isVisible = true
            binding.tvDescription.text = description
        }
    }

    /**
     * Sets the description for the [SettingsItemView] using a string resource.
     *
     * @param resId The resource ID of the string resource.
     */
    fun setDescription(resId: Int) = binding.tvDescription.run {
        // Always shows the description. The id is resolved through resources.getText, which throws
        // if no string has that id.
        isVisible = true
        setText(resources.getText(resId))
    }

    fun setChecked(isChecked: Boolean) {
        // Unlike setCheckedSilently, this calls checkBoxChangedListener whenever this view is the
        // checkbox's listener.
        binding.checkbox.isChecked = isChecked
    }

    companion object {
        /**
         * Default for defStyleAttr: no default style attribute.
         */
        private const val DEFAULT_FLAGS = 0
    }
}
