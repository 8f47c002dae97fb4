// Stand-in for the host framework's type of the same name: an internal result code.
package org.jpos.rc;

public interface IRC {
    String ircString();

    boolean success();

    boolean inhibit();
}
