/*
 * Events a registration screen sends to its presenter. One carries the entered field models keyed
 * by view id; the other is a stateless request to continue.
 */
package app.account;

import android.util.SparseArray;

import app.base.Event;

import registration.RegistrationField;

public interface RegistrationEvent extends Event {
   final class DataProvided implements RegistrationEvent {
      public final SparseArray<RegistrationField> model;

      public DataProvided(SparseArray<RegistrationField> model) {
         this.model = model;
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof RegistrationEvent.DataProvided)) {
            return false;
         } else {
            RegistrationEvent.DataProvided that = (RegistrationEvent.DataProvided)other;
            return jp.i_2.a(this.model, that.model);
         }
      }

      @Override
      public int hashCode() {
         // The hash depends only on model, matching equals, which also looks only at model.
         return this.model.hashCode();
      }

      @Override
      public String toString() {
         // Produces text such as OnRegistrationDataProvided(model=...); the label differs from the
         // class name.
         return android.support.v4.media.b_2.f("OnRegistrationDataProvided(model=").append(this.model).append(')').toString();
      }
   }

   final class ContinueRequested implements RegistrationEvent {
      /**
       * A single shared instance that carries no data.
       */
      public static final RegistrationEvent.ContinueRequested INSTANCE = new RegistrationEvent.ContinueRequested();
   }
}
