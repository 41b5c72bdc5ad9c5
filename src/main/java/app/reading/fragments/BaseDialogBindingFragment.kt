/*
 * Keeps a view binding for a dialog fragment. onCreateView inflates it without attaching it to the
 * container, and onViewCreated always passes it to onBindingCreated. onDestroyView clears it, so
 * binding throws once the view is gone.
 */
package app.reading.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class BaseDialogBindingFragment<B : ViewBinding> : BaseDialogFragment() {
  private var _binding: B? = null

  abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B

  protected abstract fun onBindingCreated(binding: B)

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _binding = bindingInflater.invoke(inflater, container, false)

    return binding.root
  }

  /**
   * Final, so no subclass can skip releasing the binding.
   */
  final override fun onDestroyView() {
    super.onDestroyView()
    // Fails fast when the binding was already released
    binding
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    onBindingCreated(binding)
  }

  val binding: B
    get() = _binding ?: throw RuntimeException("BaseDialogBindingFragment: _binding is null")
}
