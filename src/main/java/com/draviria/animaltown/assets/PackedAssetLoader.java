package com.draviria.animaltown.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.draviria.animaltown.AssetStorage;

/**
 * Loads a packed texture sheet (a texture atlas text file and its page images). The pages are
 * loaded as textures under their relative asset paths, with the format and filters of the
 * parameter when given (else those the atlas names).
 */
public class PackedAssetLoader extends AsynchronousAssetLoader<TextureAtlas, PackedAssetLoader.PackedAssetParameter> {

    private TextureAtlas.TextureAtlasData data;

    public PackedAssetLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, PackedAssetParameter parameter) {
        FileHandle atlasFile = resolve(fileName);
        data = new TextureAtlas.TextureAtlasData(atlasFile, atlasFile.parent(), false);
        Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
        for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
            TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
            params.format = parameter != null && parameter.format != null ? parameter.format : page.format;
            params.genMipMaps = page.useMipMaps;
            params.minFilter = parameter != null && parameter.minFilter != null ? parameter.minFilter : page.minFilter;
            params.magFilter = parameter != null && parameter.magFilter != null ? parameter.magFilter : page.magFilter;
            dependencies.add(new AssetDescriptor<Texture>(getPagePath(page), Texture.class, params));
        }
        return dependencies;
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, PackedAssetParameter parameter) {
    }

    @Override
    public TextureAtlas loadSync(AssetManager manager, String fileName, PackedAssetParameter parameter) {
        for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
            page.texture = manager.get(getPagePath(page), Texture.class);
        }
        return new TextureAtlas(data);
    }

    /** The page image's asset path: relative to the asset storage, with forward slashes. */
    private static String getPagePath(TextureAtlas.TextureAtlasData.Page page) {
        return AssetStorage.getRelativeAssetPath(page.textureFile.path()).replaceAll("\\\\", "/");
    }

    /** Format and filters for the page textures of a packed asset. */
    public static class PackedAssetParameter extends AssetLoaderParameters<TextureAtlas> {
        public Pixmap.Format format = null;
        public Texture.TextureFilter minFilter = null;
        public Texture.TextureFilter magFilter = null;

        public PackedAssetParameter() {
        }
    }
}
