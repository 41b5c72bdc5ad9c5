// Stands in for the Braze (Appboy) SDK's in-app message event.
package com.appboy.events;

public final class InAppMessageEvent {
}
