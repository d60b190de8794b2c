/*
 * Builds the language-selection popup: a window background, a title with a close button, and a
 * vertically scrolling list. The list has one row per supported game language whose matching
 * font-generator language is active. Each row shows either an image or the language name as text.
 * The row whose code matches IntlUtils.LOCALE gets a check mark and stores its code in the static
 * currentLocaleCode. Clicking any other row opens a LanguageConfirmationPopUp carrying that row's
 * locale code, which performs the switch; clicking the current row does nothing, and the close
 * button stashes the popup.
 */
package com.draviria.animaltown.ui.popups;

import static com.draviria.animaltown.Config.scale;

import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.intl.IntlFontGenerator;
import com.draviria.intl.IntlUtils;

public class LanguageSettingsPopUp extends PopUp implements IClickListener {

    protected Image              windowBg;
    /**
     * Static, so it is shared by every instance. It is written while rows are built and read by
     * each row's click handler to ignore the language already in use.
     */
    private static String       currentLocaleCode;
    /**
     * Incremented once per row built and reset to zero after the list is filled.
     */
    private static int           languageCount = 0;

    public LanguageSettingsPopUp(WidgetId widgetId) {
        super(UiAsset.BACKGROUND_MEDIUM, widgetId);
        // The background has to exist before initializeContent, because the scroll pane's
        // preferred width and height are copied from windowBg.
        addWindowBackGround();
        initTitleAndCloseButton(UiText.LANGUAGE_POPUP_TITLE.getText(), (int)height - scale(68), (int)width - (int)scale(20), UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, LabelStyleName.BOLD_36_CUSTOM_WHITE, false);
        getCell(WidgetId.CLOSE_BUTTON).padTop(scale(8)).padRight(scale(20));

        initializeContent();
    }

    private void addWindowBackGround() {
        windowBg = new TextureAssetImage(UiAsset.SELL_ITEM_ITEMBG);
        // Centred horizontally, then shifted 2 scaled units right. For example, a 600 wide popup
        // with a 500 wide image gives x = 50 plus scale(2).
        windowBg.x = ((width - windowBg.width) / 2) + scale(2f);
        windowBg.y = Config.SETTINGS_WINDOW_BG_Y + scale(15f);
        addActor(windowBg);
    }

    @Override
    protected void pushRequiredTextureAssets() {
    }

    private void initializeContent() {
        // Sets the shared static row image that every LanguageContainer below uses as its tile.
        UiAsset.LANGUAGE_ROW_IMAGE = UiAsset.BACKGROUND_TILE_ITEM_SMALL;
        final VerticalContainer itemsTable = new VerticalContainer();
        FlickScrollPane itemsMenuScrollPane = new FlickScrollPane(itemsTable);
        // Rows are added to the pane's table before the pane is configured and placed in the
        // popup.
        fillInItemMenuTable(itemsMenuScrollPane);
        // The arguments (true, false) disable only horizontal scrolling, so the list scrolls
        // vertically.
        itemsMenuScrollPane.setScrollingDisabled(true, false);
        Cell<FlickScrollPane> cell = add(itemsMenuScrollPane);
        cell.prefHeight((int)windowBg.height);
        cell.prefWidth((int)windowBg.width);
        // The top and left padding keep the list inside the window background.
        cell.padBottom(Config.SETTINGS_SCROLL_PANE_BOTTOM_PADDING).padLeft(scale(20)).padTop(scale(20));
        itemsTable.setListener(this);
    }

