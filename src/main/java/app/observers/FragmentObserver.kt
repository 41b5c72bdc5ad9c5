/*
 * Routes LiveData emissions to one of several fragments, and the integer kind given at
 * construction picks how each value is handled. Each value goes through onChanged, where a when on
 * kind casts owner and the emitted value to the types that branch expects. The branch then drives
 * that fragment: error alerts, a progress dialog, list adapters, navigation, filter popups or a
 * text-to-speech prompt. The observer keeps no state beyond owner and kind, so one instance serves
 * exactly one owner-and-kind pairing. A kind that does not match the owner's real class fails at
 * the first cast with ClassCastException.
 */
package app.observers

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.v0_2
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.g_2
import app.catalog.ui.BookCategoryAdapter
import app.catalog.ui.CategoryAdapter
import app.catalog.ui.CountryAdapter
import app.catalog.ui.HubCategoryAdapter
import app.catalog.ui.LanguageAdapter
import app.catalog.ui.RegionAdapter
import app.article.view.ArticleViewHelper
import app.authorization.ui.DialogClickListener
import app.bundles.BundlesPaymentOptionsFragment
import app.bundles.DetailCallbacks
import app.bundles.DismissOnCancelListener
import app.callbacks.DialogButtonListener
import app.catalog.Newspaper
import app.collections4.CollectionsPopupFragment
import app.connection.ErrorEvent
import app.connection.Resource
import app.ui.decoration.SeparatorDecoration
import app.di3.PressReaderApp
import dialogs.DialogListeners
import app.popup.filter.AnchoredFilterBase
import app.popup.filter.BookCategoryFilterAnchor
import app.popup.filter.CountryFilterAnchor
import app.popup.filter.FilterAnchor
import app.popup.filter.HubCategoryFilterAnchor
import app.popup.filter.HubCategoryFilterPanel
import app.popup.filter.LanguageFilterAnchor
import app.popup.filter.RegionFilterAnchor
import app.home.HomeFragment
import app.filter2.HubState
import app.publications2.PublicationsFilterListener
import app.publications2.CategoryFilterListener
import app.publications2.CountryFilterListener
import app.publications2.HubCategoryFilterListener
import app.publications2.LanguageFilterListener
import app.publications2.RegionFilterListener
import app.publications.OemOnboardingFragment
import app.image.BundleOptionsBinder
import app.image.PaymentOptionsAdapter
import app.purchase.items.BundleOptionItem
import app.payment.PaymentData
import app.reading.fragments.BaseController
import app.publications.ui.BasePublicationsFragment
import app.publications.ui.LocalStoreHubFragment
import app.publications.ui.PublicationsListFragment
import app.publications.ui.PublicationsHubFragment
import app.publications.ui.SearchFragment
import app.radio.DelayedActivityTask
import app.radio.DelayedFinishTask
import app.radio.RadioFragment
import app.service.PaymentOptionsFragment
import app.state.PublicationsMode
import publicationsui.PublicationItem
import app.display.AppUtils
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.books.model.Book

/**
 * owner is cast to a different fragment subclass in each branch, and kind selects the branch; any
 * value outside 0 to 10 falls to the final radio-fragment branch.
 */
