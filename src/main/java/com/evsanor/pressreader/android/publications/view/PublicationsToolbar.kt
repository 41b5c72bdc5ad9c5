/*
 * A collapsing app bar for the publications screen that builds its own toolbar layout, shows the
 * filter buttons that suit the current catalog data, and turns clicks on those buttons into filter
 * popups. The constructor reads resource flags, inflates the layout, binds the late-initialized
 * views and adjusts the layout for the first-partner build. The host then calls updateFilters with
 * the current lists; that call sets button visibility, click listeners and the search handlers.
 * hasVisibleFilters reads the resulting visibility so that showCollapsedTitle and updateFilters
 * can pick the padding and scrim. The lateinit views are bound only when inflation returns a view,
 * so later calls depend on that having happened.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.view.SearchView
import com.evsanor.pressreader.android.view.WebViewerLayout

import books.BookCategoriesClickListener
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.display.AppUtils
import app.filter.FilterItem
import app.di3.PressReaderApp
import app.reader.views.NavItem
import listeners.RegionsClickListener
import app.popup.filter.AnchoredFilterBase
import app.popup.filter.CountryFilterAnchor
import app.popup.filter.FilterAnchor
import app.popup.filter.LanguageFilterAnchor
import toolbar.CategoriesClickListener
import toolbar.CustomCategoriesClickListener
import toolbar.LanguagesClickListener
import app.publications2.SearchQueryListener
import app.publications2.ToolbarOffsetListener
import app.filter2.FilterStateSource

public open class PublicationsToolbar public constructor(
  context: Context,
  attrs: AttributeSet?
) : AppBarLayout(context, attrs) {
  private val navigationIconEnabled: Boolean
  private val searchExpanded: Boolean
  private val offsetListener: ToolbarOffsetListener
  private var titleOffsetY: Float = 0.0F
  public var titleOffsetX: Float = 0.0F
  public lateinit var toolbarTools: Toolbar
  public lateinit var webViewBanner: WebViewerLayout
  val isAlwaysCollapsed: Boolean
  public lateinit var categoriesButton: View
  public lateinit var countriesButton: View

  public lateinit var regionsButton: View
  public lateinit var languagesButton: View
  public lateinit var bookCategoriesButton: View
  public lateinit var customCategoriesButton: View
  private lateinit var topLevelFilters: FilterButtonsView
  private lateinit var regionsButtonText: TextView
  private lateinit var collapsingToolbar: CollapsingToolbarLayout
  public lateinit var toolbarTitle: TextView
  public var listener: FilterSelectionListener? = null
  private lateinit var publicationFiltersPaddingView: View
  private lateinit var viewBackgroundToHideFilters: View

  init {
    this.navigationIconEnabled = true
    // The resource says whether search is minimized to an icon, so the stored flag is its inverse:
    // true means the full search field is shown.
    this.searchExpanded = !context.getResources().getBoolean(R.bool.publications_search_minimized_to_icon)
    this.offsetListener = ToolbarOffsetListener(this)
    this.titleOffsetY = context.getResources().getDimension(R.dimen.publications_title_offset_y)
    context.getResources().getDimension(R.dimen.publications_title_small_font)
    context.getResources().getDimension(R.dimen.publications_title_large_font)
    context.getResources().getDimension(R.dimen.publications_title_padding_right)
    // When true, updateFilters always switches to the fixed collapsed title.
    this.isAlwaysCollapsed = context.getResources().getBoolean(R.bool.publications_toolbar_always_collapsed)
    val view: View? = LayoutInflater.from(context).inflate(R.layout.publication_toolbar, this)
    if (view != null) {
      this.addOnOffsetChangedListener(this.offsetListener)
      topLevelFilters = view.findViewById(R.id.top_level_filters)
      categoriesButton = view.findViewById(R.id.categories)
      countriesButton = view.findViewById(R.id.countries)
      regionsButton = view.findViewById(R.id.regions)
      // The title text view is looked up inside the regions button, so updateFilters can set the
      // regions label without touching the rest of that button.
      regionsButtonText = view.findViewById<View>(R.id.regions).findViewById(com.appboy.R.id.title)
      languagesButton = view.findViewById(R.id.languages)
      bookCategoriesButton = view.findViewById(R.id.genres)
      customCategoriesButton = view.findViewById(R.id.custom_categories)
      val editButton: TextView = view.findViewById(R.id.b_edit)
      collapsingToolbar = view.findViewById(R.id.publications_collapsing_toolbar_layout)
      toolbarTitle = view.findViewById(R.id.publication_toolbar_title)
      toolbarTools = view.findViewById(R.id.tools)
      webViewBanner = view.findViewById(R.id.webview)
      view.findViewById<View>(R.id.expanded_toolbar)
      publicationFiltersPaddingView = view.findViewById(R.id.publication_filters_padding)
      viewBackgroundToHideFilters = view.findViewById(R.id.toolbar_background_to_hide_filters_below)
      if (this.shouldShowNavigationIcon()) {
        toolbarTools.setNavigationIcon(null)
      }

      // The filters container starts visible only if the publications_show_filters resource allows
      // it. updateFilters can still make it visible in partner builds.
      val filtersContainer: FrameLayout? = view.findViewById(R.id.filters_container)
      if (filtersContainer != null) {
        filtersContainer.setVisibility(
            if (view.getResources().getBoolean(R.bool.publications_show_filters)) View.VISIBLE else View.GONE
        )
      }

      // Non-partner builds hide the web view container. Partner builds show it and stretch the
      // background upward.
      if (!PressReaderApp.getInstance().appConfiguration.appBuild.firstPartnerBuild) {
        view.findViewById<View>(R.id.web_view_container).setVisibility(View.GONE)
      } else {
        view.findViewById<View>(R.id.web_view_container).setVisibility(View.VISIBLE)
        // Extend the background behind the status bar
        val layoutParams = viewBackgroundToHideFilters.getLayoutParams() as CollapsingToolbarLayout.LayoutParams
        val statusBarHeight: Int = AppUtils.getStatusBarHeight(context)
        // A negative top margin moves the background up behind the status bar, and the height
        // grows by the same amount so its bottom edge stays put. For example, with a 24 px status
        // bar the top margin becomes -24 and the height grows by 24.
        layoutParams.topMargin = -statusBarHeight
        layoutParams.height += statusBarHeight
        publicationFiltersPaddingView.setVisibility(View.GONE)
      }

      // This hook runs only after every view above has been bound, so subclasses can safely use
      // those fields.
      onLayoutReady()
    }

    this.setBackgroundColor(context.getResources().getColor(R.color.fragment_bg))
  }

  public open fun updateFilters(
    model: FilterStateSource,
    filter: NewspaperFilter,
    countries: List<Country>,
    categories: List<Category>,
    languages: List<Language>,
    info: RegionsInfo?,
    topLevelItems: List<FilterItem>?,
    hubSection: NavItem?,
    customCategories: List<Category>?,
    bookCategories: List<BookCategory>
  ) {
    // This runs before the button visibility below is updated. So the padding that
    // showCollapsedTitle chooses reflects the visibility from the previous call or from the layout
    // defaults.
    if (isAlwaysCollapsed) {
      showCollapsedTitle()
    }
    // Partner builds force the container visible whenever the filter allows a panel, even if the
    // resource hid it during construction.
    if (PressReaderApp.getInstance().appConfiguration.appBuild.firstPartnerBuild && filter.allowDisplayFilterPanel) {
      val filtersContainer: View? = findViewById(R.id.filters_container)
      if (filtersContainer != null) {
        filtersContainer.setVisibility(View.VISIBLE)
      }
    }
    if (filter.allowDisplayFilterPanel) {
      val padding: Int
      val hasTopLevelFilters: Boolean
      // A non-empty topLevelItems list replaces the individual buttons with one strip of filter
      // tabs. The strip gets zero left padding, while the separate buttons get the edge padding.
      if (topLevelItems != null && !topLevelItems.isEmpty()) {
        topLevelFilters.setVisibility(View.VISIBLE)
        val items = ArrayList<FilterItem>()
        // Countries and languages tabs are put in front only when there are at least two choices.
        // For example, 3 countries, 1 language and 2 top-level items give the tabs [Countries,
        // item1, item2].
        if (countries.size >= 2) {
          items.add(FilterItem(TYPE_FILTER_COUNTRIES, getResources().getString(R.string.countries)))
        }
        if (languages.size >= 2) {
          items.add(FilterItem(TYPE_FILTER_LANGUAGES, getResources().getString(R.string.languages)))
        }
        items.addAll(topLevelItems)
        topLevelFilters.bindFilters(items.map { HubItem.Filter(it) })
        topLevelFilters.listener = FilterItemClickListener(model, filter, countries, languages)
        padding = 0
        hasTopLevelFilters = true
      } else {
        padding = getResources().getDimensionPixelOffset(R.dimen.publications_edge_padding)
        topLevelFilters.setVisibility(View.GONE)
        hasTopLevelFilters = false
      }
      findViewById<View>(R.id.filters).setPadding(padding, 0, 0, 0)
      // Each separate button appears only when there is no top-level strip and it has at least two
      // options to choose from.
      categoriesButton.setVisibility(
          if (!hasTopLevelFilters && categories.size >= 2) View.VISIBLE else View.GONE
      )
      countriesButton.setVisibility(
          if (!hasTopLevelFilters && countries.size >= 2) View.VISIBLE else View.GONE
      )
      languagesButton.setVisibility(
          if (!hasTopLevelFilters && languages.size >= 2) View.VISIBLE else View.GONE
      )
      // Regions is offered as a fallback, only when there are fewer than two countries and the
      // regions info has entries.
      regionsButton.setVisibility(
          if (!hasTopLevelFilters && countries.size < 2 && !info?.regions.isNullOrEmpty()) View.VISIBLE else View.GONE
      )
      bookCategoriesButton.setVisibility(
          if (!hasTopLevelFilters && bookCategories.size >= 2) View.VISIBLE else View.GONE
      )
      customCategoriesButton.setVisibility(
          if (!hasTopLevelFilters && !customCategories.isNullOrEmpty() && customCategories.size >= 2)
              View.VISIBLE
          else
              View.GONE
      )
      // A null info leaves the regions label blank.
      regionsButtonText.setText(info?.title)
      categoriesButton.setOnClickListener(CategoriesClickListener(model, filter, categories, 0))
      countriesButton.setOnClickListener(com.appboy.ui.contentcards.view.a_2(model, filter, countries, 4))
      languagesButton.setOnClickListener(LanguagesClickListener(model, filter, languages, 0))
      regionsButton.setOnClickListener(RegionsClickListener(info, model, filter, 2))
      customCategoriesButton.setOnClickListener(CustomCategoriesClickListener(customCategories, model, filter))
      bookCategoriesButton.setOnClickListener(BookCategoriesClickListener(model, filter, bookCategories, 1))
    } else {
      categoriesButton.setVisibility(View.GONE)
      countriesButton.setVisibility(View.GONE)
      languagesButton.setVisibility(View.GONE)
      regionsButton.setVisibility(View.GONE)
      bookCategoriesButton.setVisibility(View.GONE)
      customCategoriesButton.setVisibility(View.GONE)
    }
    findViewById<View>(R.id.icon_search).setOnClickListener(com.appboy.ui.widget.a_2(this, filter, 11))
    findViewById<SearchView>(R.id.search).listener = SearchQueryListener(filter, this)
    // With no filters showing, the collapsed toolbar gets a transparent scrim, so nothing solid is
    // painted over the content when it collapses.
    if (!hasVisibleFilters()) {
      collapsingToolbar.setContentScrimColor(ContextCompat.getColor(getContext(), R.color.transparent))
    }
  }

  public fun showCollapsedTitle() {
    // The padding is 16 dp when filters show and 0 otherwise, converted to pixels with the screen
    // density. For example, at density 2.0 the padding is 32 px.
    val paddingDp: Int = if (hasVisibleFilters()) 16 else 0
    publicationFiltersPaddingView.getLayoutParams().height = (paddingDp * AppUtils.density).toInt()
    // The fixed title takes the place of the regular title view, which is hidden.
    findViewById<View>(R.id.publication_toolbar_fixed_title).setVisibility(View.VISIBLE)
    this.toolbarTitle.setVisibility(View.GONE)
  }

  /**
   * Returns true only if the filters container is VISIBLE and either one of the categories,
   * countries, languages, regions or book categories buttons, or the top-level strip, is not GONE.
   * An INVISIBLE button therefore still counts as showing.
   */
  public fun hasVisibleFilters(): Boolean {
    if (findViewById<View>(R.id.filters_container).getVisibility() == View.VISIBLE) {
      if (categoriesButton.getVisibility() != View.GONE || countriesButton.getVisibility() != View.GONE ||
          languagesButton.getVisibility() != View.GONE || regionsButton.getVisibility() != View.GONE ||
          bookCategoriesButton.getVisibility() != View.GONE
      ) {
        return true
      }
      if (topLevelFilters.getVisibility() != View.GONE) {
        return true
      }
    }
    return false
  }

  public open fun onLayoutReady() {
  }

  public open fun shouldShowNavigationIcon(): Boolean {
    return this.navigationIconEnabled
  }

  public open fun isSearchExpanded(): Boolean {
    return this.searchExpanded
  }

  /**
   * In expanded mode this shows or hides the whole search container, and it always hides the icon
   * and the title and sets the 16 dp padding. In minimized mode only the search icon is toggled.
   */
  public fun setSearchIconVisible(value: Boolean) {
    if (this.isSearchExpanded()) {
      findViewById<View>(R.id.search_container).setVisibility(
          if (!value)
              View.GONE
          else
              View.VISIBLE
      )
      findViewById<View>(R.id.icon_search).setVisibility(View.GONE)
      this.toolbarTitle.setVisibility(View.GONE)
      publicationFiltersPaddingView.getLayoutParams().height = (16 * AppUtils.density).toInt()
    } else {
      findViewById<View>(R.id.icon_search).setVisibility(if (!value) View.GONE else View.VISIBLE)
    }

  }

  public interface FilterSelectionListener {
    public fun onFilterSelected(filter: NewspaperFilter)
  }

  /**
   * Turns a click on a top-level filter tab into a popup request, using the clicked view as the
   * anchor.
   */
  public class FilterItemClickListener public constructor(
    private val model: FilterStateSource,
    private val filter: NewspaperFilter,
    private val countries: List<Country>,
    private val languages: List<Language>
  ) : FilterButtonsView.FilterButtonsListener {
    override fun onFilterClicked(item: FilterItem, itemView: View) {
      val loadState = model.getLoadState()
      // The two synthetic types get popups built from the full country and language lists. Any
      // other item uses the filter that it carries itself.
      val anchoredFilterBase: AnchoredFilterBase = when (item.type) {
        TYPE_FILTER_COUNTRIES -> CountryFilterAnchor(filter, countries, itemView)
        TYPE_FILTER_LANGUAGES -> LanguageFilterAnchor(filter, languages, itemView)
        else -> FilterAnchor(item.filter, itemView)
      }
      loadState.setValue(anchoredFilterBase)

      // The value is cleared straight after it is posted, so the popup request lasts only for this
      // click and is not kept as held state.
      model.getLoadState().setValue(null)
    }
  }

  public companion object {
    public const val DEFAULT_FLAGS: Int = 0
    /**
     * These types tag the tabs that updateFilters adds. A top-level item with the same type would
     * be handled as a country or language tab.
     */
    private const val TYPE_FILTER_COUNTRIES: Int = 6
    private const val TYPE_FILTER_LANGUAGES: Int = 7
  }
}
