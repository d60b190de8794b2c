/*
 * Maps rows of the intl_translations table, each holding one text in seven locale columns plus an
 * identifier and an indexed English prefix, and resolves texts for the locale in IntlUtils.LOCALE.
 * The public static lookups turn that locale into an IntlLanguages value and check a shared static
 * LRU cache. On a miss they query rows through AssetHelper, pick the language column and cache the
 * result. Because cached values belong to one language, onLanguageSwitch must clear the cache
 * whenever the locale changes, and preProcess drops the entry for an edited row so its English key
 * is looked up again.
 */
package com.draviria.animaltown.db.intl;

import com.j256.ormlite.dao.LruObjectCache;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.util.Utility;
import com.draviria.intl.IntlFontGenerator;
import com.draviria.intl.IntlUtils;

import java.util.List;

@DatabaseTable(tableName = "intl_translations")
public class IntlTranslation extends BaseDaoEnabled<IntlTranslation, String> {

    @DatabaseField(columnName = "intl_translation_id", id = true)
    private int id;

    @DatabaseField(columnName = "locale_de", dataType = DataType.LONG_STRING)
    private String localeDe;

    @DatabaseField(columnName = "locale_es", dataType = DataType.LONG_STRING)
    private String localeEs;

    @DatabaseField(columnName = "locale_fr", dataType = DataType.LONG_STRING)
    private String localeFr;

    @DatabaseField(columnName = "locale_ja", dataType = DataType.LONG_STRING)
    private String localeJa;

    @DatabaseField(columnName = "locale_ko", dataType = DataType.LONG_STRING)
    private String localeKo;

    @DatabaseField(columnName = "locale_pt", dataType = DataType.LONG_STRING)
    private String localePt;

    @DatabaseField(columnName = COLUMN_LOCALE_ENGLISH, dataType = DataType.LONG_STRING)
    private String localeEn;

    /**
     * Indexed because getTranslationID fetches a single row by this value rather than by English
     * text.
     */
    @DatabaseField(columnName = COLUMN_IDENTIFIER, index = true)
    private String identifier;

    /**
     * Holds the first PREFIX_LENGTH characters of the trimmed English text and is set in
     * preProcess; getTranslation queries candidate rows by this indexed prefix and then compares
     * the full English text in memory.
     */
    @DatabaseField(columnName = COLUMN_ENGLISH_PREFIX, index = true)
    private String enPrefix;

    private static final int PREFIX_LENGTH = 20;

    public static final String COLUMN_LOCALE_ENGLISH = "locale_en";
    public static final String COLUMN_ENGLISH_PREFIX = "en_prefix";
    public static final String COLUMN_IDENTIFIER = "identifier";


    /**
     * One cache for the whole class, shared by the English-text lookup and the identifier lookup;
     * both store keys and values under String.class, and the constructor argument sets the LRU
     * capacity to 1000 entries.
     */
    private static LruObjectCache cache = new LruObjectCache(1000);

    static {
        // ORMLite's LruObjectCache keeps entries only for registered classes, so every get and put
        // with String.class depends on this registration.
        cache.registerClass(String.class);
    }

    /**
     * Uses the locale current at call time, but the cache does not record which locale filled it,
     * so results match the locale only if onLanguageSwitch ran after the last locale change.
     */
    public static String getTranslation(String enString) {
        IntlFontGenerator.IntlLanguages language = (IntlFontGenerator.IntlLanguages) IntlFontGenerator.IntlLanguages.getIntlMap().get(IntlUtils.LOCALE);
        return getTranslation(enString, language);
    }

    public static String getTranslationID(String identifier) {
        IntlFontGenerator.IntlLanguages language = (IntlFontGenerator.IntlLanguages) IntlFontGenerator.IntlLanguages.getIntlMap().get(IntlUtils.LOCALE);
        return getTranslationID(identifier, language);
    }

    /**
     * When a row is found, its requested language column is used, or its English column when that
     * one is null or blank. If both are blank it returns null without caching. When no row is
     * found it also returns null uncached, so such identifiers reach the database on every call.
     */
    private static String getTranslationID(String identifier, IntlFontGenerator.IntlLanguages language) {
        String translatedValue = cache.get(String.class, identifier);

        if (translatedValue != null) {
            EventLogger.GENERAL.debug("Translation Cache Hit for : ", identifier);
        } else {
            EventLogger.GENERAL.debug("Translation Cache not found for : ", identifier);

            IntlTranslation targetTranslation = AssetHelper.getTranslationID(identifier, "locale_" + language.getLocaleCode());
            if (targetTranslation != null) {
                translatedValue = targetTranslation.getTranslation(language);
                if(translatedValue == null || translatedValue.trim().equals("")) {
                    translatedValue = targetTranslation.getTranslation(IntlFontGenerator.IntlLanguages.ENGLISH);
                    if(translatedValue == null || translatedValue.trim().equals("")) {
                        return null;
                    }
                }
                cache.put(String.class, identifier, translatedValue);
                EventLogger.GENERAL.debug("Translation Cache size : ", cache.sizeAll());
            }
        }
        return translatedValue;
    }

