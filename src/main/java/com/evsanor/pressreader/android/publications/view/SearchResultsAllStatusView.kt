/*
 * A loading status view whose only change from its base class is to supply the search-results
 * layout through layoutResId. All three constructors pass their arguments on to the base class.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet

import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.view.LoadingStatusView

public class SearchResultsAllStatusView : LoadingStatusView {
  override val layoutResId: Int
    get() = R.layout.search_results_all_status_view

  public constructor(context: Context) : super(context, null)

  /**
   * The two-argument form passes 0 as the default style attribute.
   */
  public constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

  public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
      context,
      attrs,
      defStyleAttr
  )
}
