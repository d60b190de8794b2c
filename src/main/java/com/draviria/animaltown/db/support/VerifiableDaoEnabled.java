package com.draviria.animaltown.db.support;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Base of the static rows that are checked against tampering. Each row carries, in its
 * hash_verifier column, the MD5 of the string its class builds in getMD5HashString.
 * createOrUpdateVerifier fills the column before a row is written; isVerified recomputes the
 * hash and compares it with the stored one.
 */
public abstract class VerifiableDaoEnabled<T, ID> extends BaseDaoEnabled<T, ID> implements IVerifiable {

    @DatabaseField(columnName = "hash_verifier")
    private String hashVerifier;

    /**
     * The string whose hash is stored with the row, built from the row's own fields.
     */
    public abstract String getMD5HashString();

    public void createOrUpdateVerifier() {
        hashVerifier = md5(getMD5HashString());
    }

    /**
     * A row without a stored hash counts as not verified.
     */
    @Override
    public boolean isVerified() {
        return hashVerifier != null && hashVerifier.equals(md5(getMD5HashString()));
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of the text, e.g. "" gives
     * "d41d8cd98f00b204e9800998ecf8427e".
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
