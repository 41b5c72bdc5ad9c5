/*
 * Binds one publication to an onboarding cell: it sets the click handler, name, ribbon visibility
 * and selection state, then starts an asynchronous thumbnail load. The BitmapCallback puts the
 * loaded image into the cell.
 */
package app.onboarding.ui;

import android.view.View;

import app.connection.IssueInfo;
import app.onboarding.ui2.PublicationSelector;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.onboarding.PublicationCell;

import jp.Intrinsics;

public final class PublicationBinder extends PublicationSelector {
   @Override
   public final void bindPublication(PublicationCell cell, IssueInfo publication) {
      Intrinsics.f(publication, "publication");
      // The handler's kind 0 routes clicks back to this selector with this publication and cell.
      cell.setOnClickListener(new ClickHandler(this, publication, cell, 0));
      // Clears any old image first, so a reused cell does not show the previous publication until
      // the new thumbnail arrives.
      cell.resetImage();
      String title = publication.getTitle();
      if (title == null) {
         title = "";
      }

      cell.setName(title);
      View ribbon = cell.ribbon;
      if (ribbon != null) {
         // 8 is View.GONE, so the ribbon takes no space in this layout.
         ribbon.setVisibility(8);
      }

      this.updateSelection(cell, publication);
      NewspaperInfo info = NewspaperInfo.create(publication.getCid(), null);
      this.loader.loadThumbnail(cell.getImage(), info, new BitmapCallback(cell));
   }
}
