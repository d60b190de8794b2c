/*
 * Resolves label and text-button styles for the game. When the locale uses TTF fonts and
 * useOrigFont is false, it copies the named style and gives the copy a generated intl font, sized
 * from the style's bitmap font cap height plus padding. Otherwise it returns the base skin's
 * style. The boolean overloads set useOrigFont for a single lookup. Static helpers lower a label's
 * font size step by step until the label fits the given bounds. getScaledFont caches font data for
 * each parent font and size, and disposeOnFinish clears these caches and the intl fonts.
 */
package com.draviria.animaltown.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.ObjectMap;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.intl.IntlFontGenerator;
import com.draviria.intl.IntlUtils;
import com.draviria.intl.KiwiSkin;

import java.util.HashMap;
import java.util.Map;

/***
 * This class extends kiwi skin class to do some custom font manipulations.
 * All intl language fonts independent functionalities can be handled here.
 */
public class CustomSkin extends KiwiSkin {
    /**
     * Added to the bitmap font's cap height before the intl size is chosen; for example, a cap
     * height of 10 gives 14 passed to getCorrectIntlFontSize.
     */
    private int padding = 4;
    /**
     * A shared one-shot flag: when it is true, the next getStyle(String, Class) call takes the
     * base-skin branch, which resets it to false.
     */
    public boolean useOrigFont = false;

    public CustomSkin(FileHandle skinFile, FileHandle textureFile) {
        super(skinFile, textureFile);
    }

    public Label.LabelStyle getStyle(LabelStyleName labelStyleName) {
        return getStyle(labelStyleName.getName(), Label.LabelStyle.class);
    }

    public TextButton.TextButtonStyle getStyle(TextButtonStyleName textButtonStyleName) {
        return getStyle(textButtonStyleName.getName(), TextButton.TextButtonStyle.class);
    }

    /**
     * The flag is stored in a field and not passed along, so it affects only the lookup made by
     * this call.
     */
    public Label.LabelStyle getStyle(LabelStyleName labelStyleName, boolean useEnglishFont) {
        this.useOrigFont = useEnglishFont;
        return getStyle(labelStyleName.getName(), Label.LabelStyle.class);
    }

    public TextButton.TextButtonStyle getStyle(TextButtonStyleName textButtonStyleName, boolean useEnglishFont) {
        this.useOrigFont = useEnglishFont;
        return getStyle(textButtonStyleName.getName(), TextButton.TextButtonStyle.class);
    }

    @Override
    public <T> T getStyle(String name, Class<T> type) {
        Object style = null;
        if (IntlFontGenerator.IntlLanguages.isTTFFont(IntlUtils.LOCALE) && !useOrigFont) {
            if (type == TextButton.TextButtonStyle.class) {
                ObjectMap<String, TextButton.TextButtonStyle> styles = getStyles(type);
                // The style is copied so that replacing its font leaves the style stored in the
                // skin unchanged.
                TextButton.TextButtonStyle stl = new TextButton.TextButtonStyle(styles.get(name));
                style = stl;
                int fontSize = IntlUtils.getCorrectIntlFontSize(((int)stl.font.getCapHeight() + padding));
                // Text buttons get EXTRABOLD when the adjusted size is at or above the intl
                // small-font size, and NORMAL below it.
                stl.font = IntlFontGenerator.getIntlFont(fontSize, fontSize >= IntlUtils.getIntlSmallFontSize() ? FontWeight.EXTRABOLD : FontWeight.NORMAL);
            } else if (type == Label.LabelStyle.class) {
                ObjectMap<String, Label.LabelStyle> styles = getStyles(type);
                Label.LabelStyle stl = new Label.LabelStyle(styles.get(name));
                int fontSize = (int)stl.font.getCapHeight();
                fontSize = IntlUtils.getCorrectIntlFontSize(((int)stl.font.getCapHeight() + padding));
                // Labels get NORMAL below the intl large-font size. A style name equal, ignoring
                // case, to the TIMER_ORANGE constant's name always gets EXTRABOLD.
                BitmapFont font = IntlFontGenerator.getIntlFont(fontSize, fontSize < IntlUtils.getIntlLargeFontSize() && !name.equalsIgnoreCase(LabelStyleName.TIMER_ORANGE.name()) ? FontWeight.NORMAL : FontWeight.EXTRABOLD);
                stl.font = font;
                style = stl;
            }
        } else {
            this.useOrigFont = false;
            style =  super.getStyle(name, type);
        }
        // On the TTF branch, any type other than the two style classes leaves style null, so null
        // is returned.
        return (T) style;
    }

