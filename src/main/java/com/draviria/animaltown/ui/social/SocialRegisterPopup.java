/*
 * Collects a user ID for social registration, checks it on the client and then checks it with the
 * server. The popup builds a button that opens the platform text input dialog.
 * RegisterTextInputListener strips, trims and screens the typed text, writes it onto the button,
 * and enables or disables the confirm button. Confirm sends the ID to ServerApi for validation
 * with this popup as the callback, and onGameServerResponse either hands over to the profile
 * picture popup or switches to retry wording. The static fields isRetry, enteredId and triedKiwiId
 * are shared by all instances and outlive any single popup.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.backend.GameResponse;
import com.draviria.backend.GameServerNotifier;
import com.draviria.social.BaseSocialNetwork;
import com.draviria.social.data.InappropriateNames;
import com.draviria.social.data.SocialUser;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialRegisterPopup extends PopUp implements GameServerNotifier {
    /**
     * Passed on to the profile picture popup after a valid ID; server replies go to this popup
     * itself, not to this notifier.
     */
    private GameServerNotifier notifier;
    // Widgets
    VerticalContainer mainContainer;
    Container loginAndAnnouncer;
    Container loginContainer;
    Cell<Button> confirmCell;
    Cell<Button> registerCell;
    private Label loginLabel;
    /**
     * Read only in initializeLayout, so it must be set before the constructor runs to get the
     * retry text and prefilled ID; it is cleared on close and on a valid server reply.
     */
    public static boolean isRetry = false;
    /**
     * Last entered ID text; set by the input listener and cleared on close or on an invalid server
     * reply.
     */
    public static String enteredId = "";
    public static String triedKiwiId = "";
    
    /**
     * The layout is built before the notifier is stored, so initializeLayout must not rely on it.
     */
    public SocialRegisterPopup(GameServerNotifier notifier) {
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.KIWI_REGISTER_POPUP);
        initializeLayout();
        this.notifier = notifier;
        setListener(this);
    }

    @Override
    protected void pushRequiredTextureAssets() {
    }

    public void initializeLayout() {
        Cell<Container> titleAndCloseContainer = initTitleAndCloseButton(UiText.REGISTER_USER_POPUP_TITLE.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_22_WHITE), UiAsset.CLOSE_BUTTON_SMALL, UiAsset.CLOSE_BUTTON_SMALL_H, false).padTop(Config.scale(-10));
        titleAndCloseContainer.expand(true, false);
        titleAndCloseContainer.padRight(Config.scale(0)).padTop(Config.scale(-3));
        Cell<Button> btn = titleAndCloseContainer.getWidget().getCell(WidgetId.CLOSE_BUTTON);
        btn.padLeft(Config.scale(-35));
        mainContainer = new VerticalContainer();
        loginAndAnnouncer = new Container();
        loginContainer = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_SMALL2);
        loginContainer.size(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_SMALL2.getWidth(), InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_SMALL2.getHeight());
        // Prefills the input button with the last tried ID only on a retry; otherwise it starts
        // empty.
        String defaultId ;
        if(isRetry){
        	defaultId = triedKiwiId;
        } else {
        	defaultId = "";
        }
        
        // The ID lives as the text of this button, and that text is what confirm later sends.
        registerCell = loginContainer.addTextButton(UiAsset.SEARCH_TEXT_BUTTON, UiAsset.SEARCH_TEXT_BUTTON, WidgetId.SOCIAL_KIWI_REGISTER_INPUT_BUTTON,
        		defaultId, KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_DARKBROWN),false).padTop(Config.scale(40)).padLeft(Config.scale(60));
        if(isRetry){
        	// Show retry instructions here
        	loginLabel = new Label(UiText.SOCIAL_REGISTER_RETRY_INSTRUCTION.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_WHITE));
        } else {
        	loginLabel = new Label(UiText.SOCIAL_REGISTER_INSTRUCTION.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_WHITE));
        }
        
        loginContainer.add(loginLabel).padTop(Config.scale(10)).padLeft(Config.scale(65));
        TextureAssetImage image = new TextureAssetImage(UiAsset.JAM_POPUP_ANNOUNCER);
        image.scaleY = 0.75f;
        image.scaleX = 0.75f;
       
        // The announcer image and login panel are placed absolutely inside loginAndAnnouncer, so
        // their positions are set by hand rather than by the table layout.
        image.x = Config.scale(-230);
        image.y = Config.scale(-300);
        loginAndAnnouncer.addActor(image);
        loginContainer.x = Config.scale(-125);
        loginContainer.y = Config.scale(-240);
        loginAndAnnouncer.addActor(loginContainer);
        mainContainer.add(loginAndAnnouncer);
        mainContainer.setListener(this);
        loginContainer.setListener(this);
        confirmCell = mainContainer.addTextButton(ButtonSize.MEDIUM_MEDIUMLARGE, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H, WidgetId.SOCIAL_REGISTER_CONFIRM_BUTTON, UiText.CONFIRM.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.RATE_APP_POPUP_BUTTON), true).expand().padBottom(Config.scale(-538)).padRight(Config.scale(-30));
        this.add(mainContainer);
        confirmCell.padLeft(Config.scale(35));
        // Confirm starts disabled and is enabled only by the input listener once an entered ID
        // passes its checks.
        mainContainer.disableButton(WidgetId.SOCIAL_REGISTER_CONFIRM_BUTTON);
    }

    @Override
    public void click(WidgetId widgetId) {
        switch (widgetId) {
        case SOCIAL_KIWI_REGISTER_INPUT_BUTTON:
            // A new listener is made on each tap, bound to the current button and containers.
            RegisterTextInputListener listener = new RegisterTextInputListener((TextButton)registerCell.getWidget(), mainContainer, loginContainer);
            String defaultId = "";
            // The current button text becomes the dialog's default, so an edit starts from the
            // last value.
            if(((TextButton)registerCell.getWidget()).getText().length() > 0){
            	defaultId = ((TextButton)registerCell.getWidget()).getText().toString();
            }
            // The dialog is asynchronous; the listener's input method runs later, after this case
            // has returned, and then overwrites enteredId.
            Gdx.input.getTextInput(listener, "Enter Your User ID", defaultId);
            enteredId = defaultId;
            
            break;
        case CLOSE_BUTTON:
        	// Closing resets the shared retry state and shows the register button on the stage
        	// again, if the stage has one.
        	isRetry = false;
        	enteredId = "";
            Actor actor = KiwiGame.uiStage.getWidget(WidgetId.SOCIAL_REGISTER_BUTTON);
            if (actor != null) {
                actor.visible = true;
            }
            BaseSocialNetwork.onRequestCancel();
            break;
        case SOCIAL_REGISTER_CONFIRM_BUTTON:
        	// Any running request indicator is cancelled first; a new one starts only when the ID
        	// is long enough to send.
        	BaseSocialNetwork.onRequestCancel();
        	String kiwiId = ((TextButton)registerCell.getWidget()).getText().toString();
        	// Same 6-character minimum as the input listener; shorter text opens the min-length
        	// popup and sends nothing.
        	if(kiwiId.length() < 6){
        		PopupGroup.addPopUp(new InappropriateNamePopup(UiText.REGISTER_KIWIID_MIN_LENGTH, loginContainer));
        	}
        	else{
        	// After sending, confirm is made untouchable so it cannot be pressed while waiting; an
        	// invalid reply makes it touchable again.
        	BaseSocialNetwork.onRequestStart();
            //Get server response
            ServerApi.SocialServerApi.validateKiwiId(kiwiId, (GameServerNotifier)this);
            //as kiwi id is confirmed later onGameServerResponse callback will handle valid/invalid response

            ((TextButton)confirmCell.getWidget()).touchable = false;
        	}
            break;
        }
        // The parent click handling runs for every widget, including close, after the cases above.
        super.click(widgetId);
    }

    /**
     * Cleans the text typed in the dialog and decides whether confirm may be pressed.
     */
    public static class RegisterTextInputListener implements Input.TextInputListener{
        private TextButton button;
        private Container confirmButtonContainer;
        private Container loginContainer;

        public RegisterTextInputListener(TextButton b, Container mainContainer, Container loginContainer){
            button = b;
            confirmButtonContainer = mainContainer;
            this.loginContainer = loginContainer;
        }
        @Override
        public void input(String text) {
        	// Removing invalid characters from the kiwi id before sending the request to server.
        	String finalText = text.replaceAll("\"", "");
        	finalText.replaceAll("\\s+", "");
        	//replacing special chars
        	finalText = finalText.replaceAll("[^a-zA-Z0-9]", "");
        	if(finalText.length() > 14){
        		finalText = finalText.substring(0,14);
        	}
        	else if(finalText.length() < 6){
        		// Text under 6 characters, such as ab#c reduced to abc, is still shown on the
        		// button, but confirm is disabled and the min-length popup opens.
        		PopupGroup.addPopUp(new InappropriateNamePopup(UiText.REGISTER_KIWIID_MIN_LENGTH, loginContainer));
        		button.setText(finalText);
        		SocialRegisterPopup.enteredId = finalText;
        		confirmButtonContainer.disableButton(WidgetId.SOCIAL_REGISTER_CONFIRM_BUTTON);
        		return;
        	}
           // An inappropriate name leaves the button text and enteredId unchanged and disables
           // confirm; only a name that passes updates both and enables confirm.
           boolean isInappropriate = InappropriateNames.isInappropriate(finalText);
           if(isInappropriate){
               PopupGroup.addPopUp(new InappropriateNamePopup(UiText.INAPPROPRIATE_NAME_DESCRIPTION, loginContainer));
               confirmButtonContainer.disableButton(WidgetId.SOCIAL_REGISTER_CONFIRM_BUTTON);
           }else {
               button.setText(finalText);
               SocialRegisterPopup.enteredId = finalText;
               confirmButtonContainer.enableButton(WidgetId.SOCIAL_REGISTER_CONFIRM_BUTTON);
           }
        }

        @Override
        public void canceled() {
            // Do nothing
        }
        
    }
    @Override
    public String updateUserAssetIdInUrl(String assetUrl) {
        return assetUrl;
    }

    /**
     * The reply's itemId carries a JSON object with an id and a valid flag; the flag counts as
     * valid when it equals true, ignoring case.
     */
    @Override
    public void onGameServerResponse(GameResponse response) {
        try{
            String info = response.itemId;
            JSONObject responseObj = new JSONObject(info);
            final String suggestedId = responseObj.getString("id");
            String validity = responseObj.getString("valid");
            BaseSocialNetwork.onRequestFinish();
            if(validity.compareToIgnoreCase("true") == 0){
            	// On a valid ID, the current user ID is parsed as a long and paired with the id
            	// field from the reply.
            	final SocialUser user = new SocialUser(Long.parseLong(User.getUserId()), "kiwi", null, suggestedId);
            	// Opening the profile picture popup is handed to KiwiGame.setRunnable rather than
            	// done inline, and it receives the notifier given to this popup's constructor.
            	KiwiGame.setRunnable(new Runnable(){
            		@Override
            		public void run(){
            			PopupGroup.addPopUp(new SocialProfilePicPopup(user, notifier));
            		}
            	});
                stash(false);
                isRetry = false;
            }
            else{
                // On an invalid ID, the instructions switch to the retry text and enteredId is
                // cleared; confirm becomes touchable but stays disabled until a new ID passes the
                // input checks.
                loginLabel.setText(UiText.SOCIAL_REGISTER_RETRY_INSTRUCTION.getText());
                ((TextButton)confirmCell.getWidget()).touchable = true;
                mainContainer.disableButton(WidgetId.SOCIAL_REGISTER_CONFIRM_BUTTON);
                enteredId = "";
            }
        }
        catch(JSONException e){
            // A reply without the expected fields only stops the request indicator.
            BaseSocialNetwork.onRequestFinish();
        }
    }

    @Override
    public void onGameServerRequestFailure() {
        // A failed request only stops the request indicator.
        BaseSocialNetwork.onRequestFinish();
    }
}
