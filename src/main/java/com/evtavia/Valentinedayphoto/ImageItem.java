/*
 * Holds the file path of one picture read from the media store.
 */
package com.evtavia.Valentinedayphoto;

public class ImageItem {
    public String path;

    public ImageItem(long id, String path, String title) {
        this.path = path;
    }
}
