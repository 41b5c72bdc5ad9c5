// Stands in for the Braze (Appboy) SDK's navigator interface, which the app's own navigator implements.
package com.appboy;

public interface IAppboyNavigator {
}
