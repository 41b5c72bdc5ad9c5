/*
 * Builds the styled, copyable text of an article into a CopyArticleView once its content view has
 * been laid out. It builds one SpannableStringBuilder in this order: a bold 26sp lead block, a
 * 22sp caption, a full-width rule, the issue title and summary in gray 12sp, a second rule, then
 * tab-indented 18sp body paragraphs. Offsets recorded between the sections set where each size and
 * color span starts and ends, and the finished text is set on the content view in one call.
 */
package app.reading.dialogs;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleView;

import java.util.ArrayList;
import java.util.Objects;

import app.issue2.Article;
import app.issue2.Issue;
import app.reader.views.LineSpan;
import logging.Logger;

public final class ArticleCopyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  public final Article article;

  public final CopyArticleView view;

  public ArticleCopyLayoutListener(CopyArticleView view, Article article) {
    this.view = view;
    this.article = article;
  }

  @Override
  public final void onGlobalLayout() {
    // Removed first so the build runs once; setting the text below starts another layout pass,
    // which would otherwise rebuild the content.
    view.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    CopyArticleView copyArticleView = view;
    Article article = this.article;
    Objects.requireNonNull(copyArticleView);
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    if (article.getLeadBlock(true) != null && !article.getLeadBlock(true).isBlank()) {
      spannableStringBuilder.append(article.getLeadBlock(true).text).append("\n\n");
    }
    // The bold and 26sp spans cover everything appended so far, which is only the lead block and
    // its blank line.
    spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26.0f, copyArticleView.getResources().getDisplayMetrics())), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Start of the caption section; the 22sp span runs from here to the end of the caption's
    // trailing blank line.
    int length = spannableStringBuilder.length();
    if (article.getCaption() != null && !article.getCaption().isBlank()) {
      spannableStringBuilder.append(article.getCaption().text).append("\n\n");
      spannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22.0f, copyArticleView.getResources().getDisplayMetrics())), length, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    // Start of the gray meta section. For example, with a five-character lead and no caption,
    // length and length2 are both 7, so the gray range begins at the first rule.
    int length2 = spannableStringBuilder.length();
    spannableStringBuilder.append(" ");
    // The single space carries a LineSpan sized to the content view's width, which has its
    // laid-out value inside this callback.
    spannableStringBuilder.setSpan(new LineSpan(copyArticleView.contentView.getWidth()), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    Issue issue = article.issue;
    if (issue != null) {
      spannableStringBuilder.append(issue.getTitle());
    }
    if (article.getSummary() != null && !article.getSummary().isBlank()) {
      spannableStringBuilder.append(article.getSummary().text);
    }
    spannableStringBuilder.append("\n");
    spannableStringBuilder.append(" ");
    spannableStringBuilder.setSpan(new LineSpan(copyArticleView.contentView.getWidth()), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableStringBuilder.append("\n");
    // End of the gray 12sp meta section, just after the newline that follows the second rule.
    int length3 = spannableStringBuilder.length();
    spannableStringBuilder.append("\n");
    spannableStringBuilder.append("\n");
    int length4 = spannableStringBuilder.length();
    try {
      // Any failure while reading or casting the plain text is logged, and the paragraphs appended
      // so far are kept, so the header sections are still shown.
      for (String str : (ArrayList<String>) (ArrayList) article.getPlainText()) {
        spannableStringBuilder.append("\t\t");
        spannableStringBuilder.append(str).append("\n");
      }
    } catch (Exception e) {
      Logger.log(e);
    }
    spannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18.0f, copyArticleView.getResources().getDisplayMetrics())), length4, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // Applied after the black span that covers everything, so the meta section is drawn gray.
    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.GRAY), length2, length3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0f, copyArticleView.getResources().getDisplayMetrics())), length2, length3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    copyArticleView.contentView.setText(spannableStringBuilder);
  }
}
