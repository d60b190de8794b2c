package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.FlickScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.Feather;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.UiUtility;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserGameSettings;

public class SettingsPopUp extends SettingsBasicPopUp {

    public static String SETTINGS_MAIN_BUTTON = "settings_main_button";
    
    public SettingsPopUp() {
        super(WidgetId.SETTINGS_POPUP);
        
        // The title and close button come from the parent; the lines after it only shift their
        // cells, nudging the title right and down and pinning the close button to the right edge.
        Cell<Container> titleContainerCell = initTitleAndCloseButton(UiText.SETTINGS_TITLE.getText(),UiAsset.CLOSE_BUTTON_SQUARE,UiAsset.CLOSE_BUTTON_SQUARE_H, true);
        titleContainerCell.getWidget().getCell(POPUP_TITLE).padLeft(Config.scale(55)).padBottom(Config.scale(-13));
        titleContainerCell.getWidget().getCell(WidgetId.CLOSE_BUTTON.getName()).padTop(Config.scale(11)).right().padRight(Config.scale(7));
        
        initializeContents();
    }

    /**
     * Places two feather overlays at fixed scaled positions, one near the top of the list and one
     * near the bottom, as direct actors of the popup.
     */
    private void addScrollEdge() {
        Feather scrollTop = new Feather(Feather.FeatherSize.SETTINGS_POPUP, Feather.FeatherDirection.TOP);
        scrollTop.x = Config.scale(30);
        scrollTop.y = Config.scale(380);
        addActor(scrollTop);
        
        Feather scrollBottom = new Feather(Feather.FeatherSize.SETTINGS_POPUP, Feather.FeatherDirection.BOTTOM);
        scrollBottom.x = Config.scale(30);
        scrollBottom.y = Config.scale(32);
        addActor(scrollBottom);
    }

    /**
     * The table is filled before it is wrapped in a cell, so the pane already holds every row. Its
     * preferred height is the window background height minus 5 scaled units, and its width is the
     * full background width.
     */
    @Override
    protected void initializeContents() {
        VerticalContainer itemsTable = new VerticalContainer();
        FlickScrollPane itemsMenuScrollPane = new FlickScrollPane(itemsTable);
        fillInItemMenuTable(itemsMenuScrollPane);
        Cell<FlickScrollPane> scrollPaneCell = add(itemsMenuScrollPane);
        scrollPaneCell.prefHeight((int)windowBg.height - Config.scale(5));
        scrollPaneCell.prefWidth((int)windowBg.width);        
        scrollPaneCell.padBottom(Config.scale(35)).padLeft(Config.scale(3)).padTop(Config.scale(3));
        // Routes clicks from widgets added directly to the list, such as the About, community and
        // QA buttons, to this popup's click; rows route through their own SettingsItem listener
        // first.
        itemsTable.setListener(this);
        // Starts the pane scrolled by 2 scaled units rather than at zero.
        itemsMenuScrollPane.setScrollY(Config.scale(2));
    }
    

