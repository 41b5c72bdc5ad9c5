/*
 * Times reading events and gathers them into a batch. startEvent commits the previous event and
 * then holds the new one. pause and resume add up paused time. commitEvent stamps the held event
 * and appends it to the batch, and flush commits it and submits everything pending. Durations run
 * from sessionStart, which only the constructor and markSessionStart set.
 */
package reading.analytics;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Locale;
import java.util.TimeZone;

import app.analytics3.EventBatch;
import app.analytics3.ReadEvent;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ReadingTracker {

	public final EventBatch batch;
	public final StatsSubmitter sender;

	public ReadEvent currentEvent;
	public long sessionStart;
	public long pauseStart;
	public long activeDuration;

	/**
	 * The threshold is computed once, on first use, and is then fixed for this tracker's lifetime.
	 */
	public final Lazy sessionTimeout
			= LazyKt.lazy(TimeoutProvider.INSTANCE);

	public ReadingTracker(final EventBatch batch, final StatsSubmitter sender) {
		this.batch = batch;
		this.sender = sender;
		this.sessionStart = System.currentTimeMillis();
	}

	public void flush() {
		// The held event is committed first so that it is part of the submitted batch. The batch
		// is not cleared afterwards.
		commitEvent();
		if (batch != null) {
			final Collection<ReadEvent> events = batch.pendingEvents;
			if (events != null && !events.isEmpty()) {
				if (sender != null) {
					sender.submit(batch);
				}
			}
		}
	}

	public void markSessionStart() {
		sessionStart = System.currentTimeMillis();
	}

	public void startEvent(ReadEvent event) {
		commitEvent();
		currentEvent = event;
	}

	public void pause() {
		// A second pause before resume moves the mark forward, so the earlier paused stretch is
		// lost.
		pauseStart = System.currentTimeMillis();
	}

	public void resume() {
		if (pauseStart > 0) {
			long paused = System.currentTimeMillis() - pauseStart;
			// A negative gap, as when the clock moves backwards, is clamped to zero.
			if (paused < 0) paused = 0;
			activeDuration += paused;
			pauseStart = 0L;
		}
	}

	public void commitEvent() {
		if (currentEvent != null) {
			long duration = System.currentTimeMillis() - sessionStart;
			// With a threshold of 500, a duration of 400 gives -100 and the event is dropped. A
			// duration of 600 goes on to be recorded.
			if (duration < 0) duration = 0;
			// Events shorter than the configured threshold are dropped.
			long timeout = duration - ((Number) sessionTimeout.getValue()).intValue();
			if (timeout < 0L) {
				currentEvent = null;
				pauseStart = 0L;
				activeDuration = 0L;
				return;
			}
			final SimpleDateFormat startFormat = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
			startFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			currentEvent.startTime = startFormat.format(sessionStart);
			currentEvent.duration = duration;
			// Reading time is the total duration minus the paused time added up by resume.
			currentEvent.readingDuration = duration - activeDuration;
			if (batch != null) {
				// Events under one second pass the threshold check but are still not added.
				if (currentEvent.duration >= 1000) {
					batch.pendingEvents.add(currentEvent);
				}
				// At 30 pending events, a clone is submitted and the live list is emptied, so
				// batches go out in groups of 30.
				if (batch.pendingEvents.size() >= 30) {
					if (sender != null) {
						sender.submit(batch.clone());
					}
					batch.pendingEvents.clear();
				}
			}
			currentEvent = null;
			pauseStart = 0L;
			activeDuration = 0L;
		}
	}


}
