/*
 * Marker interface for commands, with one type per command. Most types hold a single shared
 * instance in a static field, while CommandWithIndex and CommandWithValue carry an int. None
 * override equals or hashCode, so every command compares by identity. A test for a parameterless
 * command only matches its shared instance, and two CommandWithIndex objects with the same index
 * are not equal.
 */
package app.radio;

public interface ReaderCommand {

   public final class ArticleIntent implements ReaderCommand {

      /**
       * The shared field is named instance in some types and INSTANCE in others, so check the
       * exact name when referring to one.
       */
      public static final ArticleIntent instance = new ArticleIntent();
   }

   public final class CommandSingletonC implements ReaderCommand {

      public static final CommandSingletonC INSTANCE = new CommandSingletonC();
   }

   public final class CommandWithIndex implements ReaderCommand {

      /**
       * Any int is accepted; nothing here checks it against a range.
       */
      public final int index;


      public CommandWithIndex(int index) {
         super();
         this.index = index;
      }
   }

   public final class CommandWithValue implements ReaderCommand {

      public final int value;


      public CommandWithValue(int value) {
         super();
         this.value = value;
      }
   }

   public final class CommandSingletonD implements ReaderCommand {

      public static final CommandSingletonD INSTANCE = new CommandSingletonD();
   }

   public final class NextIntent implements ReaderCommand {

      public static final NextIntent instance = new NextIntent();
   }

   public final class PauseIntent implements ReaderCommand {

      public static final PauseIntent instance = new PauseIntent();
   }

   public final class PlayIntent implements ReaderCommand {

      public static final PlayIntent instance = new PlayIntent();
   }

   public final class RadioTypeIntent implements ReaderCommand {

      public static final RadioTypeIntent instance = new RadioTypeIntent();
   }

   public final class SectionIntent implements ReaderCommand {

      public static final SectionIntent instance = new SectionIntent();
   }

   public final class ToolbarIntent implements ReaderCommand {

      public static final ToolbarIntent instance = new ToolbarIntent();
   }

   public final class ToolbarLabelIntent implements ReaderCommand {

      public static final ToolbarLabelIntent instance = new ToolbarLabelIntent();
   }
}
