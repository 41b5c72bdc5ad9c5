/*
 * Handles SAX start tags in three ways, chosen by the kind given at construction, with the source
 * object's type fixed by that kind. Kind 0 copies a file attribute onto the parser's current
 * article, kind 1 copies every attribute into a map, and any other kind turns bundle attributes
 * into a single access entry on a subscription state.
 */
package app.article.parser;

import android.sax.StartElementListener;

import app.api.SignalHolder;
import app.catalog3.SyncState;
import app.connection.SubscriptionState;
import util.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.xml.sax.Attributes;

import timber.log.Timber;

public final class AttributeStartListener implements StartElementListener {
   public final int kind;
   public final Object source;

   public AttributeStartListener(Object source, int kind) {
      this.kind = kind;
      this.source = source;
   }

   @Override
   public final void start(Attributes attributes) {
      // The cast in each branch assumes the source matches the kind; a mismatch throws a
      // ClassCastException here.
      switch(this.kind) {
      case 0:
         ((ArticleXmlParser)this.source).article.entryName = attributes.getValue("file");
         break;
      case 1:
         HashMap values = (HashMap)this.source;

         // Keys are local names, so two attributes with the same local name leave only the last
         // value.
         for(int i = 0; i < attributes.getLength(); ++i) {
            values.put(attributes.getLocalName(i), attributes.getValue(i));
         }
         break;
      default:
         SubscriptionState state = (SubscriptionState)this.source;

         boolean isTrial;
         try {
            String bundleId = attributes.getValue("bundle-id");
            // Either flag equal to the string "1" marks the bundle as a trial; a missing attribute
            // counts as not "1".
            if (!"1".equals(attributes.getValue("is-free-trial-bundle")) && !"1".equals(attributes.getValue("is-trial"))) {
               isTrial = false;
            } else {
               isTrial = true;
            }

            SyncState syncState = new SyncState(bundleId, isTrial);
            // Any exception in this block is logged under the SignalHolder tag, and because
            // accessItems is assigned only afterwards, the state keeps its previous list.
            syncState.timestamp = BundleUtils.parseDate(attributes.getValue("finish-date")).getTime();
            ArrayList accessItems = new ArrayList();
            Objects.requireNonNull(state);
            // Replaces the list with a fresh one holding just this entry, so earlier items on the
            // state are dropped.
            state.accessItems = accessItems;
            accessItems.add(syncState);
         } catch (Exception e) {
            String tag = SignalHolder.class.getSimpleName();
            Timber.Forest forest = Timber.Forest;
            forest.tag(tag);
            forest.e("Unable to process bundle info");
            break;
         }
      }

   }
}
