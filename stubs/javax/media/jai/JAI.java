/*
 * Stand-in for JAI of Java Advanced Imaging 1.1.3 (javax.media.jai), of which no registry here
 * serves the jars. Only the operations this project calls: "filestore", "fileload" and
 * "bandmerge", with the TIFF encoding and decoding done by the JDK's TIFF plugin.
 */
package javax.media.jai;

import com.sun.media.jai.codec.TIFFEncodeParam;
import com.sun.media.jai.codec.TIFFField;

import java.awt.image.BandedSampleModel;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.tiff.BaselineTIFFTagSet;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;

public class JAI {

    /**
     * "filestore" (image, file name, format, TIFFEncodeParam) writes the image to the file at once;
     * "fileload" (file name) reads an image file; "bandmerge" (ParameterBlock) stacks the bands of
     * the block's sources, in source order, into one image.
     */
    public static PlanarImage create(String opName, Object... args) throws IOException {
        if (opName.equals("filestore")) {
            store((PlanarImage) args[0], (String) args[1], (String) args[2], (TIFFEncodeParam) args[3]);
            return (PlanarImage) args[0];
        }
        if (opName.equals("fileload")) {
            BufferedImage image = ImageIO.read(new File((String) args[0]));
            if (image == null) {
                throw new IOException("Not a readable image file: " + args[0]);
            }
            return new PlanarImage(null, image.getRaster());
        }
        if (opName.equals("bandmerge")) {
            return bandMerge((ParameterBlock) args[0]);
        }
        throw new IllegalArgumentException("Unknown operation: " + opName);
    }

    /**
     * Writes the image uncompressed. Tiles as wide as the image are written as strips of the tile
     * height; narrower ones as tiles. Each extra field is written with its tag, type and values.
     */
    private static void store(PlanarImage image, String fileName, String format, TIFFEncodeParam param)
            throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName(format).next();
        ImageWriteParam writeParam = writer.getDefaultWriteParam();
        TIFFDirectory directory = TIFFDirectory.createFromMetadata(
                writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), writeParam));
        if (param.getTileWidth() < image.getWidth()) {
            writeParam.setTilingMode(ImageWriteParam.MODE_EXPLICIT);
            writeParam.setTiling(param.getTileWidth(), param.getTileHeight(), 0, 0);
        } else {
            directory.addTIFFField(new javax.imageio.plugins.tiff.TIFFField(
                    BaselineTIFFTagSet.getInstance().getTag(BaselineTIFFTagSet.TAG_ROWS_PER_STRIP), param.getTileHeight()));
        }
        for (TIFFField field : param.getExtraFields()) {
            TIFFTag tag = new TIFFTag("Tag" + field.getTag(), field.getTag(), 1 << field.getType());
            directory.addTIFFField(new javax.imageio.plugins.tiff.TIFFField(tag, field.getType(), field.getCount(), field.getData()));
        }

        new File(fileName).delete();
        try (ImageOutputStream output = ImageIO.createImageOutputStream(new File(fileName))) {
            writer.setOutput(output);
            writer.write(null, new IIOImage(image, null, directory.getAsMetadata()), writeParam);
        } finally {
            writer.dispose();
        }
    }

    private static PlanarImage bandMerge(ParameterBlock parameterBlock) {
        Raster first = ((PlanarImage) parameterBlock.getSource(0)).getRaster();
        int width = first.getWidth();
        int height = first.getHeight();
        int numBands = 0;
        for (Object source : parameterBlock.getSources()) {
            numBands += ((PlanarImage) source).getRaster().getNumBands();
        }

        WritableRaster merged = Raster.createWritableRaster(
                new BandedSampleModel(first.getDataBuffer().getDataType(), width, height, numBands), null);
        int band = 0;
        for (Object source : parameterBlock.getSources()) {
            Raster raster = ((PlanarImage) source).getRaster();
            for (int b = 0; b < raster.getNumBands(); b++) {
                merged.setSamples(0, 0, width, height, band++, raster.getSamples(0, 0, width, height, b, (int[]) null));
            }
        }
        return new PlanarImage(null, merged);
    }
}
