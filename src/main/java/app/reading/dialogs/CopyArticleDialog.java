/*
 * Dialog without a title that shows an article's text in a CopyArticleView, which
 * ArticleCopyLayoutListener fills after the view is laid out.
 */
package app.reading.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleView;

import app.dispatch.TaskDispatcher;
import app.issue2.Article;
import kotlin.jvm.internal.Intrinsics;

public final class CopyArticleDialog extends ResizableDialog {

  public static final int DEFAULT_VALUE = 0;

  public final Article article;


  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    CopyArticleView copyArticleView = new CopyArticleView(getContext(), new TaskDispatcher(this, 14));
    Article article = this.article;
    // Registered before setContentView so the content view's first layout triggers the text build.
    copyArticleView.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ArticleCopyLayoutListener(copyArticleView, article));
    setContentView(copyArticleView);
  }

  public CopyArticleDialog(Context context, Article article) {
    super(context);
    // A null article fails here rather than later, in the layout callback.
    Intrinsics.checkNotNullParameter(article, "article");
    this.article = article;
  }
}
