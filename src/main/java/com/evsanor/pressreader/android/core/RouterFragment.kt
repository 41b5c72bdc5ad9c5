/*
 * Hosts a stack of child fragments inside its own container view and routes each add, replace,
 * remove and pop through its child fragment manager. Add and replace commit one transaction that
 * first runs the caller's block, then records a back-stack entry and puts the child in
 * containerId, so pops undo them one at a time. Companion functions give Java callers static entry
 * points. Back presses reach the top BaseController first and otherwise pop one entry.
 */
package com.evsanor.pressreader.android.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import com.evsanor.ledevoirandroid.R
import app.reading.fragments.BaseController
import app.reading.fragments.PopupController
import java.util.UUID

open class RouterFragment : BaseController() {

    companion object {
        /**
         * Forwards only child and func, so the child is added with a null tag and its instanceId
         * as the back-stack name.
         */
        @JvmStatic
        fun addFragmentWithDefaults(
            fragment: RouterFragment,
            child: BaseController,
            tag: String? = null,
            func: FragmentTransaction.() -> Unit = {}
        ) {
            fragment.addFragment(child, func = func)
        }

        @JvmStatic
        @JvmOverloads
        fun addChildFragment(
            fragment: RouterFragment,
            childFragment: Fragment,
            tag: String? = null,
            func: FragmentTransaction.() -> Unit = {}
        ) {
            fragment.childFragmentManager.commit {
                // Runs first because custom animations set in a transaction apply only to
                // operations added after them.
                func()
                val uuid = UUID.randomUUID().toString()
                addToBackStack(uuid)
                add(fragment.containerId, childFragment, null)
            }
        }

        @JvmStatic
        @JvmOverloads
        fun replaceFragment(
            fragment: RouterFragment,
            child: BaseController,
            tag: String? = null,
            func: FragmentTransaction.() -> Unit = {}
        ) {
            // allowStateLoss lets this commit after the host has saved state without throwing, at
            // the cost of the replacement being lost if that state is later restored.
            fragment.childFragmentManager.commit(allowStateLoss = true) {
                func()
                val uuid = child.instanceId
                addToBackStack(uuid)
                replace(fragment.containerId, child, tag)
            }
        }

        // addChildFragment in the defaults form the Java callers use (mask 2: default tag,
        // mask 4: default transaction)
        @JvmStatic
        fun showFragment(fragment: RouterFragment, childFragment: Fragment, tag: String?, func: (FragmentTransaction.() -> Unit)?, mask: Int, marker: Any?) =
            addChildFragment(fragment, childFragment, if (mask and 2 != 0) null else tag, if (mask and 4 != 0 || func == null) ({}) else func)

        /**
         * Same contract as showFragment: bit 2 of mask drops tag and bit 4 drops func, so mask 6
         * adds with a null tag and an empty block.
         */
        @JvmStatic
        fun pushWithDefaults(fragment: RouterFragment, childFragment: Fragment, tag: String?, func: (FragmentTransaction.() -> Unit)?, mask: Int, marker: Any?) =
            showFragment(fragment, childFragment, tag, func, mask, marker)

        const val DEFAULT_ID = 0

        const val DEFAULT_FLAGS = 0
    }

    /** The transaction step of a plain add or replace, what Kotlin callers get by default: none. */
    object ReplaceDefaultAction : (FragmentTransaction) -> Unit {
        override fun invoke(transaction: FragmentTransaction) = Unit
    }

    /**
     * Every child transaction targets this id, so the layout inflated in onCreateView must contain
     * a view with it.
     */
    val containerId = R.id.container

    fun addFragment(fragment: BaseController, tag: String? = null, func: FragmentTransaction.() -> Unit = {}) {
        childFragmentManager.commit {
            func()
            val uuid = fragment.instanceId
            addToBackStack(uuid)
            add(containerId, fragment, tag)
        }
    }

    fun addChildFragment(childFragment: Fragment, tag: String? = null, animationResources: FragmentTransaction.() -> Unit = {}) =
        Companion.addChildFragment(this, childFragment, tag, animationResources)

    fun replaceFragment(child: BaseController, tag: String? = null, animationResources: FragmentTransaction.() -> Unit = {}) =
        Companion.replaceFragment(this, child, tag, animationResources)

    /**
     * Not added to the back stack, so no pop restores the removed fragment.
     */
    fun removeFragment(fragment: Fragment) {
        childFragmentManager.commit {
            remove(fragment)
        }
    }

    fun popToRoot() {
        val fragmentManager = childFragmentManager
        // The count is read once. With 4 entries the loop runs for 4, 3 and 2, queuing three pops
        // and keeping the first entry, and with 0 or 1 entries nothing pops.
        for (i in childFragmentManager.backStackEntryCount downTo 2) fragmentManager.popBackStack()
    }

    fun popAllFragments() {
        for (i in childFragmentManager.backStackEntryCount downTo 1) childFragmentManager.popBackStack()
    }

    fun setRootFragment(fragment: BaseController) {
        // The pops are queued ahead of the add's commit, so the new root lands on an empty stack.
        popAllFragments()
        addFragment(fragment)
    }

    // Registers the callbacks on the child fragment manager, not recursively
    fun addOnBackStackChangedListener(cb: FragmentManager.FragmentLifecycleCallbacks) {
        childFragmentManager.registerFragmentLifecycleCallbacks(cb, false)
    }

    fun removeOnBackStackChangedListener(cb: FragmentManager.FragmentLifecycleCallbacks) {
        childFragmentManager.unregisterFragmentLifecycleCallbacks(cb)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }

    /**
     * Returns false only when getFragments() is empty. Otherwise, unless the top BaseController
     * consumes the press, it pops one entry and reports the press handled.
     */
    override fun handleBack(): Boolean {
        return if (getFragments().isNotEmpty()) {
            if (getFragments().last() is BaseController) {
                if ((getFragments().last() as BaseController).handleBack()) {
                    return true
                }
            }
            popFragment()
            true
        } else {
            false
        }
    }

    final override fun getTopFragment(): Fragment? = childFragmentManager.fragments.lastOrNull()

    final override val topBaseFragment: BaseController? get() = if (childFragmentManager.fragments.lastOrNull() is BaseController) {
        childFragmentManager.fragments.lastOrNull() as BaseController
    } else {
        null
    }

    /**
     * Returns an empty list while the fragment isn't added, so handleBack and the counts treat a
     * detached router as empty.
     */
    fun getFragments(): List<Fragment> = if (isAdded) {
        childFragmentManager.fragments
    } else {
        emptyList()
    }

    fun findFragmentByInstanceId(id: String?) = childFragmentManager.fragments.filterIsInstance<BaseController>()
        .findLast { it.instanceId == id }

    fun getFragmentCount() = getFragments().count()

    /**
     * The JvmName avoids a JVM signature clash with getFragments(), and the next two properties do
     * the same for getFragmentCount() and getTopFragment().
     */
    val fragments: List<Fragment> @JvmName("fragmentList") get() = getFragments()

    val fragmentCount: Int @JvmName("fragmentCountValue") get() = getFragmentCount()

    val topFragment: Fragment? @JvmName("topFragmentOrNull") get() = getTopFragment()

    fun hasFragments() = getFragmentCount() > 0

    fun popFragment() {
        childFragmentManager.popBackStack()
    }

    fun removeEligibleFragments() {
        childFragmentManager.commit {
            getFragments()
                .filterIsInstance<PopupController>()
                .forEach { remove(it) }
        }
    }
}