    private void fillInItemMenuTable(FlickScrollPane itemsMenuScrollPane) {
        LanguageContainer lang;
        VerticalContainer itemsTable = (VerticalContainer) itemsMenuScrollPane.getWidget();
        for (IntlTranslation.SupportedLanguages gameLanguage : IntlTranslation.SupportedLanguages.values()) {
            // The game language and the font-generator language are linked by locale code. The
            // cast is needed because the value returned from getIntlMap is not typed as
            // IntlLanguages.
            IntlFontGenerator.IntlLanguages language = (IntlFontGenerator.IntlLanguages) IntlFontGenerator.IntlLanguages.getIntlMap().get(gameLanguage.getLocaleCode());
            // A language that is not active gets no row, so inactive entries never appear in the
            // list.
            if(language.isActive()){
            lang = new LanguageContainer(UiAsset.LANGUAGE_ROW_IMAGE, WidgetId.LANGUAGE_SETTINGS_ROW, language);
          itemsTable.add(lang.padBottom(Config.SETTINGS_ITEM_BOTTOM_PADDING));
            }
        }
        languageCount = 0;
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
        case CLOSE_BUTTON:
            stash(true);
            break;
        default:
            break;
        }
    }

    private class LanguageContainer extends Container implements IClickListener {

        /**
         * This row's locale code, compared with currentLocaleCode when the row is clicked.
         */
        private String localeCode;


        LanguageContainer(UiAsset uiAsset, WidgetId widgetId, final IntlFontGenerator.IntlLanguages language) {
            super(uiAsset, widgetId);

            // Sets a flag on the shared skin before the row's label is created; the flag is not
            // reset here.
            KiwiGame.getSkin().useOrigFont = true;
            // Korean, French, Portuguese and Japanese rows show an image; every other language
            // shows its name as a wrapped label.
            if (isImageNeeded(language)) {
                TextureAssetImage langImage = new TextureAssetImage(getUIAsset(language));
                langImage.x = scale(10);
                langImage.y = scale(0);
                addActor(langImage);
            } else {
                Label languageName = new Label(IntlFontGenerator.IntlLanguages.getLanguageText(language), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_40_CUSTOM_BROWN));
                languageName.setWrap(true);
                add(languageName).padLeft(scale(10)).padTop(scale(-6));
            }

            languageCount++;

            // The case-insensitive match lets the device locale and the language code differ only
            // in letter case and still mark this row as the current one.
            if (IntlUtils.LOCALE.equalsIgnoreCase(language.getLocaleCode())) {
                addCheckMark(this);
                currentLocaleCode = language.getLocaleCode();

            }

            localeCode = language.getLocaleCode();
            setListener(this);
        }

        /**
         * Called only when isImageNeeded is true, so from the constructor it always receives one
         * of the four languages that have explicit cases.
         */
        private UiAsset getUIAsset(IntlFontGenerator.IntlLanguages language) {
            UiAsset asset;
            switch (language) {
            case KOREAN:
                asset = UiAsset.LANGUAGE_KOREAN;
                break;
            case FRENCH:
                asset = UiAsset.LANGUAGE_FRENCH;
                break;
            case PORTUGUESE:
                asset = UiAsset.LANGUAGE_PORTUGUESE;
                break;
            case JAPANESE:
                asset = UiAsset.LANGUAGE_JAPANESE;
                break;
            default:
                asset = UiAsset.LANGUAGE_FRENCH;
                break;
            }
            return asset;
        }

        /**
         * Returns true for exactly the four languages that getUIAsset maps to their own images.
         */
        private boolean isImageNeeded(IntlFontGenerator.IntlLanguages language) {
            boolean addImaage = false;
            switch (language) {
            case KOREAN:
            case FRENCH:
            case PORTUGUESE:
            case JAPANESE:
                addImaage = true;
                break;
            default:
                addImaage = false;
                break;
            }
            return addImaage;
        }

        private void addCheckMark(LanguageContainer languageRowContainer) {
            UiAsset.LANGUAGE_ROW_CHECK_IMAGE = UiAsset.COMPLETE_STAMP;
            TextureAssetImage checkImage = new TextureAssetImage(UiAsset.LANGUAGE_ROW_CHECK_IMAGE);
            // The check mark sits at a fixed scaled x of 330 inside the row, on top of the row
            // content.
            checkImage.x = scale(330);
            checkImage.y = scale(10);
            languageRowContainer.addActor(checkImage);
        }

        @Override
        public void unfocus() {
        }

        @Override
        public void focus() {
        }

        @Override
        public void click(WidgetId widgetId) {
            switch (widgetId) {
            case LANGUAGE_SETTINGS_ROW:
                // currentLocaleCode is copied from the same getLocaleCode source as localeCode, so
                // an exact equals recognises the current row.
                if (!localeCode.equals(currentLocaleCode)) {
                    LanguageConfirmationPopUp langConfirmPopup = new LanguageConfirmationPopUp(UiAsset.BACKGROUND_MEDIUM, WidgetId.LANGUAGE_CONFIRMATION_POPUP);
                    // The locale is set before addPopUp, so the confirmation dialog already holds
                    // it when the user presses Restart.
                    langConfirmPopup.setLocaleCode(((IntlFontGenerator.IntlLanguages) IntlFontGenerator.IntlLanguages.getIntlMap().get(localeCode)).getLocaleCode());
                    PopupGroup.addPopUp(langConfirmPopup);
                }
                break;
            default:
                break;
            }
        }
    }
}
