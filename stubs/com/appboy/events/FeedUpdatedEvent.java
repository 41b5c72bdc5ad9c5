// Stands in for the Braze (Appboy) SDK's news feed update event.
package com.appboy.events;

public final class FeedUpdatedEvent {
}
