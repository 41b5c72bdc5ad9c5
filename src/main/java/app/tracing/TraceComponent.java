package app.tracing;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Wraps a component's factory so that creating it shows up as a trace section named after the component.
 */
public final class TraceComponent<T> implements ComponentFactory<T> {
    public final String traceName;
    public final Component<T> component;

    public TraceComponent(String traceName, Component<T> component) {
        this.traceName = traceName;
        this.component = component;
    }

    @Override
    public T create(ComponentContainer container) {
        try {
            // The section begins before the wrapped factory runs and the finally block always
            // closes it, even when creation throws, so begin and end calls stay paired on this
            // thread.
            Trace.beginSection(traceName);
            // Calls the original component's factory; this wrapper only adds tracing around it.
            return component.getFactory().create(container);
        } finally {
            Trace.endSection();
        }
    }
}
