/*
 * Stand-in for FileFormat of the HDF Group's HDF-Java object library (ncsa.hdf.object), whose
 * native part no registry here serves. Only the members this project calls; the HDF5 reading is
 * done by io.jhdf.
 */
package ncsa.hdf.object;

import io.jhdf.HdfFile;
import io.jhdf.api.Node;
import io.jhdf.exceptions.HdfInvalidPathException;

import java.nio.file.Paths;

public class FileFormat {

    // Read-only access, HDF5's H5F_ACC_RDONLY
    public static final int READ = 0;

    private final String path;
    private HdfFile hdfFile = null;

    private FileFormat(String path) {
        this.path = path;
    }

    /**
     * Returns the format registered under the key, or null. HDF5 is the only format here.
     */
    public static FileFormat getFileFormat(String key) {
        return "HDF5".equals(key) ? new FileFormat(null) : null;
    }

    /**
     * Returns an instance of this format for the file. The access mode is not used: the file is
     * only ever read.
     */
    public FileFormat createInstance(String filename, int access) throws Exception {
        return new FileFormat(filename);
    }

    /**
     * Opens the file; throws when it is missing or not an HDF5 file.
     */
    public void open() throws Exception {
        hdfFile = new HdfFile(Paths.get(path));
    }

    public void close() throws Exception {
        if (hdfFile != null) {
            hdfFile.close();
        }
    }

    /**
     * Returns the Group or Dataset at the path, or null when the file holds nothing there.
     */
    public HObject get(String objPath) throws Exception {
        Node node;
        try {
            node = hdfFile.getByPath(objPath);
        } catch (HdfInvalidPathException e) {
            return null;
        }
        return node.isGroup() ? new Group(node) : new Dataset(node);
    }
}
