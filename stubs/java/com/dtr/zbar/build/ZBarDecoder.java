/*
 * Stand-in for the ZBar Android decoder (a native library that no registry serves): ZBarDecoder.
 * Stand-in: it decodes nothing; every frame gives null, as a frame without a code does.
 */
package com.dtr.zbar.build;

public class ZBarDecoder {

    public String decodeCrop(byte[] data, int width, int height, int x, int y, int cropWidth, int cropHeight) {
        return null;
    }
}