class FragmentObserver(
        val owner: Fragment,
        val kind: Int
) : Observer<Any?> {
    /**
     * The casts of t rely on the observed LiveData emitting the type each branch names; generic
     * arguments are erased, so a wrong element type only surfaces later, where elements are read.
     */
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                // A bare cast on the val owner smart-casts it for the rest of the branch, which is
                // why each branch opens with one; the same applies to t.
                owner as SubscriptionsFragment
                t as ErrorEvent
                // The alert is shown only when tryAcquire returns non-null, and the error event
                // itself, not the acquired value, is passed to the dialog.
                t.tryAcquire()?.let {
                    AppUtils.showAlertDialog(t, owner.activity)
                }
            }
            1 -> {
                owner as BaseController
                // A null value counts as false, so both null and false hide the progress dialog.
                t as Boolean?
                if (t == true) {
                    owner.showProgressDialog(null)
                } else {
                    owner.hideProgressDialog()
                }
            }
            2 -> {
                owner as CollectionsPopupFragment
                t as Resource<Newspaper>?
            }
            3 -> {
                owner as HomeFragment
                // Onboarding shows only when the resource and its data are non-null and the data
                // is true; a null resource, null data or false all hide it.
                t as Resource<Boolean>?
                owner.setOnboardingVisible(t?.data == true)
            }
            4 -> {
                owner as OemOnboardingFragment
                // A null resource is ignored; any non-null one, whatever its state, is handed on
                // with the search mode.
                t as Resource<List<PublicationItem<*>>>?
                t?.let { owner.applyPublicationsState(it, PublicationsMode.PublicationsSearch) }
            }
            5 -> {
                owner as BundlesPaymentOptionsFragment
                // An empty list opens the account dialog and finishes the fragment, while a null
                // list takes the else path, because null compared with true is false.
                t as Resource<List<BundleOptionItem<*>>>?
                t?.let { state ->
                    if (state.data?.isEmpty() == true) {
                        val context = owner.requireContext()
                        val publicationName = owner.getString(R.string.smart_edition_name)
                        // The account-status text is formatted with the edition name as its
                        // argument.
                        val message = owner.getString(R.string.authorization_text).format(publicationName)
                        // The dialog is cancelable, and cancelling goes to the shared
                        // DismissOnCancelListener instance.
                        AlertDialog.Builder(owner.requireActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert).apply {
                            setTitle(owner.getString(R.string.account_status))
                            setMessage(message)
                            setCancelable(true)
                            setOnCancelListener(DismissOnCancelListener.INSTANCE)
                            // With account settings disabled, or with a registered user, the
                            // dialog offers only a Cancel button.
                            if (!PressReaderApp.getInstance().appConfiguration.accountSettings.isDisabled) {
                                val service: Service? = g_2.a()
                                // A null service is treated the same as an unregistered user.
                                if (service == null || !service.isRegisteredUser()) {
                                    val signInEnabled = PressReaderApp.getInstance().appConfiguration.signInSettings.isEnabled
                                    // Sign-up is enabled unless the register flag hides it.
                                    val signUpEnabled = !PressReaderApp.getInstance().appConfiguration.featureFlags.hideRegister
                                    // Example: sign-in enabled with register hidden gives only a
                                    // Sign in positive button, both enabled give Sign in plus Sign
                                    // up, and both off leave Cancel alone.
                                    if (!signInEnabled && !signUpEnabled) {
                                        setNegativeButton(R.string.btn_cancel, DialogListeners.CANCEL)
                                    } else {
                                        if (signInEnabled) {
                                            setPositiveButton(R.string.sing_in, DialogButtonListener(context, 6))
                                        }
                                        if (signUpEnabled) {
                                            setNegativeButton(R.string.sign_up, DialogClickListener(owner, 7))
                                        }
                                    }
                                } else {
                                    setNegativeButton(R.string.btn_cancel, DismissDialogListener.DISMISS_2)
                                }
                            } else {
                                setNegativeButton(R.string.btn_cancel, DismissDialogListener.DISMISS_2)
                            }
                            create().show()
                            // The dialog is built on the activity, and the fragment finishes with
                            // result 0 right after showing it rather than waiting for a button.
                            owner.finishWithResult(0, null)
                        }
                    } else {
                        val publications = state.data
                        // Nothing is bound when the fragment has no recycler list.
                        owner.recyclerList?.let { paymentOptionsList ->
                            val adapter = paymentOptionsList.adapter as? PaymentOptionsAdapter
                            // The adapter is created on the first emission that reaches this
                            // point; later emissions reuse it and only submit the new list.
                            if (adapter == null) {
                                // The binder is seeded with the current status message, or an
                                // empty string when none is set.
                                BundleOptionsBinder(owner.viewModel.statusMessage.value ?: "").apply {
                                    // One callbacks object serves both the binder and its helper.
                                    val callbacks = DetailCallbacks(owner)
                                    listener = callbacks
                                    helper.listener = callbacks
                                }.let { publicationBinder ->
                                    PaymentOptionsAdapter(publicationBinder).apply {
                                        submitList(publications)
                                    }.let {
                                        paymentOptionsList.adapter = it
                                    }
                                }
                            } else {
                                adapter.submitList(publications)
                            }
                        }
                        // The loading-status view is updated from the same resource, with the
                        // bundle-empty text as its empty message.
                        owner.loadingStatusView?.let {
                            AppUtils.bindLoadingStatusEmpty(
                                    state,
                                    it,
                                    null,
                                    owner.getString(R.string.bundle_empty_result)
                            )
                        }
                    }
                }
            }
            6 -> {
                owner as PaymentOptionsFragment
                // The cast to Resource<*> is non-nullable, and the screen changes only when data
                // is non-null: the progress bar hides, the product list shows, then the data is
                // bound.
                t as Resource<*>
                (t.data as PaymentData?)?.let { data ->
                    owner.progressBar.visibility = View.GONE
                    owner.productList.visibility = View.VISIBLE
                    owner.bindState(data)
                }
            }
            7 -> {
                owner as BasePublicationsFragment
                t as AnchoredFilterBase?
                t?.let {
                    // A plain filter anchor navigates instead of opening the popup; the other
                    // anchor types fill the popup's list and yield the view that positions it.
                    if (it is FilterAnchor) {
                        val filter = it.filter
                        // A filter counts as top level when it has a cid or a non-empty cidList;
                        // openFilteredList receives that flag and its inverse.
                        val isTopLevel = filter.cid != null || filter.cidList.isNotEmpty()
                        // Book filters go to the books catalog and do not use the top-level flag.
                        if (it.filter.type == Newspaper.PublicationType.Book) {
                            PressReaderApp.getInstance().navigator.showBooksCatalog(owner.routerFragment, it.filter)
                        } else {
                            PressReaderApp.getInstance().navigator.openFilteredList(owner.routerFragment, it.filter, isTopLevel, !isTopLevel)
                        }
                    } else {
                        // Each branch returns its anchor view even when filterView is null, in
                        // which case no list is built; unrecognised types give null, so the popup
                        // is not moved.
                        val filterBase: View? = when (it) {
                            is HubCategoryFilterAnchor -> {
                                owner.filterView?.let { filterView ->
                                    val categories = it.categories
                                    val filter = it.filter
                                    // A selected category is passed only when owner is a hub
                                    // fragment with a view model; otherwise it is null.
                                    val selectedCategory = (owner as? PublicationsHubFragment)?.viewModel?.categoryState?.value
                                    // showItems sets the popup title before the list view is
                                    // looked up and given its adapter.
                                    filterView.showItems(filterView.resources.getString(R.string.categories), null)
                                    val itemsView = filterView.findViewById<RecyclerView>(R.id.publications_filter_items_view)
                                    val list = categories.toMutableList()
                                    val density = AppUtils.density
                                    // Example at density 2: the adapter receives 240 and 16
                                    // pixels, from 120 and 8 scaled by density.
                                    val categoryAdapter = CategoryAdapter(list, selectedCategory, filter, -1,
                                            (120 * density).toInt(), (8 * density).toInt())
                                    categoryAdapter.listener = PublicationsFilterListener(filterView)
                                    itemsView.adapter = categoryAdapter
                                }
                                it.anchor
                            }
                            is HubCategoryFilterPanel -> {
                                owner.filterView?.let { filterView ->
                                    val categories = it.categories
                                    val filter = it.filter
                                    filterView.showItems(filterView.resources.getString(R.string.categories), null)
                                    val itemsView = filterView.findViewById<RecyclerView>(R.id.publications_filter_items_view)
                                    val list = categories.toMutableList()
                                    // Both category variants pass no separator decoration, while
                                    // the country, language, region and book lists add a grey
                                    // separator.
                                    val categoryAdapter = HubCategoryAdapter(list, filter)
                                    categoryAdapter.listener = HubCategoryFilterListener(filterView)
                                    itemsView.adapter = categoryAdapter
                                }
                                it.anchor
                            }
                            is CountryFilterAnchor -> {
                                owner.filterView?.let { filterView ->
                                    val countries = it.countries
                                    val filter = it.filter
                                    val title = filterView.resources.getString(R.string.countries)
                                    val color = filterView.resources.getColor(R.color.grey_6)
                                    filterView.showItems(title, SeparatorDecoration(filterView.context, color))
                                    val itemsView = filterView.findViewById<RecyclerView>(R.id.publications_filter_items_view)
                                    val list = countries.toMutableList()
                                    val countryAdapter = CountryAdapter(list, filter)
                                    countryAdapter.listener = CountryFilterListener(filterView)
                                    itemsView.adapter = countryAdapter
                                }
                                it.anchor
                            }
                            is LanguageFilterAnchor -> {
                                owner.filterView?.let { filterView ->
                                    val languages = it.languages
                                    val filter = it.filter
                                    val title = filterView.resources.getString(R.string.languages)
                                    val color = filterView.resources.getColor(R.color.grey_6)
                                    filterView.showItems(title, SeparatorDecoration(filterView.context, color))
                                    val itemsView = filterView.findViewById<RecyclerView>(R.id.publications_filter_items_view)
                                    val list = languages.toMutableList()
                                    val languageAdapter = LanguageAdapter(list, filter)
                                    languageAdapter.listener = LanguageFilterListener(filterView)
                                    itemsView.adapter = languageAdapter
                                }
                                it.anchor
                            }
                            is RegionFilterAnchor -> {
                                owner.filterView?.let { filterView ->
                                    val regionsInfo = it.regionsInfo
                                    // Regions take their title from the data rather than from a
                                    // string resource, and their adapter receives no filter.
                                    val title = regionsInfo.title
                                    val color = filterView.resources.getColor(R.color.grey_6)
                                    filterView.showItems(title, SeparatorDecoration(filterView.context, color))
                                    val itemsView = filterView.findViewById<RecyclerView>(R.id.publications_filter_items_view)
                                    val list = regionsInfo.regions.toMutableList()
                                    val regionAdapter = RegionAdapter(list)
                                    regionAdapter.listener = RegionFilterListener(filterView)
                                    itemsView.adapter = regionAdapter
                                }
                                it.anchor
                            }
                            is BookCategoryFilterAnchor -> {
                                owner.filterView?.let { filterView ->
                                    val categories = it.categories
                                    val filter = it.filter
                                    val title = filterView.resources.getString(R.string.genres)
                                    val color = filterView.resources.getColor(R.color.grey_6)
                                    filterView.showItems(title, SeparatorDecoration(filterView.context, color))
                                    val itemsView = filterView.findViewById<RecyclerView>(R.id.publications_filter_items_view)
                                    // Book categories are passed as given, not copied into a
                                    // mutable list as the other lists are.
                                    val bookCategoryAdapter = BookCategoryAdapter(categories, filter)
                                    bookCategoryAdapter.listener = CategoryFilterListener(filterView)
                                    itemsView.adapter = bookCategoryAdapter
                                }
                                it.anchor
                            }
                            else -> null
                        }
                        // launchFilter is true only when filterView exists and is not filling its
                        // parent; a missing filterView gives false.
                        val launchFilter = owner.filterView?.run {
                            val floatWindow = isNotFillingParent()
                            // The floating popup is placed just below the anchor, and only when an
                            // anchor view was produced.
                            if (filterBase != null && floatWindow) {
                                // x is the anchor's position within its parent, while y comes from
                                // its location in the window.
                                val x = filterBase.x.toInt()
                                val location = IntArray(2)
                                filterBase.getLocationInWindow(location)
                                // Example at density 2, with an anchor 100 px tall at window y 300
                                // and a 50 px status bar: 100 + 300 + 16 − 50 = 366 px top margin.
                                val y = filterBase.height + location[1] + (8 * AppUtils.density).toInt() -
                                        AppUtils.getStatusBarHeight(context)

                                // Margins are written only when the container's layout params are
                                // MarginLayoutParams; other types leave the position unchanged.
                                container?.layoutParams?.let { layoutParams ->
                                    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                                        params.leftMargin = x
                                    }
                                }
                                container?.layoutParams?.let { layoutParams ->
                                    (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                                        params.topMargin = y
                                    }
                                }
                            }
                            // The popup becomes visible whether it floats or not; only the
                            // animation differs.
                            visibility = View.VISIBLE
                            floatWindow
                        } ?: false

                        if (launchFilter) {
                            // A floating popup fades in over 150 ms while it slides down into
                            // place over 250 ms.
                            val animator = ObjectAnimator.ofFloat(owner.filterView, "alpha", 0.0f, 1.0f)
                            animator.apply {
                                duration = 150
                                interpolator = LinearInterpolator()
                            }

                            // The start offset is rounded to whole pixels before it is turned back
                            // into a float, e.g. −100 at density 2.
                            val translateYAnimation = ObjectAnimator.ofFloat(owner.filterView,
                                    "translationY",
                                    -(50 * AppUtils.density).toInt().toFloat(), 0f)
                            translateYAnimation.apply {
                                duration = 250
                                interpolator = DecelerateInterpolator()
                            }

                            // play(...).with(...) starts both animations at the same moment, so
                            // the fade ends 100 ms before the slide.
                            AnimatorSet().run {
                                play(translateYAnimation).with(animator)
                                start()
                            }
                        } else {
                            owner.filterView.let {
                                // A non-floating popup slides up from the owner's full view height
                                // to its resting place over 250 ms; with no owner view it starts
                                // at 0 and does not move.
                                val animator = ObjectAnimator.ofFloat(owner.filterView,
                                        "translationY",
                                        *floatArrayOf(owner.view?.height?.toFloat() ?: 0f, 0f))
                                animator.apply {
                                    duration = 250
                                    interpolator = AccelerateDecelerateInterpolator()
                                    start()
                                }
                            }
                        }
                    }
                }
            }
            8 -> {
                owner as LocalStoreHubFragment
                t as HubState
                // tryAcquire runs on every state because it is evaluated before the type check;
                // the fragment pops to root only when it returns non-null and the state is Empty.
                if (t.tryAcquire() != null && t is HubState.Empty) {
                    owner.popToRoot()
                }
            }
            9 -> {
                owner as PublicationsListFragment
                // The emitted value is not read; every emission resets the toolbar with an empty
                // list and reapplies the current layout mode.
                t as Resource<*>?
                owner.updateToolbar(emptyList(), false)
                owner.setLayoutMode(owner.layoutMode)
            }
            10 -> {
                owner as SearchFragment
                t as Book?
                t.run {
                    if (t != null) {
                        // Clearing the selected book first means that, if this observer watches
                        // that state, the null re-emission is skipped by the null check and the
                        // details do not open twice.
                        owner.viewModel.selectedBookState.setValue(null)
                        // The book goes to the details screen as a Serializable under the
                        // BookDetailsFragment.Book key.
                        PressReaderApp.getInstance().navigator.openBookDetails(owner.dialogRouter, Bundle().apply {
                            putSerializable("BookDetailsFragment.Book", t) })
                    }
                }
            }
            else -> {
                // Any kind outside 0 to 10 lands here; the value is cast but not used, and every
                // emission shows the language-not-installed dialog with Download and Use English
                // buttons.
                owner as RadioFragment
                t as Boolean?
                owner.showDialog2(
                    owner.getString(R.string.tts_language_not_installed),
                    owner.getString(R.string.btn_download),
                    owner.getString(R.string.tts_use_english),
                    v0_2(owner, 9),
                    DelayedActivityTask(owner, 1),
                    DelayedFinishTask(owner, 1)
                )
            }
        }
    }
}
