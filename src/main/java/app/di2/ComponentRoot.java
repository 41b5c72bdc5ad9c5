/*
 * Component marker interface; its nested holder keeps a static, settable sharedComponent, and
 * initialValue is always 0.
 */
package app.di2;

public interface ComponentRoot {

    int initialValue = createInitialValue();

    static int createInitialValue() {
        return 0;
    }


    final class ComponentHolder {
        public static final ComponentHolder instance = new ComponentHolder();
        public static ComponentRoot sharedComponent;
    }
}
