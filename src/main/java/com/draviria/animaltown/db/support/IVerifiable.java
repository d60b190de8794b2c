package com.draviria.animaltown.db.support;

/**
 * A row that can check itself against the hash stored with it. AssetHelper.verify calls
 * isVerified on every row that getAll and getFirst return.
 */
public interface IVerifiable {
    public boolean isVerified();
}
