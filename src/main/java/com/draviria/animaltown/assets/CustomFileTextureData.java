package com.draviria.animaltown.assets;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

/**
 * Texture data of an image whose pixmap the transparency loader has already decoded (from the
 * image or its .cim copy, which is then the file handle); a reload after a lost context reads the
 * file again.
 */
public class CustomFileTextureData extends FileTextureData {

    public CustomFileTextureData(FileHandle file, Pixmap preloadedPixmap, Pixmap.Format format, boolean useMipMaps) {
        super(file, preloadedPixmap, format, useMipMaps);
    }
}
