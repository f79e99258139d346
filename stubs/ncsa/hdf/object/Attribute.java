/*
 * Stand-in for Attribute of the HDF Group's HDF-Java object library (ncsa.hdf.object) over an
 * attribute of io.jhdf. Only the members this project calls.
 */
package ncsa.hdf.object;

import java.lang.reflect.Array;

public class Attribute {

    private final io.jhdf.api.Attribute attribute;

    Attribute(io.jhdf.api.Attribute attribute) {
        this.attribute = attribute;
    }

    public String getName() {
        return attribute.getName();
    }

    /**
     * Returns the value as an array, String[] for text and a primitive array for numbers; a
     * scalar comes back as an array of one element.
     */
    public Object getValue() {
        Object data = attribute.getData();
        if (!attribute.isScalar()) {
            return data;
        }
        Object value = Array.newInstance(attribute.getJavaType(), 1);
        Array.set(value, 0, data);
        return value;
    }
}
