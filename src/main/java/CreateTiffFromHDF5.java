/*
 * Converts the image bands listed by an HDF5Read object into a TIFF file through JAI, adding geo
 * tags when they are available. createTiff reads each band in blocks of rows into one shared
 * single-band TiledImage. It then encodes that image either straight to the target file or, when
 * there are several bands, to a separate per-band file. layerStackImages reloads those per-band
 * files, merges them with the JAI bandmerge operation and writes the final file. addProjectionTags
 * picks geo TIFF fields from the projection, ellipsoid and datum strings held by HDF5Read, and
 * both writers attach them. The tile size fields are set by createTiff and read by
 * layerStackImages, so stacking relies on createTiff having run first.
 */
import com.sun.media.jai.codec.TIFFEncodeParam;
import com.sun.media.jai.codec.TIFFField;

import java.awt.image.DataBuffer;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.util.List;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RasterFactory;
import javax.media.jai.TiledImage;
import javax.swing.JOptionPane;

import ncsa.hdf.object.Dataset;

public class CreateTiffFromHDF5 {

    String hdfFileName = null;
    String tiffFileName = null;

    public int[][][] subsetImageDataForDisplay;

    int subsetImageHeight = 0;
    int subsetImageWidth = 0;
    int totalBands = 0;
    int ySkipFactor = 0;
    int xSkipFactor = 0;
    int newImageWidth = 0;
    int newImageHeight = 0;

    /**
     * Tile layout used for every TIFF written. createTiff sets it to one full row per tile and
     * layerStackImages reuses it, so both values stay zero until createTiff runs.
     */
    int tileWidth = 0;
    int tileHeight = 0;

    /**
     * Source of the band datasets, the image size and the projection attributes; all three methods
     * read from it.
     */
    HDF5Read hdf5Obj = null;
    /**
     * Only its processProgressBar is used here, driven from 0 to 100 while bands are converted.
     */
    GUI_Main guiOb;

    /**
     * Only stores the collaborators and names; no file is touched until createTiff is called.
     */
    CreateTiffFromHDF5(GUI_Main guiOb, HDF5Read hdf5Obj, String hdfFileName, String tiffFileName) {

        this.guiOb = guiOb;
        this.hdfFileName = hdfFileName;
        this.tiffFileName = tiffFileName;
        this.hdf5Obj = hdf5Obj;
    }

