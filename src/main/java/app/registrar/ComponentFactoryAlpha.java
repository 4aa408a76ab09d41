/*
 * Adapts the components factory interface to one of three registrar calls, chosen by the integer
 * kind fixed at construction. create passes the container through unchanged and returns whatever
 * the chosen call returns.
 */
package app.registrar;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

public final class ComponentFactoryAlpha implements ComponentFactory {
    public final int kind;

    public ComponentFactoryAlpha(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(ComponentContainer container) {
        // kind 0 and 1 each pick a registrar; every other value, negatives included, falls through
        // to the default branch.
        switch (kind) {
            case 0:
                return TransportRegistrar.c(container);
            case 1:
                return ExecutorsRegistrar.e(container);
            default:
                return FirebaseSessionsRegistrar.c(container);
        }
    }
}
