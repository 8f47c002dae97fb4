// Stand-in for the host framework's type of the same name.
package org.jpos.core;

import org.jdom2.Element;

public interface XmlConfigurable {
    void setConfiguration(Element e) throws ConfigurationException;
}
