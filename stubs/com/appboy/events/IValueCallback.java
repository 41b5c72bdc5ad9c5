// Stands in for the Braze (Appboy) SDK's value callback interface.
package com.appboy.events;

public interface IValueCallback<T> {
}
