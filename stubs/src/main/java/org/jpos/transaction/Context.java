// Stand-in for the host framework's type of the same name: a map shared by a transaction's participants.
package org.jpos.transaction;

import java.util.LinkedHashMap;
import java.util.Map;

public class Context {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public Map<String, Object> getMap() {
        return map;
    }
}
