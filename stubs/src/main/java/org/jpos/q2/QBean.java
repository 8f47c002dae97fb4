// Stand-in for the host framework's type of the same name.
package org.jpos.q2;

public interface QBean {
    String getStateAsString();
}