    /**
     * Row order here is the on-screen order from top to bottom. Each toggle row is seeded from the
     * current UserGameSettings value, so a stored false shows OFF. Each row gets this popup as its
     * parent listener and a null button text, which selects the ON/OFF form of SettingsItem.
     */
    private void fillInItemMenuTable(FlickScrollPane itemsMenuScrollPane) {
        VerticalContainer itemsTable = (VerticalContainer)itemsMenuScrollPane.getWidget();
        Label.LabelStyle style = (Label.LabelStyle)skin.getStyle(LabelStyleName.BOLD_52_WHITE.getName(), Label.LabelStyle.class);
        
        SettingsItem musicItem = new SettingsItem(UiText.SETTINGS_MUSIC_LABEL.getText(), WidgetId.SETTINGS_MUSIC_BUTTON, this, UserGameSettings.getMusic(),null);
        itemsTable.add(musicItem).padBottom(Config.SETTINGS_ITEM_BOTTOM_PADDING);
        
        SettingsItem soundItem = new SettingsItem(UiText.SETTINGS_SOUND_LABEL.getText(), WidgetId.SETTINGS_SOUND_BUTTON, this, UserGameSettings.getSound(),null);
        itemsTable.add(soundItem).padBottom(Config.SETTINGS_ITEM_BOTTOM_PADDING);
        
        // A plain header label with no listener, grouping the two notification rows below it.
        Label notificationsLabel = new Label(UiText.SETTINGS_NOTIFICATIONS_LABEL.getText(), (Label.LabelStyle)skin.getStyle(LabelStyleName.NOTIFICATIONS));
        itemsTable.add(notificationsLabel).padRight(Config.scale(12));

        SettingsItem harvestNotificationItem = new SettingsItem(UiText.SETTINGS_HARVEST_LABEL.getText(), WidgetId.SETTINGS_HARVEST_BUTTON, this, UserGameSettings.getHarvestNotifications(),null);
        itemsTable.add(harvestNotificationItem).padBottom(Config.SETTINGS_ITEM_BOTTOM_PADDING);
        
        SettingsItem reminderNotifications = new SettingsItem(UiText.SETTINGS_REMINDERS_LABEL.getText(), WidgetId.SETTINGS_REMINDERS_BUTTON, this, UserGameSettings.getReminderNotifications(),null);
        itemsTable.add(reminderNotifications).padBottom(Config.SETTINGS_ITEM_BOTTOM_PADDING1);
        
        // The shared button style is looked up once, and each large button gets its own result of
        // cloneTextButtonStyle built from it.
        TextButton.TextButtonStyle buttonStyle = skin.getStyle(SETTINGS_MAIN_BUTTON,TextButton.TextButtonStyle.class);
        itemsTable.addTextButton(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.ABOUT_KIWI_BUTTON, UiText.SETTINGS_ABOUT_KIWI.getText(), UiUtility.cloneTextButtonStyle(buttonStyle), true).padBottom(Config.SETTINGS_ITEM_BOTTOM_PADDING2);
        itemsTable.addTextButton(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.TERMS_BUTTON, UiText.SETTINGS_COMMUNITY.getText(), UiUtility.cloneTextButtonStyle(buttonStyle), true).padBottom(Config.SETTINGS_ITEM_BOTTOM_PADDING3);
        // The QA console button exists only outside the production environment, so its click case
        // never fires in production.
        if (!ServerConfig.isRealEnvProduction()) 
        {
            Cell<Button> qaConsoleCell = itemsTable.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE_D, WidgetId.QA_CONSOLE_BUTTON, "QA Console", UiUtility.cloneTextButtonStyle(buttonStyle),false).padBottom(Config.SETTINGS_ITEM_BOTTOM_PADDING2);
            // Pads the button's first inner cell by a raw 10 pixels, which is not passed through
            // Config.scale.
            qaConsoleCell.getWidget().getCells().get(0).padBottom(10);
        }
        itemsTable.addCustomLabel(UiText.RIGHTS_RESERVED.getText(), (Label.LabelStyle)(skin.getStyle(LabelStyleName.SETTINGS_COPYRIGHT.getName(), Label.LabelStyle.class)),true);
        
    }

    /**
     * Toggle cases read the current flag and store its negation, so each click flips the setting
     * once. The About and more-games cases deactivate this popup before stacking a
     * SettingsMiscPopUp; the more-games title gets "!" appended before it is upper-cased. HD opens
     * its confirmation without deactivating. The QA case adds the console first and then stashes
     * this popup with true, whereas close stashes with false.
     */
    @Override
    public void click(WidgetId widgetId) {
        switch(widgetId) {
        case ABOUT_KIWI_BUTTON:
            deactivate();
            PopupGroup.addPopUp(new SettingsMiscPopUp(UiText.SETTINGS_ABOUT_KIWI.getText().toUpperCase(), WidgetId.ABOUT_KIWI_POPUP));
            break;
        case CLOSE_BUTTON:
            stash(false);
            break;
        case MORE_GAMES_BUTTON:
            deactivate();
            PopupGroup.addPopUp(new SettingsMiscPopUp((UiText.SETTINGS_MORE_KIWI_GAMES.getText() + "!").toUpperCase(), WidgetId.MORE_GAMES_POPUP));
            break;
        case SETTINGS_SOCIAL_BUTTON:
            UserGameSettings.setSocialNotifications(!UserGameSettings.getSocialNotifications());
            break;
        case SETTINGS_MUSIC_BUTTON:
            UserGameSettings.setMusic(!UserGameSettings.getMusic());
            break;
        case SETTINGS_SOUND_BUTTON:
            UserGameSettings.setSound(!UserGameSettings.getSound());
            break;
        case SETTINGS_HD_BUTTON:
        	PopupGroup.addPopUp(new HDConfirmationPopup(UiAsset.BACKGROUND_MEDIUM,WidgetId.HD_CONFIRMATION_POPUP));
            break;
        case SETTINGS_REMINDERS_BUTTON:
            UserGameSettings.setReminderNotifications(!UserGameSettings.getReminderNotifications());
            break;
        case SETTINGS_HARVEST_BUTTON:
            UserGameSettings.setHarvestNotifications(!UserGameSettings.getHarvestNotifications());
            break;
        case TERMS_BUTTON:
            deactivate();
            // Hands a support web address to the platform through intentSender after deactivating
            // the popup.
            KiwiGame.intentSender.launchUri("http://support.example");
            break;
        case QA_CONSOLE_BUTTON:
            PopupGroup.addPopUp(new QAConsole());
            stash(true);
            break;
        default:
            break;
        }
    }

    /**
     * Keeps the parent's texture list and adds the row background and the disabled-button texture,
     * which SettingsItem rows and the QA button draw with.
     */
    @Override
    protected void pushRequiredTextureAssets() {
        super.pushRequiredTextureAssets();
        setRequiredAsset(UiAsset.SETTINGS_ROW.getAsset(), UiAsset.BUTTON_BASE_D.getAsset());
    }
    
    /**
     * A single settings row: a left-aligned label over the row background and a right-aligned
     * button. It keeps the parent listener so a button click can be handled locally first and then
     * reported upward.
     */
    private class SettingsItem extends Container implements IClickListener {

        IClickListener superListener;
        TextButton button;
        
        public SettingsItem(String text, WidgetId id, IClickListener _listener, boolean isOn,String buttonText) {
            super(UiAsset.SETTINGS_ROW, id);            
            addLabel(text, (Label.LabelStyle)(KiwiGame.getSkin().getStyle(LabelStyleName.SETTINGS_ITEM.getName(), Label.LabelStyle.class))).left().padLeft(Config.SETTINGS_ITEM_LEFT_PADDING).padBottom(Config.scale(5));
            // Sets a flag on the shared skin returned by KiwiGame.getSkin(); it stays set after
            // this row is built, for any later lookups on that skin.
            KiwiGame.getSkin().useOrigFont=true;
            TextButton.TextButtonStyle style;
            if(buttonText==null)
           {
               style = KiwiGame.getSkin().getStyle(Config.SETTINGS_BUTTON, TextButton.TextButtonStyle.class);
           }else{
               style=KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMWHITE);
           }
            Cell<com.badlogic.gdx.scenes.scene2d.ui.Button> cell;
            // The social-logout and language ids get a button that cannot be touched and fades to
            // 0.3 alpha over 0.05 seconds. The social button's caption follows isOn ("DisConnect"
            // or "Connect"), and the language button shows the row text. Otherwise a null
            // buttonText gives an ON/OFF button with id SETTINGS_BUTTON, and a non-null one gives
            // a SETTINGS_TEXT_BUTTON whose textures are BUTTON_BASE when on and BUTTON_BASE_D when
            // off.
            if(WidgetId.SETTINGS_SOCIAL_LOGOUT_BUTTON==id){
                 style = KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMWHITE);
                 cell = addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE_D,UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D, WidgetId.SETTINGS_SOCIAL, isOn?"DisConnect":"Connect", style).right().expand().padRight(Config.SETTINGS_ITEM_BUTTON_RIGHT_PADDING).padTop(Config.scale(0));
                 button = (TextButton)cell.getWidget();
                 button.touchable = false;
                 button.action(FadeTo.$(0.3f, 0.05f));
            }else if(WidgetId.SETTINGS_LANGUAGE_BUTTON==id){
                style = KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMWHITE);
                cell = addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE_D,UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_D, WidgetId.SETTINGS_LANGUAGE_BUTTON, text, style).right().expand().padRight(Config.SETTINGS_ITEM_BUTTON_RIGHT_PADDING).padTop(Config.scale(0));
                button = (TextButton)cell.getWidget();
                button.touchable = false;
                button.action(FadeTo.$(0.3f, 0.05f));
            }else if(buttonText==null){
                 cell = addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, UiAsset.BUTTON_BASE_D, WidgetId.SETTINGS_BUTTON, isOn?"ON":"OFF", style).right().expand().padRight(Config.SETTINGS_ITEM_BUTTON_RIGHT_PADDING).padTop(Config.scale(0));
            }else{
                UiAsset uiAsset;
                if(isOn){
                    uiAsset=UiAsset.BUTTON_BASE;
                }else{
                    uiAsset = UiAsset.BUTTON_BASE_D; 
                }
                 cell = addTextButton(ButtonSize.MEDIUM, uiAsset, uiAsset, uiAsset, WidgetId.SETTINGS_TEXT_BUTTON, buttonText, style).right().expand().padRight(Config.SETTINGS_ITEM_BUTTON_RIGHT_PADDING).padTop(Config.scale(0));
            }
            button = (TextButton)cell.getWidget();
            // The final style sets up, down and checked to the same BUTTON_BASE patch, so a
            // pressed or checked button looks like an idle one and only the caption shows state.
            TextButton.TextButtonStyle tStyle = UiUtility.cloneTextButtonStyle(style);
            tStyle.up = UiAsset.BUTTON_BASE.getPatch();
            tStyle.down = UiAsset.BUTTON_BASE.getPatch();
            tStyle.checked = UiAsset.BUTTON_BASE.getPatch();
            // The checked state is set before the style swap, so an on row starts checked,
            // matching its "ON" caption.
            if(isOn){
                button.setChecked(true);
            }
            button.setStyle(tStyle);
            button = (TextButton)cell.getWidget();
            button.getCells().get(0).padBottom(Config.scale(5)).expand().center();
            setListener(this);            
            superListener = _listener;
        }
        
        /**
         * An ON/OFF click first rewrites the caption and then falls through, so both button kinds
         * report WidgetId.getValue(name), the id derived from this row's name, to the parent
         * popup. The parent then flips the stored setting.
         */
        @Override
        public void click(WidgetId widgetId) {
            switch (widgetId) {
            case SETTINGS_BUTTON:
                toggleOnOffButton();
                // falls through to notify the parent listener
            case SETTINGS_TEXT_BUTTON:
                superListener.click(WidgetId.getValue(name));
                break;
            default:
                break;
            }
        }

        /**
         * The caption follows the button's checked state at the moment of the call: checked gives
         * "ON", unchecked gives "OFF".
         */
        private void toggleOnOffButton() {
            if(button.isChecked()){
                button.setText("ON");
            }else {
                button.setText("OFF");
            }
        }

        /**
         * Both focus hooks are required by IClickListener and do nothing for a row.
         */
        @Override
        public void unfocus() {            
        }

        @Override
        public void focus() {            
        }
    }
}
