/*
 * Picks one of three registrar methods by the kind given at construction, using a third set of
 * entry points. Each call to create forwards the container and returns that method's result.
 */
package app.registrar;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

public final class ComponentFactoryGamma implements ComponentFactory {
    public final int kind;

    public ComponentFactoryGamma(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(ComponentContainer container) {
        // The kind never changes after construction, so one instance always yields the same
        // branch; values other than 0 or 1 take the default.
        switch (kind) {
            case 0:
                return TransportRegistrar.a(container);
            case 1:
                return ExecutorsRegistrar.d(container);
            default:
                return FirebaseSessionsRegistrar.b(container);
        }
    }
}
