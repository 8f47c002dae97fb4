// Stand-in for the host framework's type of the same name.
package org.jpos.core;

public interface Configurable {
    void setConfiguration(Configuration cfg) throws ConfigurationException;
}
