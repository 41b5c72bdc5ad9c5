/*
 * Marker interface for requests, with shared singletons for the dismiss and refresh requests and
 * small holder classes for the rest. None override equals, so requests compare by identity.
 */
package app.radio;

import android.os.Bundle;

import jp.i_2;
import androidx.lifecycle.LifecycleOwner;

public interface ReaderRequest {

   public final class DismissRequest implements ReaderRequest {

      public static final DismissRequest INSTANCE = new DismissRequest();
   }

   public final class LifecycleRequest implements ReaderRequest {

      public final LifecycleOwner lifecycleOwner;
      public final Bundle args;


      /**
       * Both arguments go through i_2.f before being stored.
       */
      public LifecycleRequest(LifecycleOwner lifecycleOwner, Bundle args) {
         super();
         i_2.f(lifecycleOwner, "lifecycleOwner");
         i_2.f(args, "args");
         this.lifecycleOwner = lifecycleOwner;
         this.args = args;
      }
   }

   public final class RefreshRequest implements ReaderRequest {

      public static final RefreshRequest INSTANCE = new RefreshRequest();
   }

   public final class TextRequest implements ReaderRequest {

      public final String command;
      public final String text;


      /**
       * Neither string is checked, so either may be null.
       */
      public TextRequest(String command, String text) {
         super();
         this.command = command;
         this.text = text;
      }
   }

   public final class TtsForceEnglishRequest implements ReaderRequest {

      public final String command;


      public TtsForceEnglishRequest() {
         super();
         // The command string is fixed, so every instance carries the same one.
         this.command = "COMMAND_TTS_FORCE_ENGLISH";
      }
   }
}
