/*
 * Handles SAX start tags in three ways, chosen by the kind given at construction. Kind 0 links the
 * parser's current article to a parent by UUID, kind 1 adds bundle info to a bundle held in a
 * reference, and any other kind stores a name attribute in a holder.
 */
package app.article.parser;

import android.sax.StartElementListener;

import app.api.ImageUrls;
import app.connection.Holder;
import app.issue2.Article;
import app.issue2.ArticleLink;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import java.util.ArrayList;
import java.util.UUID;

import jp.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import org.xml.sax.Attributes;

public final class MultiStartListener implements StartElementListener {
   public final int kind;
   public final Object source;

   public MultiStartListener(Object source, int kind) {
      this.kind = kind;
      this.source = source;
   }

   @Override
   public final void start(Attributes attributes) {
      switch(this.kind) {
      case 0:
         Article article = ((ArticleXmlParser)this.source).article;
         // UUID.fromString throws on a missing or malformed AID, and nothing here catches it, so
         // the exception reaches the SAX parser.
         article.parentLink = new ArticleLink(article, UUID.fromString(attributes.getValue("AID")));
         return;
      case 1:
         ObjectRef bundleRef = (ObjectRef)this.source;
         Intrinsics.f(bundleRef, "$bundle");
         Intrinsics.f(attributes, "attributes");
         NewspaperBundleInfo info = new NewspaperBundleInfo(attributes);
         // Excluded infos are dropped, and so is every info when the bundle or its list is still
         // null.
         if (!info.isExclude()) {
            Bundle bundle = (Bundle)bundleRef.element;
            if (bundle != null) {
               ArrayList infos = bundle.getInfos();
               if (infos != null) {
                  infos.add(info);
               }
            }
         }

         return;
      default:
         Holder currentAttribute = (Holder)this.source;
         ImageUrls placeholder = ImageUrls.placeholder;
         Intrinsics.f(currentAttribute, "$currentAttribute");
         // Overwrites the holder's value on each start tag, so only the most recent name remains.
         currentAttribute.value = attributes.getValue("name");
      }

   }
}
