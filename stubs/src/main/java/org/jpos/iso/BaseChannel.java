// Stand-in for the host framework's type of the same name: only what a channel tells of itself.
package org.jpos.iso;

/**
 * Concrete here, so tests can construct it directly; jPOS's BaseChannel is abstract.
 */
public class BaseChannel {
    private final String host;
    private final int port;
    private final ISOPackager packager;
    private String realm;
    private String originalRealm;

    public BaseChannel(String host, int port, ISOPackager packager) {
        this.host = host;
        this.port = port;
        this.packager = packager;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public ISOPackager getPackager() {
        return packager;
    }

    public String getRealm() {
        return realm;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public String getOriginalRealm() {
        return originalRealm;
    }

    public void setOriginalRealm(String originalRealm) {
        this.originalRealm = originalRealm;
    }
}
