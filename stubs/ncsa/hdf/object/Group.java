/*
 * Stand-in for Group of the HDF Group's HDF-Java object library (ncsa.hdf.object) over a group of
 * io.jhdf. Only the members this project calls.
 */
package ncsa.hdf.object;

import io.jhdf.api.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class Group extends HObject {

    Group(Node node) {
        super(node);
    }

    /**
     * Returns the members of the group in name order, as the HDF5 library lists them.
     */
    public List getMemberList() {
        List members = new ArrayList();
        for (Node child : new TreeMap<>(((io.jhdf.api.Group) node).getChildren()).values()) {
            members.add(child.isGroup() ? new Group(child) : new Dataset(child));
        }
        return members;
    }
}
