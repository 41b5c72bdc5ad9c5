/*
 * Set of value classes describing player changes, which ReadingViewModel.postPlaybackEvent sends
 * through its playback channel to collectors of playbackFlow. Each class has value-based equals
 * and hashCode over its single field and a toString of the form Name(field=value). Two events
 * carrying equal data therefore compare equal.
 */
package app.radio;

import app.article.events.ArticleChangedEvent;

import jp.i_2;

public interface PlaybackEvent {

   /**
    * Wraps an article change event. Equality and hash both delegate to the wrapped event.
    */
   public final class ArticleChanged implements PlaybackEvent {

      public final ArticleChangedEvent event;


      @Override
      public String toString() {
         StringBuilder builder = android.support.v4.media.b_2.f("ArticleChanged(event=");
         builder.append(this.event);
         builder.append(')');
         return builder.toString();
      }

      @Override
      public int hashCode() {
         // Calls hashCode on the event directly, so a null event would throw here.
         return this.event.hashCode();
      }

      public ArticleChanged(ArticleChangedEvent event) {
         super();
         i_2.f(event, "event");
         this.event = event;
      }

      @Override
      public boolean equals(Object other) {
         if(this == other) {
            return true;
         } else if(!(other instanceof ArticleChanged)) {
            return false;
         } else {
            ArticleChanged changed = (ArticleChanged)other;
            // The ternary reduces to the result of i_2.a on the two events.
            return !i_2.a(this.event, changed.event)?false:true;
         }
      }
   }

   public final class Buffering implements PlaybackEvent {

      public final boolean isBuffering;


      @Override
      public String toString() {
         StringBuilder builder = android.support.v4.media.b_2.f("Buffering(isBuffering=");
         builder.append(this.isBuffering);
         builder.append(')');
         return builder.toString();
      }

      @Override
      public int hashCode() {
         int hash = this.isBuffering ? 1 : 0;
         // Maps the flag to 1 for true and 0 for false. The second step only turns a non-zero
         // value into 1, so Buffering(true) hashes to 1.
         return hash != 0 ? 1 : hash;
      }

      public Buffering(boolean isBuffering) {
         super();
         this.isBuffering = isBuffering;
      }

      @Override
      public boolean equals(Object other) {
         if(this == other) {
            return true;
         } else if(!(other instanceof Buffering)) {
            return false;
         } else {
            Buffering buffering = (Buffering)other;
            return this.isBuffering == buffering.isBuffering;
         }
      }
   }

   /**
    * Carries one int value hashed with Integer.hashCode, so Duration(5) hashes to 5.
    */
   public final class Duration implements PlaybackEvent {

      public final int value;


      @Override
      public String toString() {
         StringBuilder builder = android.support.v4.media.b_2.f("Duration(value=");
         builder.append(this.value);
         builder.append(')');
         return builder.toString();
      }

      @Override
      public int hashCode() {
         return Integer.hashCode(this.value);
      }

      /**
       * Any int is accepted, including zero and negative values.
       */
      public Duration(int value) {
         super();
         this.value = value;
      }

      @Override
      public boolean equals(Object other) {
         if(this == other) {
            return true;
         } else if(!(other instanceof Duration)) {
            return false;
         } else {
            Duration duration = (Duration)other;
            return this.value == duration.value;
         }
      }
   }

   /**
    * Has only a no-argument constructor, which sets isEnabled to true. So every instance equals
    * every other, hashes to 1 and prints as TimelineState(isEnabled=true).
    */
   public final class TimelineState implements PlaybackEvent {

      public final boolean isEnabled;


      @Override
      public String toString() {
         StringBuilder builder = android.support.v4.media.b_2.f("TimelineState(isEnabled=");
         builder.append(this.isEnabled);
         builder.append(')');
         return builder.toString();
      }

      @Override
      public int hashCode() {
         int hash = this.isEnabled ? 1 : 0;
         // isEnabled is always true here, so this yields 1.
         return hash != 0 ? 1 : hash;
      }

      public TimelineState() {
         super();
         this.isEnabled = true;
      }

      @Override
      public boolean equals(Object other) {
         if(this == other) {
            return true;
         } else if(!(other instanceof TimelineState)) {
            return false;
         } else {
            TimelineState state = (TimelineState)other;
            return this.isEnabled == state.isEnabled;
         }
      }
   }

   /**
    * Same shape as Buffering, for the playing flag. PlaybackState(false) hashes to 0 and equals
    * only other non-playing states.
    */
   public final class PlaybackState implements PlaybackEvent {

      public final boolean isPlaying;


      @Override
      public String toString() {
         StringBuilder builder = android.support.v4.media.b_2.f("PlaybackState(isPlaying=");
         builder.append(this.isPlaying);
         builder.append(')');
         return builder.toString();
      }

      @Override
      public int hashCode() {
         int hash = this.isPlaying ? 1 : 0;
         return hash != 0 ? 1 : hash;
      }

      public PlaybackState(boolean isPlaying) {
         super();
         this.isPlaying = isPlaying;
      }

      @Override
      public boolean equals(Object other) {
         if(this == other) {
            return true;
         } else if(!(other instanceof PlaybackState)) {
            return false;
         } else {
            PlaybackState state = (PlaybackState)other;
            return this.isPlaying == state.isPlaying;
         }
      }
   }

   /**
    * Same shape as Duration, for a rate carried as an int. Equal values give equal events and
    * equal hashes.
    */
   public final class PlaybackRateChanged implements PlaybackEvent {

      public final int value;


      @Override
      public String toString() {
         StringBuilder builder = android.support.v4.media.b_2.f("PlaybackRateChanged(value=");
         builder.append(this.value);
         builder.append(')');
         return builder.toString();
      }

      @Override
      public int hashCode() {
         return Integer.hashCode(this.value);
      }

      /**
       * Any int is accepted, including zero and negative values.
       */
      public PlaybackRateChanged(int value) {
         super();
         this.value = value;
      }

      @Override
      public boolean equals(Object other) {
         if(this == other) {
            return true;
         } else if(!(other instanceof PlaybackRateChanged)) {
            return false;
         } else {
            PlaybackRateChanged changed = (PlaybackRateChanged)other;
            return this.value == changed.value;
         }
      }
   }
}
