/*
 * Stand-in for TiledImage of Java Advanced Imaging 1.1.3 (javax.media.jai), of which no registry
 * here serves the jars: a writable image whose one tile is the whole image. Only the members this
 * project calls.
 */
package javax.media.jai;

import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

public class TiledImage extends PlanarImage {

    private int tileWriters = 0;

    /**
     * The image starts at 0, 0 whatever minX, minY and the tile grid offsets say.
     */
    public TiledImage(int minX, int minY, int width, int height, int tileGridXOffset, int tileGridYOffset,
            SampleModel sampleModel, ColorModel colorModel) {
        super(colorModel, Raster.createWritableRaster(sampleModel.createCompatibleSampleModel(width, height), null));
    }

    /**
     * Returns the one tile for writing; it counts as written to until the image is gone.
     */
    public WritableRaster getWritableTile(int tileX, int tileY) {
        tileWriters++;
        return getRaster();
    }

    public boolean hasTileWriters() {
        return tileWriters > 0;
    }

    /**
     * The one tile holds the image's own data, which nothing could compute again, so it is kept.
     */
    public void clearTiles() {
    }
}
