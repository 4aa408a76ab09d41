/*
 * Does the same kind-based dispatch as its sibling factories but reaches a different method on
 * each registrar. The container goes straight through and the result is returned as is.
 */
package app.registrar;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

public final class ComponentFactoryBeta implements ComponentFactory {
    public final int kind;

    public ComponentFactoryBeta(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(ComponentContainer container) {
        // Only 0 and 1 are matched exactly; any other kind, such as 2 or -1, takes the default
        // branch.
        switch (kind) {
            case 0:
                return TransportRegistrar.b(container);
            case 1:
                return ExecutorsRegistrar.a(container);
            default:
                return FirebaseSessionsRegistrar.a(container);
        }
    }
}
