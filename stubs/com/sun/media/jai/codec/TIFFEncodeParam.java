/*
 * Stand-in for TIFFEncodeParam of Java Advanced Imaging 1.1.3 (com.sun.media.jai.codec), of which
 * no registry here serves the jars. Only the members this project calls.
 */
package com.sun.media.jai.codec;

public class TIFFEncodeParam {

    private int tileWidth = 0;
    private int tileHeight = 0;
    private TIFFField[] extraFields = new TIFFField[0];

    public void setTileSize(int tileWidth, int tileHeight) {
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
    }

    public int getTileWidth() {
        return tileWidth;
    }

    public int getTileHeight() {
        return tileHeight;
    }

    /**
     * Fields written into the file beside the ones that describe the image.
     */
    public void setExtraFields(TIFFField[] extraFields) {
        this.extraFields = extraFields;
    }

    public TIFFField[] getExtraFields() {
        return extraFields;
    }
}
