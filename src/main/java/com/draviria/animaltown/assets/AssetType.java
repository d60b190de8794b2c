package com.draviria.animaltown.assets;

/**
 * Kind of an asset file, told by its name's extension.
 */
public enum AssetType {
    /** An image: .png, .jpg, .jpeg, or its .cim copy. */
    TEXTURE,
    /** An ETC1-compressed image (.etc1). */
    COMPRESSED_TEXTURE,
    /** A texture atlas (.txt, .atlas, .pack). */
    ATLAS,
    OTHER;

    public static AssetType getTypeByName(String fileName) {
        String name = fileName == null ? "" : fileName.toLowerCase();
        if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".cim")) {
            return TEXTURE;
        }
        if (name.endsWith(".etc1")) {
            return COMPRESSED_TEXTURE;
        }
        if (name.endsWith(".txt") || name.endsWith(".atlas") || name.endsWith(".pack")) {
            return ATLAS;
        }
        return OTHER;
    }
}
