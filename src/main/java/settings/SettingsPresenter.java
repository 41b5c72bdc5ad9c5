/*
 * Declares an interface with a single no-argument method, updateAccount, that returns nothing.
 */
package settings;

public interface SettingsPresenter {
    void updateAccount();
}
