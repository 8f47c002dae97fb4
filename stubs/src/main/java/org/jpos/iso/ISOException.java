// Stand-in for the host framework's type of the same name.
package org.jpos.iso;

public class ISOException extends Exception {
    public ISOException(String message) {
        super(message);
    }
}
