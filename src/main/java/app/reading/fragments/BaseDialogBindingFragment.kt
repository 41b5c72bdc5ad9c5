package app.reading.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class BaseDialogBindingFragment<B : ViewBinding> : BaseDialogFragment() {
  private var binding: B? = null

  abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B

  protected abstract fun onBindingCreated(binding: B)

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = bindingInflater.invoke(inflater, container, false)

    // onBindingCreated runs later, in onViewCreated, once the view is attached to the fragment.
    return getBinding()!!.root
  }

  /**
   * Final so the binding is always dropped with the view; a second call throws from getBinding.
   */
  final override fun onDestroyView() {
    super.onDestroyView()
    // Fails fast when the binding was already released
    getBinding()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    onBindingCreated(getBinding())
  }

  fun getBinding(): B =
    binding ?: throw RuntimeException("BaseDialogBindingFragment: _binding is null")
}
