// Stand-in for the host framework's type of the same name: a Configuration over Properties.
package org.jpos.core;

import java.util.Properties;
import java.util.Set;

public class SimpleConfiguration implements Configuration {
    private final Properties props;

    public SimpleConfiguration(Properties props) {
        this.props = props;
    }

    /**
     * A missing property gives null here, where jPOS's SimpleConfiguration gives an empty string.
     */
    public String get(String name) {
        return props.getProperty(name);
    }

    public boolean getBoolean(String name, boolean def) {
        String value = get(name);
        return value == null ? def : Boolean.parseBoolean(value.trim());
    }

    public Set<String> keySet() {
        return props.stringPropertyNames();
    }

    @Override
    public String toString() {
        return props.toString();
    }
}