    /**
     * Creates the label, or restyles it, at requiredSize. If its preferred width is over
     * thresholdWidth, it recurses at requiredSize minus Config.scale(2); otherwise it checks the
     * height against thresholdHeight the same way. A threshold of 0 turns off that check, and
     * recursion stops once the size is 2 or less. For example, starting at 18 with a step of 2, a
     * label too wide at 18 and 16 but fitting at 14 is returned styled at 14.
     */
    public static CustomLabel getOptimizedLabel(CustomLabel optimizedLabel, String labelText, int requiredSize, FontWeight weight, FontColor color, int thresholdHeight, int thresholdWidth) {
        if (optimizedLabel == null) {
            optimizedLabel = new CustomLabel(labelText, KiwiGame.getSkin().getLabelStyle(requiredSize, weight, color));
        } else {
            optimizedLabel.setStyle(KiwiGame.getSkin().getLabelStyle(requiredSize, weight, color));
            optimizedLabel.setText(labelText);
        }

        if (thresholdWidth != 0 && optimizedLabel.getPrefWidth() > thresholdWidth && requiredSize > 2) {
            optimizedLabel = CustomSkin.getOptimizedLabel(optimizedLabel, labelText, requiredSize-Config.scale(2), weight, color, thresholdHeight, thresholdWidth);
        } else if (thresholdHeight != 0 && optimizedLabel.getPrefHeight() > thresholdHeight && requiredSize > 2) {
            optimizedLabel = CustomSkin.getOptimizedLabel(optimizedLabel, labelText, requiredSize-Config.scale(2), weight, color, thresholdHeight, thresholdWidth);
        }
        return optimizedLabel;
    }

    /**
     * Follows the same shrinking rule but returns the size that fits. A label passed in is
     * restyled as a side effect, while a null argument gets a temporary label.
     */
    public static int getOptimizedLabelSize(CustomLabel optimizedLabel, String labelText, int requiredSize, FontWeight weight, FontColor color, int thresholdHeight, int thresholdWidth) {
        if (optimizedLabel == null) {
            optimizedLabel = new CustomLabel(labelText, KiwiGame.getSkin().getLabelStyle(requiredSize, weight, color));
        } else {
            optimizedLabel.setStyle(KiwiGame.getSkin().getLabelStyle(requiredSize, weight, color));
            optimizedLabel.setText(labelText);
        }
        if (thresholdWidth != 0 && optimizedLabel.getPrefWidth() > thresholdWidth && requiredSize > 2) {
            requiredSize = CustomSkin.getOptimizedLabelSize(optimizedLabel, labelText, requiredSize-Config.scale(2), weight, color, thresholdHeight, thresholdWidth);
        } else if (thresholdHeight != 0 && optimizedLabel.getPrefHeight() > thresholdHeight && requiredSize > 2) {
            requiredSize = CustomSkin.getOptimizedLabelSize(optimizedLabel, labelText, requiredSize-Config.scale(2), weight, color, thresholdHeight, thresholdWidth);
        }
        return requiredSize;
    }

    /**
     * Registers the parent font's .fnt-style path under its name and starts an empty cache that
     * maps each size to its font data.
     */
    public static void addParentFont(String parentFontName) {
        String fontFilePath = Config.UI_ASSET_PATH_PREFIX + Config.SKIN_BASE_PATH + '/' + parentFontName + Config.SKIN_FONT_EXT;
        bitmapFontData.put(parentFontName, new HashMap<Float, BitmapFont.BitmapFontData>());
        fontFileMap.put(parentFontName, fontFilePath);
    }

    private static GameAssetManager.TextureAsset getParentFontTextureAsset(String parentFontName) {
        return GameAssetManager.TextureAsset.get(Config.UI_ASSET_PATH_PREFIX + Config.SKIN_BASE_PATH + '/' + parentFontName + ".png", false);
    }

    @Override
    protected BitmapFont getScaledFont(float requiredSize, FontWeight weight) {
        String parentFontName = getParentFontName(weight, requiredSize);

        if (!bitmapFontData.containsKey(parentFontName)) {
            addParentFont(parentFontName);
        }

        Map<Float, BitmapFont.BitmapFontData> dataMap = bitmapFontData.get(parentFontName);

        BitmapFont.BitmapFontData data = null;
        boolean scaleFont = false;
        if (!dataMap.containsKey(requiredSize)) {
            Gdx.app.debug(getClass().getName(), "Creating data for font : " + parentFontName + " Size : " + requiredSize);
            data = new BitmapFont.BitmapFontData(Gdx.files.internal(fontFileMap.get(parentFontName)), false);
            dataMap.put(requiredSize, data);
            if (requiredSize != getParentFontSize(requiredSize)) {
                scaleFont = true;
            } else {
                scaleFont = false;
            }
        }

        // Skin regions are looked up with hyphens where the parent font name has underscores.
        BitmapFont newFont = new BitmapFont(dataMap.get(requiredSize), getRegion(parentFontName.replace("_", "-")), false);

        if (scaleFont) {
            // The scale is the ratio of the requested size to the parent size; for example, 18
            // over a parent of 12 gives 1.5.
            newFont.setScale(requiredSize/getParentFontSize(requiredSize));
        }

        return newFont;
    }

    public static void disposeOnFinish() {
        // Generated intl fonts exist only for TTF locales, so they are cleaned only then; the font
        // caches and IntlUtils are cleared in every case.
        if (IntlFontGenerator.IntlLanguages.isTTFFont(IntlUtils.LOCALE))
            IntlFontGenerator.cleanIntlFonts();
        if (fontFileMap != null) {
            fontFileMap.clear();
        }
        if (bitmapFontData != null) {
            bitmapFontData.clear();
        }
        IntlUtils.disposeOnFinish();
    }
}
