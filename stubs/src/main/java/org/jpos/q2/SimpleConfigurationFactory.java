// Stand-in for the host framework's type of the same name: reads <property name="…" value="…"/> children.
package org.jpos.q2;

import java.util.Properties;

import org.jdom2.Element;
import org.jpos.core.Configuration;
import org.jpos.core.SimpleConfiguration;

public class SimpleConfigurationFactory {
    public Configuration getConfiguration(Element e) {
        Properties props = new Properties();
        if (e != null) {
            for (Element property : e.getChildren("property")) {
                props.setProperty(property.getAttributeValue("name"), property.getAttributeValue("value"));
            }
        }
        return new SimpleConfiguration(props);
    }
}
