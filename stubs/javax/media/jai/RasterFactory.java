/*
 * Stand-in for RasterFactory of Java Advanced Imaging 1.1.3 (javax.media.jai), of which no
 * registry here serves the jars. Only the members this project calls.
 */
package javax.media.jai;

import java.awt.image.BandedSampleModel;
import java.awt.image.SampleModel;

public class RasterFactory {

    public static SampleModel createBandedSampleModel(int dataType, int width, int height, int numBands) {
        return new BandedSampleModel(dataType, width, height, numBands);
    }
}
