/*
 * Shows one article in a fragment. onAttach takes a view model factory from the app's dependency
 * component and copies the article field into a view model held in this fragment's own store.
 * onViewCreated builds an ArticleDetailsView into the root frame, wires click handlers and creates
 * an ArticlePresenter that sends navigation to pageController and shows the view model's article.
 * onDestroyView releases the details view and drops the presenter, so each presenter lives for one
 * view only. onAttach must set the factory before the view model is first read.
 */
package app.reading.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.issue2.Article
import app.talverex.ArticlePresenter
import app.authorization.ui.SwitchClickListener
import com.appboy.ui.inappmessage.views.ViewClickHandler
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.TalveRexBlock
import app.connection.Resource
import app.di3.AppComponent
import app.di3.PressReaderApp
import app.dispatch3.DeferredTask2
import androidx.fragment.app.createViewModelLazy
import util.BundleUtils

class ArticleFragment : BaseController() {

  private lateinit var viewModelProvider: ViewModelProvider.Factory
  @JvmField var article: Article? = null

  lateinit var articleDetailsView: ArticleDetailsView
  @JvmField var articleController: ArticlePresenter? = null

  private val owner: ViewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) { this }
  /**
   * Scoped to this fragment's own store, so the article it holds outlives configuration changes.
   * The factory is read lazily, so an unset lateinit factory only fails on first access.
   */
  private val viewModel: SharedViewModel by createViewModelLazy(
    viewModelClass = SharedViewModel::class,
    storeProducer = { owner.viewModelStore },
    extrasProducer = {
      (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    },
    factoryProducer = { viewModelProvider }
  )

  override fun onAttach(context: Context) {
    super.onAttach(context)
    BundleUtils.component?.let {
      viewModelProvider = (it as AppComponent).componentProvider.get()
    }
    // Only a non-null article is copied, so a recreated fragment whose field is null keeps the
    // article already in the view model.
    article?.let { viewModel.article = it }
  }

  override fun onDestroyView() {
    articleDetailsView.releaseResources()

    articleController?.detach()
    articleController = null

    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // With the responsive landing page off, the card is drawn edge to edge: side padding hidden,
    // full width, no vertical margins and square corners.
    if (!PressReaderApp.getInstance().appConfiguration.features.isResponsiveLandingPageEnabled) {
      val padding_left = view.findViewById<View>(R.id.article_card_view_padding_left)!!
      val padding_right = view.findViewById<View>(R.id.article_card_view_padding_right)!!
      val card_view = view.findViewById<CardView>(R.id.article_card_view_wrapper)!!
      padding_left?.visibility = View.GONE
      padding_right?.visibility = View.GONE
      card_view?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
      (card_view?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 0
      (card_view?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
      card_view?.radius = 0f
    }

    articleDetailsView = ArticleDetailsView(
      requireContext(),
      null,
      view.findViewById(R.id.toolbar),
      view.findViewById(R.id.bottom_toolbar),
      this
    )

    val rootView = view.findViewById<FrameLayout>(R.id.root_frame_view)!!
    rootView.addView(articleDetailsView)
    // post runs the task after the details view has been added to the frame, not during this call.
    articleDetailsView.post(DeferredTask2(this, view, 6))

    view.findViewById<View>(R.id.background_view)?.setOnClickListener(SwitchClickListener(this, 6))
    view.findViewById<AnimatedPagePreview>(R.id.page_preview)?.setOnClickListener(ViewClickHandler(this, 8))

    // Views are passed as lambdas, so the presenter looks them up when it needs them rather than
    // now.
    articleController = object : ArticlePresenter(this,
      { articleDetailsView },
      { view.findViewById<TalveRexBlock>(R.id.article_tools_block) },
      null,
      { view.findViewById<AnimatedPagePreview>(R.id.page_preview) }) {

      override fun openArticle(article: Article) {
        pageController.openArticle(dialogRouter, article)
      }

      override fun openArticleDialog(article: Article) {
        pageController.openArticleFragment(dialogRouter, article)
      }

      override fun openSection(section: HomeFeedSection) {
        pageController.openHomeFeedSection(dialogRouter, section)
      }

      // Only the badge changes; the article argument is not used.
      override fun onTranslationStateChanged(resource: Resource<Boolean>?, article: Article) {
        articleDetailsView.setTranslationBadge(resource)
      }
    }

    articleController?.showArticle(viewModel.article)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
    inflater.inflate(R.layout.article_view, container, false)

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Activity results reach the menu presenter only when the presenter, its menu controller and
    // that controller's presenter all exist.
    articleController?.menuController?.presenter?.onActivityResult(requestCode, resultCode, data)
  }

  companion object
}
