// Stand-in for the host framework's type of the same name.
package org.jpos.core;

public class ConfigurationException extends Exception {
    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