    /**
     * Method to create the TIFF image from HDF5 file. Each band(dataset) from
     * the image data group is converted into tiff file using JAI Tiff encode
     * option. If there is more than one band, all the band tiff files are
     * layer stacked to create a final single tiff file. Projection tags are
     * added when the map projection attributes are present.
     *
     */
    public boolean createTiff() {

        int pixels = hdf5Obj.pixels;//ncols
        int rows = hdf5Obj.rows; // nrows
        List imgDataGrpList = hdf5Obj.imgDataGrpList;

        boolean isTiffCreated = true;

        try {

            // There is one band per entry of the image data group list. Zero entries make the
            // bandShare division throw, which the outer catch turns into a false result.
            totalBands = imgDataGrpList.size();
            tileWidth = pixels;
            tileHeight = 1;

            TiledImage tiledImage = null;
            WritableRaster wr = null;
            String[] tempTifFileNames = null;
            boolean isMultibandImg = false;

            // With more than one band, each band is first written to its own file and stacked at
            // the end, so the names are kept by band index.
            if (totalBands > 1) {

                tempTifFileNames = new String[totalBands];
                isMultibandImg = true;
            }

            guiOb.processProgressBar.setMinimum(0);
            guiOb.processProgressBar.setMaximum(100);

            // Each band gets an equal integer slice of the bar. With 3 bands each slice is 33, so
            // the loop ends short of 100 and the final setValue(100) completes it.
            int bandShare = 100 / totalBands;

            for (int datasetCount = 0; datasetCount < totalBands; datasetCount++) {

                System.out.println("******************************************************************* Inside datasetCount=" + datasetCount);
                System.out.println("*** JVM Total Memory=" + Runtime.getRuntime().totalMemory() / 1024 / 1024);
                System.out.println("** JVM Free Memory=" + Runtime.getRuntime().freeMemory() / 1024 / 1024);

                Dataset tempDataset = null;

                byte[] tempDataArr_byte = null;
                short[] tempDataArr_short = null;

                // Datasets are taken in list order, which becomes the band order of the stacked
                // file.
                tempDataset = (Dataset) imgDataGrpList.get(datasetCount);

                tempDataset.hasAttribute();

                tempDataset.init();

                // allocate the output image on the first band, using the data type of the dataset
                if (datasetCount == 0) {

                    try {

                        // The element type is detected from the array class name, "[S" for short[]
                        // and "[B" for byte[], and it sets the raster data type. The sample model
                        // is pixels by rows, so tile (0,0) is the entire raster. Any other element
                        // type leaves tiledImage and wr null, and the first setSamples then throws
                        // into the outer catch.
                        if (tempDataset.read().getClass().toString().contains("[S")) {

                            SampleModel sampleModel = RasterFactory.createBandedSampleModel(DataBuffer.TYPE_SHORT, pixels, rows, 1);
                            tiledImage = new TiledImage(0, 0, pixels, rows, 0, 0, sampleModel, null);
                            wr = tiledImage.getWritableTile(0, 0);

                        } else if (tempDataset.read().getClass().toString().contains("[B")) {

                            SampleModel sampleModel = RasterFactory.createBandedSampleModel(DataBuffer.TYPE_BYTE, pixels, rows, 1);
                            tiledImage = new TiledImage(0, 0, pixels, rows, 0, 0, sampleModel, null);
                            wr = tiledImage.getWritableTile(0, 0);
                        }

                    } catch (Exception e) {
                        // Any exception while allocating or reading here is reported and returns
                        // false before any TIFF is written.
                        System.out.println("Exception occured while assigning the heap memory. Please increase heap memory using -Xmx option in run.bat file..." + e.getMessage());
                        JOptionPane.showMessageDialog(null, "Exception occured while assigning the heap memory. Please increase heap memory using -Xmx option in run.bat file...");
                        return false;
                    }
                }
                // Declared inside the band loop, so each band starts again with 500-row blocks
                // even though the previous band's last block was shortened.
                int blockRows = 500;

                for (int tempRow = 0; tempRow < rows; tempRow += blockRows) {

                    // Example with bandShare 33 and rows 1200: the second band at tempRow 600
                    // gives 600*33/1200 = 16, so the bar shows 33 + 16 = 49.
                    int bandProgress = (tempRow * bandShare) / rows;
                    int progressValue = (datasetCount * bandShare) + bandProgress;
                    guiOb.processProgressBar.setValue(progressValue);

                    // the selection arrays are modified in place to read a block of rows
                    long[] start = tempDataset.getStartDims();
                    long[] stride = tempDataset.getStride();
                    long[] sizes = tempDataset.getSelectedDims();

                    // Selects rows from tempRow onward, all columns, with no skipping, so read()
                    // returns only this block as a flat row-major array.
                    start[0] = tempRow;
                    start[1] = 0;

                    // The last block is cut to what remains. With rows 1200 the blocks start at 0,
                    // 500 and 1000, and the last one is 200 rows; tempRow then reaches rows and
                    // the loop ends.
                    if (tempRow + blockRows >= rows) {
                        blockRows = rows - tempRow;
                    }

                    sizes[0] = blockRows;
                    sizes[1] = pixels;

                    stride[0] = 1;
                    stride[1] = 1;

                    // Both element types are staged as short; byte samples are sign-extended on
                    // assignment.
                    short[][] tempData2DArr = new short[blockRows][pixels];
                    int newRow = 0;

                    if (tempDataset.read().getClass().toString().contains("[S")) {

                        tempDataArr_short = (short[]) tempDataset.read();

                        // Unflattens the block: the column is i % pixels and the row advances
                        // after the last column, so with pixels 4, index 9 lands at row 2, column
                        // 1.
                        for (int i = 0; i < tempDataArr_short.length; i++) {

                            int rem = i % pixels;
                            tempData2DArr[newRow][rem] = tempDataArr_short[i];

                            if (rem == (pixels - 1)) {
                                newRow++;
                            }
                        }//for
                    }//if

                    if (tempDataset.read().getClass().toString().contains("[B")) {

                        tempDataArr_byte = (byte[]) tempDataset.read();

                        for (int i = 0; i < tempDataArr_byte.length; i++) {

                            int rem = i % pixels;
                            tempData2DArr[newRow][rem] = tempDataArr_byte[i];

                            if (rem == (pixels - 1)) {
                                newRow++;
                            }
                        }//for
                    }//if

                    tempDataArr_byte = null;
                    tempDataArr_short = null;

                    // Copies the block into band 0 of the shared raster at image row tempRow + h.
                    // Every band reuses the same raster, so each one overwrites the previous
                    // band's samples before being encoded.
                    for (int h = 0; h < blockRows; h++) {

                        for (int w = 0; w < pixels; w++) {

                            // SETTING THE PIXEL VALUE TO THAT BAND
                            int fill[] = new int[1];
                            fill[0] = tempData2DArr[h][w];
                            wr.setSamples(w, (tempRow + h), 1, 1, 0, fill);
                        }
                    }
                    tempData2DArr=null;
                }//for tempRow 
                // Clears the data held by the dataset once all its blocks are in the raster.
                tempDataset.clearData();

                //create image params
                TIFFEncodeParam tep = new TIFFEncodeParam();

                // Geo tags are added only when the HDF5 file carried map projection attributes and
                // a supported combination matched. Otherwise the TIFF is written without them, and
                // only a console message marks it.
                if (hdf5Obj.isMapProjectionGroupAttributesPresent) {

                    TIFFField[] geoTagRelatedTiffFields = addProjectionTags();

                    if (geoTagRelatedTiffFields == null) {

                        System.out.println("geoTagRelatedTiffFields is null......"
                                + "Projection,Ellipsoid,Datum are not "
                                + "handled in program.Please verify them");
                    } else {
                        tep.setExtraFields(geoTagRelatedTiffFields);
                    }
                }//if mapProjectionGroupPresent

                // Tiles are one full image row high, the layout set in tileWidth and tileHeight,
                // which the stacked file uses too.
                tep.setTileSize(tileWidth, tileHeight);

                File tempFile = new File(tiffFileName);
                String tempTiffFileName = null;

                // A single band goes straight to the requested file name.
                if (isMultibandImg == false) {

                    tempTiffFileName = tiffFileName;

                } else {

                    // The per-band name sits next to the target: for example, out/scene.tif for
                    // the second band gives out/scene_BAND2.tif. A target name without a dot makes
                    // substring throw, ending in the outer catch.
                    tempTiffFileName = tempFile.getParent() + File.separatorChar + tempFile.getName().substring(0, tempFile.getName().lastIndexOf(".")) + "_BAND" + (datasetCount + 1) + ".tif";
                    File f = new File(tempTiffFileName);

                    // A leftover file of the same name is removed before the encoder writes it.
                    if (f.exists()) {
                        f.delete();
                    }

                    tempTifFileNames[datasetCount] = tempTiffFileName;
                }

                tempFile = null;

                /** encode and write the image **/
                JAI.create("filestore", tiledImage, tempTiffFileName, "TIFF", tep);
                tep = null;

                System.gc();
            }

            tiledImage.dispose();
            while (!tiledImage.hasTileWriters()) {
                tiledImage.clearTiles();
            }

            wr = null;
            tiledImage = null;

            // The final result then depends on the stacking step, which builds tiffFileName from
            // the per-band files.
            if (isMultibandImg) {

                isTiffCreated = layerStackImages(tempTifFileNames, tiffFileName);
            }

            guiOb.processProgressBar.setValue(100);

            return isTiffCreated;

        } catch (Exception e) {
            // Any exception from the band loop, the file naming or the stacking setup is shown in
            // a dialog and turns into false.
            System.out.println("Exception occured...." + e + " Unable to allocate virtual memory...");
            JOptionPane.showMessageDialog(null, "Exception occured...." + e + " Unable to allocate virtual memory...");
            isTiffCreated = false;

            return isTiffCreated;
        }
    }

