/*
 * Hosts a child BaseController inside a PopupWindow. The view inflates a wrapper with a
 * RouterFragment container. onViewCreated either adopts the router's existing first fragment as
 * childController or installs the preset childController as its root. The window is built once: it
 * fills the screen on small screens and uses the remembered size on large ones, and dismissing it
 * finishes this controller. Size changes are caught by overriding the window's setters and are
 * saved across recreation. Permission results, activity results and topBaseFragment all go to the
 * child.
 */
package app.reading.fragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.content.Intent
import androidx.fragment.app.FragmentContainerView
import app.display.AppUtils
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.RouterFragment

class PopupController : BaseController() {

    lateinit var popupContent: View
    lateinit var routerContainer: FragmentContainerView

    /**
     * Set before the view is created to become the router's root. It is replaced by the router's
     * first fragment when the router already holds fragments.
     */
    var childController: BaseController? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Both start at 0. On large screens a height of 0 means WRAP_CONTENT.
     */
    private var popupWidth = Companion.INITIAL_VALUE
    private var popupHeight = Companion.INITIAL_VALUE
    private lateinit var childRouterFragment: RouterFragment

    companion object {
        const val INITIAL_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reads back the sizes stored by onSaveInstanceState.
        if (savedInstanceState != null) {
            popupWidth = savedInstanceState.getInt("popupWidth")
        }
        if (savedInstanceState != null) {
            popupHeight = savedInstanceState.getInt("popupHeight")
        }
        val background = FrameLayout(requireContext())
        background.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        background.setBackgroundColor(Color.TRANSPARENT)


        popupContent = inflater.inflate(R.layout.popup_wrapper_layout, container, false)
        routerContainer =
            popupContent.findViewById(R.id.popup_fragment_container)

        return popupContent
    }

    /**
     * The listener is cleared before dismissing, so closing the window here does not call
     * finish().
     */
    override fun onDestroyView() {
        if (popupWindow != null) {
            popupWindow!!.setOnDismissListener(null)
            popupWindow!!.dismiss()
            popupWindow = null
        }


        hideKeyboard(view?.windowToken)
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Forwarded only; nothing happens when there is no child.
        childController?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

 override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt("popupWidth", popupWidth)
        outState.putInt("popupHeight", popupHeight)
    }

   

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        popupWindow?.showAsDropDown(view)

        // Consume clicks on the container
        routerContainer.setOnClickListener { }

        childRouterFragment = routerContainer.getFragment<RouterFragment>()
        // For example, after recreation the router holds one fragment, which becomes
        // childController. On a fresh start with childController set, that controller is installed
        // as the root instead.
        if (childRouterFragment.getFragmentCount() > 0) {
            childController = childRouterFragment.getFragments()[0] as BaseController
        } else if (childController != null) {
            childRouterFragment.setRootFragment(childController!!)
        }


        if (popupWindow == null) {
            popupWindow = PopupWindow(popupContent.context)
            // The overrides copy each size change into popupWidth and popupHeight, so
            // onSaveInstanceState always stores the latest size.
            val window = object : PopupWindow(popupContent.context) {
                override fun update(x: Int, y: Int, width: Int, height: Int) {
                    super.update(x, y, width, height)
                    this@PopupController.popupWidth = width
                    this@PopupController.popupHeight = height
                }

                override fun setWidth(width: Int) {
                    super.setWidth(width)
                    this@PopupController.popupWidth = width
                }

                override fun setHeight(height: Int) {
                    super.setHeight(height)
                    this@PopupController.popupHeight = height
                }
            }


            window.contentView = popupContent
            // For example, on a large screen with popupWidth 600 and popupHeight 0, this gives
            // width 600 and WRAP_CONTENT height. Small screens get MATCH_PARENT for both.
            window.width = if (usesTabletLayout()) popupWidth else ViewGroup.LayoutParams.MATCH_PARENT
            window.height = if (usesTabletLayout()) {
                if (popupHeight == 0) ViewGroup.LayoutParams.WRAP_CONTENT else popupHeight
            } else ViewGroup.LayoutParams.MATCH_PARENT
            // Focusable, so the window takes input focus and can handle keyboard input for fields
            // in the child.
            window.isFocusable = true
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow = window
        }

        // Set on every view creation, so dismissing the window finishes this controller as
        // cancelled.
        popupWindow?.setOnDismissListener { finish() }
    }

    /**
     * Callers looking for the visible screen are sent to the hosted child.
     */
    override val topBaseFragment: BaseController? get() {
        return childController
    }

    fun usesTabletLayout(): Boolean {
        return AppUtils.isLargeScreen()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarded only; nothing happens when there is no child.
        childController?.onActivityResult(requestCode, resultCode, data)
    }
}
