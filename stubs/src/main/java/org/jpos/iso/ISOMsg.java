// Stand-in for the host framework's type of the same name: an MTI (field 0) and numbered fields,
// which may hold nested messages and amounts.
package org.jpos.iso;

import java.io.PrintStream;
import java.util.Map;
import java.util.TreeMap;

import org.jpos.util.Loggeable;

public class ISOMsg implements Loggeable {
    public static final int INCOMING = 1;
    public static final int OUTGOING = 2;

    private final Map<Integer, Object> fields = new TreeMap<>();
    private int direction;
    private ISOPackager packager;

    public void setMTI(String mti) {
        set(0, mti);
    }

    public void set(int fldno, Object value) {
        fields.put(fldno, value);
    }

    public boolean hasField(int fldno) {
        return fields.containsKey(fldno);
    }

    public Object getComponent(int fldno) {
        return fields.get(fldno);
    }

    public String getString(int fldno) {
        Object value = fields.get(fldno);
        return value instanceof String ? (String) value : null;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public ISOPackager getPackager() {
        return packager;
    }

    public void setPackager(ISOPackager packager) {
        this.packager = packager;
    }

    @Override
    public void dump(PrintStream p, String indent) {
        dump(p, indent, "");
    }

    private void dump(PrintStream p, String indent, String id) {
        // Writes no direction attribute, unlike jPOS's ISOMsg, whose dump marks an incoming or
        // outgoing message.
        p.println(indent + "<isomsg" + id + ">");
        for (Map.Entry<Integer, Object> field : fields.entrySet()) {
            if (field.getValue() instanceof ISOMsg) {
                ((ISOMsg) field.getValue()).dump(p, indent + "  ", " id=\"" + field.getKey() + "\"");
            } else {
                p.println(indent + "  <field id=\"" + field.getKey() + "\" value=\"" + field.getValue() + "\"/>");
            }
        }
        p.println(indent + "</isomsg>");
    }
}
