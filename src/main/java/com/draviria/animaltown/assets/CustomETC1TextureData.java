package com.draviria.animaltown.assets;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.ETC1TextureData;

/**
 * Texture data of an ETC1-compressed image (the full-screen loading and comic backgrounds).
 */
public class CustomETC1TextureData extends ETC1TextureData {

    public CustomETC1TextureData(FileHandle file) {
        super(file);
    }

    public CustomETC1TextureData(FileHandle file, boolean useMipMaps) {
        super(file, useMipMaps);
    }
}
