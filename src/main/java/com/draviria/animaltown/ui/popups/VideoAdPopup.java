/*
 * Shows a popup that offers a rewarded video. It is a curtain-framed panel with a subtitle, a play
 * button, a reward text button and an exchange-stubs row that shows the user's current count. A
 * play press, when VideoAdManager still reports an ad, clears the panel and runs the
 * curtain-opening sprite animation. draw() then watches the curtain asset, and once its animation
 * is over it starts the video and rebuilds the panel. The curtainOpening flag links click() to
 * draw() so that this hand-off runs once per press, and act() greys out the play button if ad
 * availability is lost while the popup is open.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.ContractActor;
import com.draviria.animaltown.assets.SpriteAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.CustomLabel;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.UiUtility;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.videoad.VideoAdManager;
import com.draviria.events.EventManager;

public class VideoAdPopup extends PopUp {
	Container imageContainer;
	/**
	 * Set by a successful play press and cleared by draw() right after onCurtainOpen() runs, so
	 * the video starts once per press.
	 */
	boolean curtainOpening = false;
	private ContractActor actor;
    /**
     * Ad availability as seen at construction; act() drops it to false the first time availability
     * is lost, so the disabled background is set only once.
     */
    boolean canShowVideo;
    
    /**
     * Shared by curtainImg and curtainImg2, so draw() reads the end of the lower curtain animation
     * from this one asset.
     */
    SpriteAsset curtainAsset;
    SpriteAsset curtainTopAsset;

    /**
     * Animated curtain pieces, built once in the constructor and re-added by openCurtain(); the
     * "2" copies are flipped to form the right-hand half.
     */
    TextureAssetImage curtainImg;
    TextureAssetImage curtainImg2;
    TextureAssetImage curtainTopImg;
    TextureAssetImage curtainTopImg2;
    
	public VideoAdPopup(ContractActor actor) {
		super(UiAsset.BACKGROUND_FULLSCREEN_BLACK, WidgetId.VIDEO_AD_POPUP);
		this.actor = actor;
        // Snapshot compared in act() against live availability.
        canShowVideo = VideoAdManager.getInstance().canShowAd();
        
        String curtainPath = Config.VIDEO_AD_FOLDER + "curtain_anim.txt";
        String curtainTopPath = Config.VIDEO_AD_FOLDER + "curtain_top_anim.txt";

        curtainAsset = SpriteAsset.get(curtainPath, null, 0, 0, 4, false, false);
        curtainTopAsset = SpriteAsset.get(curtainTopPath, null, 0, 0, 4, false, false);
        // Builds the static panel, which does not use the animated curtain images, so they can be
        // created afterward; they must exist before any play press reaches openCurtain().
        initializeLayout();
        
        curtainImg = new TextureAssetImage(curtainAsset);
        curtainImg2 = new TextureAssetImage(curtainAsset);
        curtainImg2.flip();
        curtainTopImg = new TextureAssetImage(curtainTopAsset);
        curtainTopImg2 = new TextureAssetImage(curtainTopAsset);
        curtainTopImg2.flip();
	}

    @Override
    public void click(WidgetId widgetId) {
        switch(widgetId){
        case VIDEO_PLAY_BUTTON:
            // Availability is checked again here because the play image stays tappable even when
            // it shows the disabled background.
            if(VideoAdManager.getInstance().canShowAd()) {
                openCurtain();
                curtainOpening = true; 
                EventManager.logVideoAdEvent(Config.VIDEO_OPEN, User.getLevel(DbResource.Resource.XP), "play_video", getExtraParams(true));
            }
            break;
        case EXCHANGE_STUB_BUTTON:
            // The contract popup opens only when the actor allows contracting, but the exchange
            // press is logged either way.
            if(actor.canContract())
                actor.checkAndAddContractPopUp(actor);
            EventManager.logVideoAdEvent(Config.VIDEO_OPEN, User.getLevel(DbResource.Resource.XP), "exchange", getExtraParams(true));
            break;
        case CLOSE_BUTTON:
            EventManager.logVideoAdEvent(Config.VIDEO_OPEN, User.getLevel(DbResource.Resource.XP), "close", getExtraParams(true));
            stash(false);
            break;
        }
    }
    
	/**
	 * Also called from onCurtainOpen() after clear() has emptied the popup, so it rebuilds
	 * everything: the four static curtain pieces, the title, the close button and the content.
	 */
	public void initializeLayout() {
        TextureAssetImage curtainFirstImg = new TextureAssetImage(UiAsset.CURTAIN_FIRST);
        curtainFirstImg.isAnimating = false;
        // The static left piece sits at y = scale(-40), and its flipped partner starts at width /
        // 2 - scale(113). openCurtain() places the animated pieces at the same spots, so the swap
        // does not shift the curtains.
        curtainFirstImg.y = Config.scale(-40);
        addActor(curtainFirstImg);

        TextureAssetImage curtainFirstImg2 = new TextureAssetImage(UiAsset.CURTAIN_FIRST);
        curtainFirstImg2.isAnimating = false;
        curtainFirstImg2.flip();
        curtainFirstImg2.x = width / 2 - Config.scale(113);
        curtainFirstImg2.y = Config.scale(-40);
        addActor(curtainFirstImg2);

        TextureAssetImage curtainTopFirstImg = new TextureAssetImage(UiAsset.CURTAIN_TOP_FIRST);
        curtainTopFirstImg.isAnimating = false;
        // Top pieces sit at y = scale(350), with the same right-half offset as the lower curtain.
        curtainTopFirstImg.y = Config.scale(350);
        addActor(curtainTopFirstImg);

        TextureAssetImage curtainTopFirstImg2 = new TextureAssetImage(UiAsset.CURTAIN_TOP_FIRST);
        curtainTopFirstImg2.isAnimating = false;
        curtainTopFirstImg2.x = width / 2 - Config.scale(113);
        curtainTopFirstImg2.y = Config.scale(350);
        curtainTopFirstImg2.flip();
        addActor(curtainTopFirstImg2);
        
        String text = UiText.VIDEO_AD_POPUP_TITLE.getText();
        
        // The title sits scale(60) below the top edge, and the close button is placed using width
        // + scale(20).
        initTitleAndCloseButton(text, (int)height - Config.scale(60), 
                (int)width + Config.scale(20), 
                UiAsset.CLOSE_BUTTON_RED, UiAsset.CLOSE_BUTTON_RED_H, LabelStyleName.BOLD_40_CUSTOM_YELLOW2, false);
        
        // Content is built from the actor field, so that field must be set before this runs, as
        // the constructor does.
        initializeContent(actor);
}
	
	/*
	 * The UI has following components:
	 * Row1: A label is added at the center with available space in width
	 * Row2: A Container is added with Play button
	 * Row3: A play video text button with the reward collectable image
	 * Row4: The exchange stubs button and the current stub count
	 */
	private void initializeContent(ContractActor actor){
		
		// Add label to the popup
		Label announcement = new CustomLabel(UiText.VIDEO_AD_POPUP_SUBTITLE.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_24_CUSTOM_YELLOW2), true);
		// Bottom padding of scale(35) separates the subtitle from the play image.
		add(announcement).padBottom(Config.scale(35));
		
		// Add play button to the Popup
		imageContainer = new ImageContainer(UiAsset.PLAY_BUTTON, WidgetId.VIDEO_PLAY_BUTTON);			
		// Set the effective background according to the conditions
		if(VideoAdManager.getInstance().canShowAd())
			imageContainer.setBackground(UiAsset.PLAY_BUTTON);
		else 
			imageContainer.setBackground(UiAsset.PLAY_BUTTON_DISABLED);
		
		add(imageContainer);
		// The popup is the listener; ImageContainer forwards every tap on the play image to it as
		// VIDEO_PLAY_BUTTON, whatever background is showing.
		imageContainer.setListener(this);
		
		Container playVideoCntr = new Container();
		String buttonText;
		// With a positive reward count, each '#' in the translated text becomes the count (3 turns
		// "x#" into "x3"); with zero or less, the '#' is simply removed.
		if(GameParameter.videoAdRewardCount > 0)
			buttonText = IntlTranslation.getTranslation(UiText.VIDEO_AD_BUTTON_TEXT.getText()).replaceAll("#", "" + GameParameter.videoAdRewardCount);
		else {
			 buttonText = IntlTranslation.getTranslation(UiText.VIDEO_AD_BUTTON_TEXT.getText()).replaceAll("#", "");
		}
		

		// The text button reuses VIDEO_PLAY_BUTTON, so tapping the text acts exactly like tapping
		// the play image.
		playVideoCntr.addTextButton(UiAsset.TEXT_BG, UiAsset.TEXT_BG, WidgetId.VIDEO_PLAY_BUTTON, buttonText ,KiwiGame.getSkin().getStyle(TextButtonStyleName.CUSTOM_20_YELLOW2_BUTTON), true);

		// Icon of the collectable earned from the ad, drawn at 40% size at x = scale(260) and
		// dropped scale(52) below the text button.
		Image buttonImage = new TextureAssetImage(AssetHelper.getCollectableById(GameParameter.videoAdCollectable).getSpecialItemAsset());
		buttonImage.scaleX = 0.4f;
		buttonImage.scaleY = 0.4f;
		buttonImage.x = Config.scale(260);
		buttonImage.y = -Config.scale(52);
		playVideoCntr.addActor(buttonImage);
		add(playVideoCntr).padBottom(20);
		
		Container cntr = new Container(); 
                                     
		// The leading spaces in the label leave room for the golden seed icon placed at x =
		// scale(-10) over the button's left end.
		cntr.addTextButton(UiAsset.BUTTON_MEDIUM_LARGE, UiAsset.BUTTON_MEDIUM_LARGE_H, WidgetId.EXCHANGE_STUB_BUTTON, "      " + IntlTranslation.getTranslation(UiText.EXCHANGE_STUBS.getText()), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_20_CUSTOMBROWN), true).padRight(Config.scale(10));
        Image rewardImg = new TextureAssetImage(UiAsset.GOLDEN_SEED_ITEMS);
        rewardImg.scaleY = 0.5f;
        rewardImg.scaleX = 0.5f;
        rewardImg.x = Config.scale(-10);
        rewardImg.y = Config.scale(0);
        cntr.addActor(rewardImg);
        // Needed so EXCHANGE_STUB_BUTTON presses in this row reach click().
        cntr.setListener(this);
        // The stub count gets the same four-space prefix that updateCollectableCount() writes, so
        // the text keeps its place beside the cost icon.
        cntr.addTextButton(UiAsset.MOVIE_STUB_COST_DISPLAY, WidgetId.MOVIE_STUB_BUTTON,"    "+User.getCollectableCount(GameParameter.videoAdCollectable) , UiUtility.cloneTextButtonStyle(KiwiGame.getSkin().getStyle(Config.SHOP_BUY_BUTTON, TextButton.TextButtonStyle.class)), false).padBottom(Config.scale(5)).padRight(Config.scale(13));
        add(cntr).padBottom(Config.scale(10));
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}
	
    public void openCurtain() {
        // Removes the whole panel, title and close button included, so only the curtains show and
        // no popup button can be tapped until onCurtainOpen() rebuilds it.
        clear();
        // Each animated piece takes exactly the position of its static counterpart from
        // initializeLayout(), so the animation starts in place.
        curtainImg.isAnimating = false;
        curtainImg.y = Config.scale(-40);
        addActor(curtainImg);

        curtainImg2.isAnimating = false;
        curtainImg2.x = width / 2 - Config.scale(113);
        curtainImg2.y = Config.scale(-40);
        addActor(curtainImg2);

        curtainTopImg.isAnimating = false;
        curtainTopImg.y = Config.scale(350);
        addActor(curtainTopImg);

        curtainTopImg2.isAnimating = false;
        curtainTopImg2.x = width / 2 - Config.scale(113);
        curtainTopImg2.y = Config.scale(350);
        addActor(curtainTopImg2);
        
        // Playback starts on all four pieces, then isAnimating lets them advance; draw() watches
        // only curtainAsset for the end.
        curtainTopImg.playAnimation(1);
        curtainTopImg2.playAnimation(1);
        curtainImg.playAnimation(1);
        curtainImg2.playAnimation(1);

        curtainTopImg.isAnimating = true;
        curtainTopImg2.isAnimating = true;
        curtainImg.isAnimating = true;
        curtainImg2.isAnimating = true;
    }
	
	/**
	 * Starts the video, then restores the panel that openCurtain() cleared; the rebuild creates a
	 * new imageContainer whose background reflects availability at that moment.
	 */
	void onCurtainOpen(){
        VideoAdManager.getInstance().playVideo();
        initializeLayout();
	}

	@Override
    public void act(float delta) {
        super.act(delta);
        // True only on the first frame where availability turns from true to false. For example,
        // if the popup opened with an ad ready and the ad is then used up, the next act() greys
        // the button and later frames skip this. Availability coming back does not restore the
        // enabled background here.
        if(!VideoAdManager.getInstance().canShowAd() && canShowVideo){
            imageContainer.setBackground(UiAsset.PLAY_BUTTON_DISABLED);
            canShowVideo = false;
        }
    }
	
	public void updateCollectableCount(){
        // The count button is looked up by widget name because no field holds it; while the
        // curtain animation has the panel cleared it is absent, and the update is skipped.
        TextButton button = (TextButton)findActor(WidgetId.MOVIE_STUB_BUTTON.getName());
        if(button != null)
            button.setText("    "+User.getCollectableCount(GameParameter.videoAdCollectable));
    }
    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Requiring curtainOpening keeps the video from starting at the end of an animation that
        // no play press began, and clearing the flag right after makes the hand-off happen once.
        if(curtainAsset.isAnimationOver() && curtainOpening) {
            onCurtainOpen();
            curtainOpening = false;
        }
    }
    
    /**
     * Play image container that forwards any tap, wherever it lands, to its listener as
     * VIDEO_PLAY_BUTTON.
     */
    private class ImageContainer extends Container {
        public ImageContainer(UiAsset uiAsset, WidgetId widgetId) {
            super(uiAsset, widgetId);
        }
        
        @Override
        public void click(Actor actor, float x, float y) {
            IClickListener listener = getListener();
            listener.click(WidgetId.VIDEO_PLAY_BUTTON);
        }
    }
}
