/*
 * Builds a shop-style tile for one social gift that can turn over like a card. initializeLayout
 * looks up the player's UserSocialGift record by the gift's name and type and stores it before
 * building the inner group, because both faces read its available and currentCount fields. The
 * front face shows the description, the gift image, a flip button, the remaining count and a SEND
 * button; the back face shows a longer description and an OK button. animate shrinks and slides
 * the group, and its completion callback swaps the faces and plays the reverse motion. An
 * available value of -1 selects the variant without a count or limit.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.db.social.SocialGift;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.TimerListenter;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserSocialGift;
import com.draviria.animaltown.util.Utility;

public class SocialGiftWidget extends SocialWidget.SocialContentWidget<SocialGift> {

	public SocialGIFTWidgetGroup giftGroup;
	public UserSocialGift userSocialGift;

	public SocialGiftWidget(SocialGift target) {
		super(UiAsset.SHOP_ITEM_TILE, target, WidgetId.SOCIAL_GIFT_TILE);
	}

	/**
	 * Re-reads the gift record on every call, but creates the inner group only when giftGroup is
	 * null, so repeated layout calls do not stack duplicate groups.
	 */
	protected void initializeLayout(){

		UserSocialGift userSocialGift = this.userSocialGift;
		userSocialGift = UserSocialGift.getuserSocialGift(target.name, target.type);
		// Must be assigned before the group is constructed, since its constructor reads
		// parentWidget.userSocialGift right away.
		this.userSocialGift = userSocialGift;

		if (giftGroup == null) {
			giftGroup = new SocialGIFTWidgetGroup(this);
			addActor(giftGroup);
		}
	}
	
	class SocialGIFTWidgetGroup extends Group implements OnActionCompleted, TimerListenter {

		/**
		 * False while the front face is attached; flip toggles it in step with the swap.
		 */
		boolean flipped = false;
		Container front;
		Container back;
		Action moveAction;
		Label descLabel;
		private Button sendButton;
		private SocialGiftWidget parentWidget;

		public SocialGIFTWidgetGroup(SocialGiftWidget parentWidget) {
			this.parentWidget = parentWidget;
			initializeLayout();
		}

		/**
		 * Both faces get the same size and position so that swapping them looks like the same card
		 * turning over. Only the front is attached here; the back stays detached until flip. Both
		 * faces forward their button events to the outer widget.
		 */
		public void initializeLayout(){

			front = new Container(Config.scale(170), Config.scale(170));
			front.x = Config.scale(14);
			front.y = Config.scale(77);

			back = new Container(Config.scale(170), Config.scale(170));
			back.x = Config.scale(14);
			back.y = Config.scale(77);

			initializeFrontView(front);
			initializeBackView(back);

			back.setListener(parentWidget);
			front.setListener(parentWidget);

			addActor(front);
		}
		
		private void initializeFrontView(Container front) {

			Label label = new Label(parentWidget.target.getDescription(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_DARK_BROWN));
			label.setAlignment(1, 1);

			front.add(label).width(UiAsset.SPECIAL_ITEM_BG.getWidth()/2).expand().top().padTop(Config.scale(-30));
			
			parentWidget.target.getMarketAsset().load();
			TextureAssetImage tImage = new TextureAssetImage(parentWidget.target.getMarketAsset());

			// A width of 0 is replaced by a default so that centring still works; for example, a
			// background 200 wide and an image 120 wide give x = (200 - 120) / 2 = 40.
			float width =  parentWidget.target.getMarketAsset().getWidth();
			if(width == 0){
				width = Config.DEFAULT_SOCIAL_GIFT_WIDTH;
			}
			
			switch(parentWidget.target.getSocialGiftType()){
			case COLLECTABLE:
				tImage.x = (UiAsset.SPECIAL_ITEM_BG.getWidth()-width)/2;
				if(parentWidget.userSocialGift.available != -1){
					tImage.y = Config.scale(50);
				}else{
					tImage.y = Config.scale(50);
				}
				front.addActor(tImage);
				break;
			case RESOURCE:
				tImage.x = (UiAsset.SPECIAL_ITEM_BG.getWidth()-width)/2;
				tImage.y = Config.scale(5);
				front.addActor(tImage);
				break;
			default:
				break;
			}

			front.row();
			// The top padding of the flip button differs depending on whether the count row below
			// is present.
			if(parentWidget.userSocialGift.available != -1)
				front.addImageButton(UiAsset.FLIP_BUTTON, UiAsset.FLIP_BUTTON, SocialGiftWidget.this.widgetId).top().padTop(Config.scale(-40)).right().padRight(Config.scale(-5));
			else
				front.addImageButton(UiAsset.FLIP_BUTTON, UiAsset.FLIP_BUTTON, SocialGiftWidget.this.widgetId).top().padTop(Config.scale(-75)).right().padRight(Config.scale(-5));
			
			front.row();
			// Remaining gifts; for example, available 5 and currentCount 5 give 0, which selects
			// the greyed SEND art below.
			int available_count = parentWidget.userSocialGift.available - parentWidget.userSocialGift.currentCount;
			if(parentWidget.userSocialGift.available != -1){
				descLabel = new Label(UiText.AVAILABLE.getText() + available_count, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_16_DARK_BROWN));
				descLabel.setAlignment(4, 4);
				front.add(descLabel).width(UiAsset.SPECIAL_ITEM_BG.getWidth()/2).expand().bottom().padBottom(Config.scale(-40));
				front.row();
			}
			
			// The -1 check keeps the no-limit variant on the normal button even though its
			// subtraction yields a meaningless number.
			if(available_count <= 0 && parentWidget.userSocialGift.available != -1){
				
				front.addTextButton(UiAsset.SOCIAL_TILE_BUTTON_D, UiAsset.SOCIAL_TILE_BUTTON_D, WidgetId.SOCIAL_SEND_GIFT_BUTTON, UiText.SEND.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE),true).bottom().padBottom(Config.scale(-50)).expand().padLeft(0);
			}else{
				front.addTextButton(UiAsset.SOCIAL_TILE_BUTTON, UiAsset.SOCIAL_TILE_BUTTON, WidgetId.SOCIAL_SEND_GIFT_BUTTON, UiText.SEND.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE),true).bottom().padBottom(Config.scale(-50)).expand().padLeft(0);
			
			}

			front.setListener(parentWidget);
			addActor(front);
		}

		private void initializeBackView(Container back) {

			Label label = new Label(parentWidget.target.getDescription(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_DARK_BROWN));
			label.setAlignment(1, 1);

			back.add(label).width(UiAsset.SPECIAL_ITEM_BG.getWidth()/2).expand().top().padTop(Config.scale(-30));
			
			back.row();

			// With available -1 the text wraps the description in a fixed header and footer.
			// Otherwise it names the allowed count and the upper-cased gift name, and only the
			// header goes through IntlTranslation.
			if(parentWidget.userSocialGift.available == -1){	
				descLabel = new Label( UiText.SOCIAL_OLDCOLLECTABLE_DESCRIPTION_HEADER.getText() + parentWidget.target.getDescription() + UiText.SOCIAL_OLDCOLLECTABLE_DESCRIPTION_FOOTER.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_16_DARK_BROWN));
				descLabel.setAlignment(1, 1);
				descLabel.setWrap(true);
				back.add(descLabel).width((UiAsset.SPECIAL_ITEM_BG.getWidth())-Config.scale(15)).expand().center();
			}
			else{
				descLabel = new Label( IntlTranslation.getTranslation(UiText.SOCIAL_NEWCOLLECTABLE_DESCRIPTION_HEADER.getText()) + " "+parentWidget.userSocialGift.available + " " + Utility.toUpperCase(parentWidget.target.getName()) + UiText.SOCIAL_NEWCOLLECTABLE_DESCRIPTION_FOOTER.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_16_DARK_BROWN));
				descLabel.setAlignment(1, 1);
				descLabel.setWrap(true);
				back.add(descLabel).width((UiAsset.SPECIAL_ITEM_BG.getWidth())-Config.scale(15)).expand().center();
			}

			back.row();
			// The OK button carries the FLIP_BUTTON id, so the outer widget's listener treats it
			// like the front's flip button and turns the card back.
			back.addTextButton(UiAsset.SOCIAL_TILE_BUTTON, UiAsset.SOCIAL_TILE_BUTTON_H, WidgetId.FLIP_BUTTON, UiText.OK.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_WHITE), true).bottom().expand().padBottom(Config.scale(-45));
		}
		
		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {

			// Recomputed on every frame so the tile reacts when the counts change after it was
			// built.
			int available_count = parentWidget.userSocialGift.available - parentWidget.userSocialGift.currentCount;

			super.draw(batch, parentAlpha);

			// Once the button is made untouchable it stays so; nothing here sets touchable back to
			// true.
			if(available_count <= 0 && parentWidget.userSocialGift.available != -1){
				sendButton = (TextButton)front.getWidget(WidgetId.SOCIAL_SEND_GIFT_BUTTON.getName());
				sendButton.touchable = false;
			}
		}

		@Override
		public void notifyTimerUpdate() {
		}

		@Override
		public void endTimer() {
		}
		
		public void animate(){
			// Over 0.15 s the group moves right by the scaled 100 units while its x scale drops to
			// 0.01 and its y scale stays 1, giving the look of a card turning edge-on.
			moveAction = Parallel.$(MoveBy.$(Config.scale(100), 0, 0.15f),ScaleTo.$(0.01f, 1, 0.15f));
			moveAction.setCompletionListener(this);
			this.action(moveAction);
		}

		@Override
		public void completed(Action action) {
			// Faces are swapped at the narrowest point, then the group moves back by the same
			// distance and regains full scale. This second action has no completion listener, so
			// the sequence does not repeat.
			flip();
			moveAction = Parallel.$(MoveBy.$(Config.scale(-100), 0, 0.15f),ScaleTo.$(1, 1, 0.15f));
			this.action(moveAction);
		}
		
		public void flip(){
			if(flipped){
				removeActor(back);
				addActor(front);
			}else{
				removeActor(front);
				addActor(back);
			}
			flipped = !flipped;
		}
	}
}
