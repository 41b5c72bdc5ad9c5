package app.reading.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<B : ViewBinding>(
  dataBundle: Bundle? = null,
) : BaseController(dataBundle) {
  private var binding: B? = null

  abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B

  protected abstract fun shouldBindInCreateView(): Boolean

  protected abstract fun bindViews(binding: B)

  /**
   * Final so every subclass gets the binding created here; shouldBindInCreateView picks whether
   * bindViews runs now or in onViewCreated, and exactly one of the two calls it.
   */
  final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = bindingInflater.invoke(inflater, container, false)

    if (shouldBindInCreateView()) {
      bindViews(getBinding()!!)
    }

    return getBinding()!!.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Fails fast when the binding was already released
    getBinding()
    // Cleared after super so subclass teardown in super still sees the binding.
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    if (!shouldBindInCreateView()) {
      bindViews(getBinding()!!)
    }
  }

  /**
   * Throws outside the window between onCreateView and onDestroyView.
   */
  protected fun getBinding(): B =
    binding ?: throw RuntimeException("BaseBindingFragment: _binding is null")
}