    /**
     * Returns the geo TIFF fields for a recognised projection, ellipsoid and datum combination. It
     * returns null when the projection, ellipsoid or datum is null or the combination is not
     * matched.
     */
    public TIFFField[] addProjectionTags() {

        System.out.println("Inside addProjectionTags........");

        // The result stays null unless one branch below matches and the SetGeoTags call returns
        // fields.
        SetGeoTags setGeoTagsOb = new SetGeoTags();
        TIFFField[] geoTagRelatedTiffFields = null;

        String tempMapProjection = null;
        //set the projection tags based on the projection type specified in the hdf5 file
        //Handling only for "LCC","UTM","POLYCONIC" and geographic WGS84

        if (hdf5Obj.mapProjection != null) {

            // Matching is by case-insensitive substring after trimming, so " lcc " still selects
            // LCC. The projection is tested in the order LCC, UTM, POLYCONIC, then everything
            // else.
            tempMapProjection = hdf5Obj.mapProjection.trim().toUpperCase();

            if (hdf5Obj.Reference_Ellipsoid != null) {

                String tempEllipsoid = hdf5Obj.Reference_Ellipsoid.trim().toUpperCase();

                if (hdf5Obj.Datum != null) {

                    String tempDatum = hdf5Obj.Datum.trim().toUpperCase();

                    // For LCC, UTM and POLYCONIC, the ellipsoid and the datum must both name the
                    // same family, WGS84 or EVEREST. The one exception is the Polyconic Everest
                    // ellipsoid, which also accepts an INDIAN_1975 datum. Any other pairing leaves
                    // the result null.
                    if (tempMapProjection.contains("LCC")) {

                        if (tempEllipsoid.contains("WGS84")) {

                            if (tempDatum.contains("WGS84")) {

                                geoTagRelatedTiffFields = setGeoTagsOb.addProjection_LCC_WGS84_WGS84(
                                        hdf5Obj.xResolution, hdf5Obj.yResolution,
                                        hdf5Obj.tiePointX, hdf5Obj.tiePointY,
                                        hdf5Obj.parallel1, hdf5Obj.parallel2,
                                        hdf5Obj.longCentralMeridian, hdf5Obj.latProjOrigin,
                                        0, 0);
                            }
                        } else if (tempEllipsoid.contains("EVEREST")) {

                            if (tempDatum.contains("EVEREST")) {

                                geoTagRelatedTiffFields = setGeoTagsOb.addProjection_LCC_Everest_Everest(
                                        hdf5Obj.xResolution, hdf5Obj.yResolution,
                                        hdf5Obj.tiePointX, hdf5Obj.tiePointY,
                                        hdf5Obj.semiMajorAxis, hdf5Obj.semiMinorAxis,
                                        hdf5Obj.parallel1, hdf5Obj.parallel2,
                                        hdf5Obj.longCentralMeridian, hdf5Obj.latProjOrigin,
                                        0, 0);
                            }
                        }

                    } else if (tempMapProjection.contains("UTM")) {

                        if (tempEllipsoid.contains("WGS84")) {

                            if (tempDatum.contains("WGS84")) {

                                // Both UTM branches pass the stored zone number with the
                                // hemisphere fixed as 'N'.
                                geoTagRelatedTiffFields = setGeoTagsOb.addProjection_UTM_WGS84_WGS84(
                                        hdf5Obj.xResolution, hdf5Obj.yResolution,
                                        hdf5Obj.tiePointX, hdf5Obj.tiePointY,
                                        hdf5Obj.utmZoneNo, 'N');
                            }
                        } else if (tempEllipsoid.contains("EVEREST")) {

                            if (tempDatum.contains("EVEREST")) {

                                geoTagRelatedTiffFields = setGeoTagsOb.addProjection_UTM_Everest_Everest(
                                        hdf5Obj.xResolution, hdf5Obj.yResolution,
                                        hdf5Obj.tiePointX, hdf5Obj.tiePointY,
                                        hdf5Obj.semiMajorAxis, hdf5Obj.semiMinorAxis,
                                        hdf5Obj.utmZoneNo, 'N');
                            }
                        }
                    } else if (tempMapProjection.contains("POLYCONIC")) {

                        if (tempEllipsoid.contains("WGS84")) {

                            if (tempDatum.contains("WGS84")) {

                                geoTagRelatedTiffFields = setGeoTagsOb.addProjection_Polyconic_WGS84_WGS84(
                                        hdf5Obj.xResolution, hdf5Obj.yResolution,
                                        hdf5Obj.tiePointX, hdf5Obj.tiePointY,
                                        hdf5Obj.latProjOrigin, hdf5Obj.longCentralMeridian,
                                        hdf5Obj.falseEasting, hdf5Obj.falseNorthing);
                            }
                        } else if (tempEllipsoid.contains("EVEREST")) {

                            if (tempDatum.contains("EVEREST")) {

                                geoTagRelatedTiffFields = setGeoTagsOb.addProjection_Polyconic_Everest_Everest(
                                        hdf5Obj.xResolution, hdf5Obj.yResolution,
                                        hdf5Obj.tiePointX, hdf5Obj.tiePointY,
                                        hdf5Obj.semiMajorAxis, hdf5Obj.semiMinorAxis,
                                        hdf5Obj.latProjOrigin, hdf5Obj.longCentralMeridian,
                                        hdf5Obj.falseEasting, hdf5Obj.falseNorthing);

                            } else if (tempDatum.contains("INDIAN_1975")) {

                                geoTagRelatedTiffFields = setGeoTagsOb.addProjection_Polyconic_Everest_Indian1975(
                                        hdf5Obj.xResolution, hdf5Obj.yResolution,
                                        hdf5Obj.tiePointX, hdf5Obj.tiePointY,
                                        hdf5Obj.latProjOrigin, hdf5Obj.longCentralMeridian,
                                        hdf5Obj.falseEasting, hdf5Obj.falseNorthing);
                            }
                        }

                    } else { //For geographic  or Other Projection
                        //currently only for Geographic projection with WGS84


                        System.out.println("tempDatum=" + tempDatum);

                        // Any unlisted projection is treated as geographic: the ellipsoid is not
                        // checked, and the datum must contain one of four WGS 84 spellings.
                        if (tempDatum.contains("WGS-84") || tempDatum.contains("WGS 84")
                                || tempDatum.contains("WGS84") || tempDatum.contains("WGS_84")) {

                            geoTagRelatedTiffFields = setGeoTagsOb.addProjection_Geographic_WGS84_WGS84(
                                    hdf5Obj.xResolution, hdf5Obj.yResolution,
                                    hdf5Obj.tiePointX, hdf5Obj.tiePointY);

                        }
                    }

                    // Reached for every projection branch once all three strings are non-null,
                    // returning null when nothing matched.
                    return geoTagRelatedTiffFields;
                }

                // A null datum, ellipsoid or projection string falls to one of these null returns.
                return null;
            }
            return null;
        }

        return null;
    }

