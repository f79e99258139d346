/*
 * Stand-in for HObject of the HDF Group's HDF-Java object library (ncsa.hdf.object): the base of
 * Group and Dataset over a node of io.jhdf. Only the members this project calls.
 */
package ncsa.hdf.object;

import io.jhdf.api.Node;

import java.util.ArrayList;
import java.util.List;

public class HObject {

    final Node node;

    HObject(Node node) {
        this.node = node;
    }

    /**
     * Returns the attributes of this object as a list of Attribute.
     */
    public List getMetadata() throws Exception {
        List attributes = new ArrayList();
        for (io.jhdf.api.Attribute attribute : node.getAttributes().values()) {
            attributes.add(new Attribute(attribute));
        }
        return attributes;
    }

    public boolean hasAttribute() {
        return !node.getAttributes().isEmpty();
    }
}
