// Stand-in for the host framework's type of the same name.
package org.jpos.iso;

public interface ISOPackager {
    String getDescription();
}