    private static String getTranslation(String enString, IntlFontGenerator.IntlLanguages language) {
        // English needs no lookup, so the input is returned untouched, not even trimmed.
        if (language == IntlFontGenerator.IntlLanguages.ENGLISH) {
            return enString;
        }

        // no translation if string is null
        if (enString == null) {
            return enString;
        }

        // no translation for empty string
        if (enString.trim().equals("")) {
            return enString;
        }

        // trim string to match the stored entries
        enString = enString.trim();

        // The key is the trimmed text, so "  Hello " and "Hello" share one entry.
        String translatedValue = cache.get(String.class, enString);
        if (translatedValue != null) {
            EventLogger.GENERAL.debug("Translation Cache Hit for : ", enString);
            enString = translatedValue;
        } else {
            EventLogger.GENERAL.debug("Translation Cache not found for : ", enString);
            String enPrefix = getEnPrefix(enString);
            String fallBackEnString = enString;

            // Several rows can share a 20-character prefix, so the loop takes the first whose full
            // English text equals the input ignoring case; e.g. "Welcome to the village market!"
            // is fetched by the prefix "Welcome to the villa".
            List<IntlTranslation> targetTranslations = AssetHelper.getTranslations(enPrefix, "locale_" + language.getLocaleCode());
            if (targetTranslations != null && !targetTranslations.isEmpty()) {
                for (int i = 0; i < targetTranslations.size(); i++) {
                    if (enString.equalsIgnoreCase(targetTranslations.get(i).localeEn)) {
                        fallBackEnString = targetTranslations.get(i).getTranslation(language);
                        break;
                    }
                }
                // A matched row with a blank column for this language gives the same result as no
                // matching row: the English text itself.
                if(fallBackEnString == null || fallBackEnString.trim().equals("")) {
                    fallBackEnString = enString;
                }
            }

            // Misses are cached too, with the English text as value, so an untranslated string is
            // queried only once until its entry is evicted or the cache is cleared.
            cache.put(String.class, enString, fallBackEnString);
            EventLogger.GENERAL.debug("Translation Cache size : ", cache.sizeAll());
            enString = fallBackEnString;
        }

        return enString;
    }

    public static String getEnPrefix(String enString) {
        String enPrefix;
        if (enString == null) {
            enPrefix = null;
        } else {
            // A string shorter than PREFIX_LENGTH becomes its own prefix: a 12-character text
            // keeps all 12 characters, while a 30-character one is cut to its first 20.
            int prefixLength = (enString.length() < PREFIX_LENGTH) ? enString.length() : PREFIX_LENGTH;
            enPrefix = enString.substring(0, prefixLength);
        }

        return enPrefix;
    }

    /**
     * Trims first because lookups compare trimmed text and the prefix must be cut from that same
     * value. It then evicts the cached entry keyed by that text so a changed translation is not
     * served stale.
     */
    public void preProcess() {
        // trimming en string here as it is the matching criterion
        if (localeEn != null) {
            localeEn = localeEn.trim();
        }
        enPrefix = getEnPrefix(localeEn);
        removeFromCache();
    }

    private void removeFromCache() {
        // remove en from cache
        cache.remove(String.class, localeEn);
    }

    /**
     * Any language without its own case falls to the default and gets English; a null language
     * throws NullPointerException at the switch.
     */
    public String getTranslation(IntlFontGenerator.IntlLanguages language) {
        String translatedValue;
        switch (language) {
            case ENGLISH:
                translatedValue = localeEn;
                break;
            case GERMAN:
                translatedValue = localeDe;
                break;
            case FRENCH:
                translatedValue = localeFr;
                break;
            case SPANISH:
                translatedValue = localeEs;
                break;
            case PORTUGUESE:
                translatedValue = localePt;
                break;
            case KOREAN:
                translatedValue = localeKo;
                break;
            case JAPANESE:
                translatedValue = localeJa;
                break;
            default:
                translatedValue = localeEn;
        }
        return translatedValue;
    }

    /**
     * Empties the cache for every registered class, since all cached values are in the previous
     * language.
     */
    public static void onLanguageSwitch() {
        cache.clearAll();
    }

    /**
     * The loop appends one code and one comma per SupportedLanguages constant; the result goes
     * through Utility.removeLastChar to drop the final comma before being passed to
     * IntlLanguages.activateLanguageForGame.
     */
    public static void activateLanguages() {
        String activatedLanguages = "";
        for (SupportedLanguages lang : SupportedLanguages.values()) {
            activatedLanguages = activatedLanguages + lang.getLocaleCode() + ",";
        }
        IntlFontGenerator.IntlLanguages.activateLanguageForGame(Utility.removeLastChar(activatedLanguages));
    }

    /**
     * Languages the game activates; getLocaleCode passes the constant name through
     * Utility.toLowerCase.
     */
    public enum SupportedLanguages {
        EN;

        public String getLocaleCode() {
            return Utility.toLowerCase(name());
        }
    }

}
