@file:JvmName("TextInputUtils")

package app.ui2

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import com.google.android.material.textfield.TextInputLayout

// Pads the view by the system bars' top and bottom insets whenever insets are applied.
fun installInsetsListener(view: View) {
    ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
        applyTopAndBottomInsets(view, insets)
    }
}

/**
 * Left and right padding are always reset to zero. If the platform insets are unavailable, padding
 * stays as it was.
 */
fun applyTopAndBottomInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
    insets.toWindowInsets()
        ?.let {
            view.setPadding(
                0,
                if (Build.VERSION.SDK_INT >= 30) it.getInsets(WindowInsets.Type.systemBars()).top else it.systemWindowInsetTop,
                0,
                if (Build.VERSION.SDK_INT >= 30) it.getInsets(WindowInsets.Type.systemBars()).bottom else it.systemWindowInsetBottom,
            )
        }
    // The insets are returned unconsumed, so child views still receive them.
    return insets
}

fun TextInputLayout?.getTrimmedText(): String =
    this?.editText?.text.toString().trim()

// Only the top margin changes; a null value keeps the current one.
fun View.setTopMargin(topMargin: Int?) =
    updateLayoutParams<ViewGroup.MarginLayoutParams> {
        this.rightMargin = rightMargin
        this.topMargin = topMargin ?: this.topMargin
        this.leftMargin = leftMargin
        this.bottomMargin = bottomMargin
    }

// Any touch on the view hides the soft keyboard; the touch itself is not consumed.
fun View.hideKeyboardOnTouch() =
    setOnTouchListener { v, _ ->
        (v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(v.windowToken, 0)
        false
    }
