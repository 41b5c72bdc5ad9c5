/*
 * Click listener whose kind picks one of three actions, each with its own fixed types for owner,
 * item and extra. Kind 0 reports a publication click and updates the selection, kind 1 removes an
 * attachment from a comment view, and any other kind forwards a section header's data to a feed
 * listener. Callers must pass objects that match the kind, or the casts throw.
 */
package app.onboarding.ui;

import android.view.View;

import app.article.view.SectionHeaderViewHolder;
import app.connection.IssueInfo;
import app.discussion.Attachment;
import app.feed2.ListHeaderItem;
import app.feed2.TypedItem;
import app.onboarding.ui2.PublicationSelector;

import articles.events.ArticleOptionsListener;
import articles.events.HomeFeedListener;

import com.evsanor.pressreader.android.onboarding.PublicationCell;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import jp.Intrinsics;

public final class ClickHandler implements View.OnClickListener {
   public final int kind;
   public final Object item;
   public final Object owner;
   public final Object extra;

   public ClickHandler(Object owner, Object item, Object extra, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.item = item;
      this.extra = extra;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0:
         // Kind 0 expects the owner to be a PublicationBinder, as
         // PublicationBinder.bindPublication builds it.
         PublicationSelector selector = (PublicationBinder)this.owner;
         IssueInfo publication = (IssueInfo)this.item;
         PublicationCell cell = (PublicationCell)this.extra;
         Intrinsics.f(selector, "this$0");
         Intrinsics.f(publication, "$publication");
         Intrinsics.f(cell, "$cell");
         // The listener is optional; the selection is updated even when none is set.
         PublicationSelector.SelectionListener selectionListener = selector.listener2;
         if (selectionListener != null) {
            selectionListener.onPublicationClicked(publication);
         }

         selector.updateSelection(cell, publication);
         break;
      case 1:
         AddCommentView commentView = (AddCommentView)this.owner;
         View attachmentView = (View)this.item;
         Attachment attachment = (Attachment)this.extra;
         // Removes both the view and the model entry so the list on screen and the attachments
         // stay in step.
         commentView.attachmentList.removeView(attachmentView);
         commentView.attachments.remove(attachment);
         break;
      default:
         HomeFeedListener feedListener = (HomeFeedListener)this.owner;
         TypedItem model = (TypedItem)this.item;
         SectionHeaderViewHolder holder = (SectionHeaderViewHolder)this.extra;
         SectionHeaderViewHolder.Creator companion = SectionHeaderViewHolder.factory;
         Intrinsics.f(feedListener, "$listener");
         Intrinsics.f(model, "$model");
         Intrinsics.f(holder, "this$0");
         ((ArticleOptionsListener)feedListener).onArticleDated(model.type, holder.labelView, ((ListHeaderItem)model).subtitle, ((ListHeaderItem)model).date);
      }

   }
}
