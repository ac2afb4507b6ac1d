// Small replacement of the in-house Ly SDK (com.ly.multi, not served): holds the containers in use until they are destroyed.
package com.ly.multi.router;

import java.util.ArrayList;
import java.util.List;

public class ContainerManager {

    private static final ContainerManager INSTANCE = new ContainerManager();

    private final List<Container<?>> containers = new ArrayList<>();

    public static ContainerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addContainer(Container<?> container) {
        containers.add(container);
    }

    public synchronized void removeContainer(Container<?> container) {
        containers.remove(container);
    }
}
