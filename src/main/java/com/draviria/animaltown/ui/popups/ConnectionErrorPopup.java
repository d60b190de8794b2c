/*
 * Shows a connection-error dialog whose title, prompt and single button follow a
 * ConnectionErrorType. The constructor builds the layout and then calls updateConnectionErrorType,
 * which callers also use to switch the type on a live popup; both that method and activate
 * re-enable the button. A click under NETWORK or SERVER_NO_RESPONSE starts a retry: the button is
 * dimmed and made untouchable, the server sync manager resumes, and the retrying flag is set. A
 * click under SERVER_IMPROPER_RESPONSE or MULTI_DEVICE_CONNECTION instead hides the popup through
 * the network monitor and starts the exit thread.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.GameStack;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.Label3D;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.backend.ConnectionErrorType;

public class ConnectionErrorPopup extends PopUp implements IClickListener {

    public ConnectionErrorType connectionErrorType;
    private Label3D title;
    private Label promptLabel;
    private TextButton mainButton;
    /**
     * Set to true when a retry starts and never cleared inside this class, so resetting it is left
     * to callers of setRetrying.
     */
    private boolean isRetrying = false;

    public ConnectionErrorPopup(ConnectionErrorType type) {
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.GAME_CONNECTION_ERROR_POPUP);
        connectionErrorType = type;
        GameStack titleStack = initTitle(UiText.CONNECTION_ERROR.getText(), (int) height - Config.scale(63), (int) width, LabelStyleName.CONNECTION_ERROR_POPUP_TITLE, false);
        // The title label is looked up by name in the stack that initTitle returned and cast to
        // Label3D, so its text can be changed for each error type.
        title = (Label3D) titleStack.findActor(POPUP_TITLE);
        Container announcement = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL);
        announcement.x = Config.scale(193);
        announcement.y = Config.scale(80);
        addActor(announcement);
        promptLabel = new Label(UiText.POPUP_NETWORK_ERROR_DESC.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.ABANDON_TASK_POPUP_DESC));
        promptLabel.setAlignment(1, 1);
        promptLabel.setWrap(true);
        // The text is given a minimum width 50 scaled units narrower than the container and is
        // centered in it.
        announcement.add(promptLabel).minWidth((int) announcement.width - Config.scale(50)).center().expand().padBottom(Config.scale(10)).padLeft(Config.scale(5));

        // foreground(1st layer)
        Image placeHolder = new TextureAssetImage(UiAsset.CONNECTION_ERROR_ANNOUNCER.getAsset());
        placeHolder.scaleY = 0.9f;
        placeHolder.scaleX = 0.9f;
        placeHolder.x = Config.scale(15);
        placeHolder.y = Config.scale(80);
        addActor(placeHolder);

        // buttons
        Container c = new Container();

        Cell<TextButton> mainButtonCell = c.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.CONNECTION_ERROR_MAIN_BUTTON, UiText.RETRY
                .getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.LOST_CONNECTION_BUTTON), true).center();

        mainButton = mainButtonCell.getWidget();
        TextButton buttonTxt = mainButtonCell.getWidget();
        buttonTxt.getCells();
        // Left padding equals an announcer asset's width minus 30 scaled units, which moves the
        // button sideways, away from the foreground image.
        add(c).bottom().expand().padBottom(Config.scale(20)).padLeft(UiAsset.ABANDON_TASK_ANNOUNCER.getWidth() - Config.scale(30));
        c.setListener(this);
        // This call must come after title, mainButton and promptLabel are assigned, because it
        // writes to all three. It also replaces the RETRY text set above with EXIT when the type
        // calls for it.
        updateConnectionErrorType(type);
    }

    @Override
    public boolean activate() {
        enableMainButton();
        return super.activate();
    }

    /**
     * Left empty, so the back key does nothing while this dialog is showing.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
            case CONNECTION_ERROR_MAIN_BUTTON:
                if ((connectionErrorType == ConnectionErrorType.NETWORK) || (connectionErrorType == ConnectionErrorType.SERVER_NO_RESPONSE)) {
                    // Disabling the button first blocks repeated taps from resuming sync again,
                    // until activate or updateConnectionErrorType re-enables it.
                    disableMainButton();
                    KiwiGame.serverSyncManager.resume(true);
                    setRetrying(true);

                } else if ((connectionErrorType == ConnectionErrorType.SERVER_IMPROPER_RESPONSE) || (connectionErrorType == ConnectionErrorType.MULTI_DEVICE_CONNECTION)) {
                    KiwiGame.networkMonitor.hideConnectionErrorPopup();
                    KiwiGame.startExitThread();
                }
                break;
        }
    }

    public void enableMainButton() {
        // Restores touch and fades back to full opacity over 0.05 seconds, undoing
        // disableMainButton.
        mainButton.touchable = true;
        mainButton.action(FadeIn.$(0.05f));
    }

    public void disableMainButton() {
        mainButton.touchable = false;
        // Dims the button to 30% opacity over 0.05 seconds, a visible sign that taps are blocked.
        mainButton.action(FadeTo.$(0.3f, 0.05f));
    }

    public void updateConnectionErrorType(ConnectionErrorType type) {
        connectionErrorType = type;
        // SERVER_NO_RESPONSE and SERVER_IMPROPER_RESPONSE share the server title and description
        // and differ only in RETRY versus EXIT, which matches what click does for each. A type
        // outside these four branches leaves the texts unchanged.
        if (type == ConnectionErrorType.SERVER_NO_RESPONSE) {
            title.setText(UiText.POPUP_SERVER_ERROR_TITLE.getText());
            mainButton.setText(UiText.RETRY.getText());
            promptLabel.setText(UiText.POPUP_SERVER_ERROR_DESC.getText());
        } else if (type == ConnectionErrorType.NETWORK) {
            title.setText(UiText.POPUP_NETWORK_ERROR_TITLE.getText());
            mainButton.setText(UiText.RETRY.getText());
            promptLabel.setText(UiText.POPUP_NETWORK_ERROR_DESC.getText());
        } else if (type == ConnectionErrorType.SERVER_IMPROPER_RESPONSE) {
            title.setText(UiText.POPUP_SERVER_ERROR_TITLE.getText());
            mainButton.setText(UiText.EXIT.getText());
            promptLabel.setText(UiText.POPUP_SERVER_ERROR_DESC.getText());
        } else if (type == ConnectionErrorType.MULTI_DEVICE_CONNECTION) {
            title.setText(UiText.POPUP_SERVER_ERROR_TITLE.getText());
            mainButton.setText(UiText.EXIT.getText());
            promptLabel.setText(UiText.MULTI_DEVICE_CONNECTION_DESC.getText());
        }
        // Runs whatever the type, so a button disabled by a retry becomes usable again when the
        // type is set anew.
        enableMainButton();
    }

    @Override
    protected void pushRequiredTextureAssets() {
        // Lists the plain and BUTTON_BASE_D button textures as assets this popup requires.
        setRequiredAsset(UiAsset.BUTTON_BASE.getAsset(), UiAsset.BUTTON_BASE_D.getAsset());
    }
    
    public boolean isRetrying() {
        return isRetrying;
    }

    public void setRetrying(boolean retrying) {
        isRetrying = retrying;
    }

}