    /**
     * Merges the per-band TIFF files, in array order, into one multi-band TIFF with the same tile
     * layout and geo tags that createTiff used. It returns false if any step throws. The tile size
     * comes from the fields createTiff set, so this must follow createTiff.
     */
    public boolean layerStackImages(String[] fileNames, String layerStackedImageFileName) {

        System.out.println("Inside layerStackImages()..........."
                + "files length=" + fileNames.length
                + " layerStackedImageFileName=" + layerStackedImageFileName);

        boolean isLayerStackSucc = true;
        try {
            PlanarImage rgbImage = null;
            ParameterBlock pb = new ParameterBlock();


            //adding the images to the parameter block 
            //for layer stacking them to single image
            for (int t = 0; t < fileNames.length; t++) {


                // Each file becomes one source of the parameter block, so fileNames[0] ends up as
                // band 0 of the merged image.
                PlanarImage tempPlanarImg = JAI.create("fileload", fileNames[t]);

                pb.addSource(tempPlanarImg);

                tempPlanarImg.dispose();
                tempPlanarImg = null;
            }

            // Band Merge the input file list.
            rgbImage = JAI.create("bandmerge", pb);
            pb.removeSources();
            pb = null;


            TIFFEncodeParam tep = new TIFFEncodeParam();

            // Geo tags are computed again here, the same way as for each band in createTiff.
            if (hdf5Obj.isMapProjectionGroupAttributesPresent) {

                TIFFField[] geoTagRelatedTiffFields = addProjectionTags();

                if (geoTagRelatedTiffFields == null) {
                    System.out.println("geoTagRelatedTiffFields is null......"
                            + "Projection,Ellipsoid,Datum are not "
                            + "handled in program.Please verify them");
                } else {
                    tep.setExtraFields(geoTagRelatedTiffFields);
                }
            }

            tep.setTileSize(tileWidth, tileHeight);
            // The merged image is written under the final name; the per-band files are not removed
            // here.
            JAI.create("filestore", rgbImage, layerStackedImageFileName, "TIFF", tep);
            tep = null;
            rgbImage.dispose();
            rgbImage = null;


        } catch (Exception e) {

            // Failures produce no message other than the console line below; the caller only sees
            // false.
            isLayerStackSucc = false;
        }

        System.out.println(" isLayerStackSucc=" + isLayerStackSucc);

        return isLayerStackSucc;
    }
}
