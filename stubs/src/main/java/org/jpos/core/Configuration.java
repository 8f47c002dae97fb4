// Stand-in for the host framework's type of the same name.
package org.jpos.core;

import java.util.Set;

public interface Configuration {
    String get(String name);

    boolean getBoolean(String name, boolean def);

    Set<String> keySet();
}
