package app.reading.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<B : ViewBinding>(
  dataBundle: Bundle? = null,
) : BaseController(dataBundle) {
  private var _binding: B? = null

  abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B

  protected abstract fun shouldBindInCreateView(): Boolean

  protected abstract fun onBindingCreated(binding: B)

  /**
   * Final so every subclass gets the binding created here; shouldBindInCreateView picks whether
   * onBindingCreated runs now or in onViewCreated, and exactly one of the two calls it.
   */
  final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _binding = bindingInflater.invoke(inflater, container, false)

    if (shouldBindInCreateView()) {
      onBindingCreated(binding)
    }

    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Fails fast when the binding was already released
    binding
    // Cleared after super so subclass teardown in super still sees the binding.
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    if (!shouldBindInCreateView()) {
      onBindingCreated(binding)
    }
  }

  /**
   * Throws outside the window between onCreateView and onDestroyView.
   */
  val binding: B
    get() = _binding ?: throw RuntimeException("BaseBindingFragment: _binding is null")
}
