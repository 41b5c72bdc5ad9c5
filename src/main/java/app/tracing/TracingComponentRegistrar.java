/*
 * Rewrites a registrar's component list so each named component builds through a TraceComponent,
 * which wraps creation in a trace section, while unnamed components pass through unchanged; output
 * order and count match the input.
 */
package app.tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

public final class TracingComponentRegistrar implements ComponentRegistrarProcessor {
    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar registrar) {
        List<Component<?>> componentDefinitions = new ArrayList<>();
        for (Component<?> component : registrar.getComponents()) {
            String traceName = component.getName();
            if (traceName != null) {
                TraceComponent<?> syntheticComponent = new TraceComponent<>(traceName,
                        component);

                // The raw cast lets withFactory accept the wildcard-typed trace factory.
                componentDefinitions.add(((Component) component).withFactory(syntheticComponent));
            } else {
                componentDefinitions.add(component);
            }
        }
        return componentDefinitions;
    }
}
