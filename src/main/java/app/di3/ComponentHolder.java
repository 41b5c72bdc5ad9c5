/*
 * Holds a START_ID constant that createStartId sets to 0, plus a Locator2 singleton whose
 * getComponent returns the static component field and fails if it is null.
 */
package app.di3;

public interface ComponentHolder {
  int START_ID = createStartId();

  static int createStartId() {
    return 0;
  }

  final class Locator2 {

    public static ComponentHolder component;
    public static final Locator2 INSTANCE = new Locator2();

    public final ComponentHolder getComponent() {
        ComponentHolder component = Locator2.component;
        if (component == null) {
            jp.i_2.n("component");
            throw null;
        }
        return component;
    }
  }
}
