import io.jhdf.HdfFile;
import io.jhdf.WritableHdfFile;
import io.jhdf.api.DatasetCreationOptions;
import io.jhdf.api.WritableGroup;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.image.Raster;
import java.nio.file.Path;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Writes the small HDF5 inputs of the tests and finds the modal dialogs that the program opens.
 */
class TestSupport {

    /**
     * Writes the bands into /Image_Data in the order given, unsigned, and the attributes into
     * /Map_Projection; each group only when it has something to hold.
     */
    static Path writeHdf5(Path file, Map<String, Object> bands, Map<String, Object> projection) {
        try (WritableHdfFile hdfFile = HdfFile.write(file)) {
            if (!bands.isEmpty()) {
                WritableGroup imageData = hdfFile.putGroup("Image_Data");
                bands.forEach((name, data) -> imageData.putDataset(name, data, DatasetCreationOptions.builder().unsigned().build()));
            }
            if (!projection.isEmpty()) {
                WritableGroup mapProjection = hdfFile.putGroup("Map_Projection");
                projection.forEach(mapProjection::putAttribute);
                // jhdf writes a bad object header for a group that holds attributes and no member
                // when a dataset comes before it, so this group gets a member that nothing reads.
                mapProjection.putDataset("Unused", new byte[] {0});
            }
        }
        return file;
    }

    static Raster readTiff(Path file) throws Exception {
        return ImageIO.read(file.toFile()).getRaster();
    }

    /**
     * Returns the content of a showing dialog whose content is of the given type, or null.
     */
    static <T extends Component> T findDialog(Class<T> type) {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
                Component content = ((JDialog) window).getContentPane().getComponent(0);
                if (type.isInstance(content)) {
                    return type.cast(content);
                }
            }
        }
        return null;
    }

    static <T extends Component> T waitForDialog(Class<T> type) throws Exception {
        for (int i = 0; i < 300; i++) {
            T content = findDialog(type);
            if (content != null) {
                return content;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog with a " + type.getSimpleName() + " showed");
    }

    /**
     * Closes the dialog that holds the component, from the event thread.
     */
    static void close(Component content) throws Exception {
        EventQueue.invokeAndWait(() -> SwingUtilities.getWindowAncestor(content).dispose());
    }

    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
