/*
 * Stand-in for PlanarImage of Java Advanced Imaging 1.1.3 (javax.media.jai), of which no registry
 * here serves the jars: an image held in memory as one raster. Only the members this project
 * calls.
 */
package javax.media.jai;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

public class PlanarImage extends BufferedImage {

    /**
     * A null colour model gets one with a component for each band and no alpha, which is what the
     * JDK's TIFF writer needs to write the bands as they are.
     */
    PlanarImage(ColorModel colorModel, WritableRaster raster) {
        super(colorModel != null ? colorModel : bandsColorModel(raster.getNumBands(), raster.getDataBuffer().getDataType()),
                raster, false, null);
    }

    private static ColorModel bandsColorModel(int numBands, int dataType) {
        // The bands are image data, not colours, so no colour conversion is ever asked of it.
        ColorSpace bandsSpace = new ColorSpace(ColorSpace.TYPE_GRAY, numBands) {
            public float[] toRGB(float[] value) {
                throw new UnsupportedOperationException();
            }

            public float[] fromRGB(float[] rgb) {
                throw new UnsupportedOperationException();
            }

            public float[] toCIEXYZ(float[] value) {
                throw new UnsupportedOperationException();
            }

            public float[] fromCIEXYZ(float[] xyz) {
                throw new UnsupportedOperationException();
            }
        };
        return new ComponentColorModel(bandsSpace, false, false, Transparency.OPAQUE, dataType);
    }

    /**
     * A hint that the image is no longer needed. Its raster is still read by an operation that
     * took the image as a source, so nothing is dropped.
     */
    public void dispose() {
    }
}
