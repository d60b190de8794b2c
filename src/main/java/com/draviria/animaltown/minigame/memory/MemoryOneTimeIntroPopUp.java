/*
 * Shows an introduction popup for the memory minigame: a dialogue bubble with a title, a wrapped
 * description and a Next button, drawn over an announcer image taken from MemoryGameUIResource.
 * The constructor builds it in a fixed order. The main container comes first because the dialogue
 * is added into it. Next comes the dialogue, then the popup step, which shows the dialogue,
 * inserts the announcer image and re-pads the cells. Pressing Next and pressing back both reach
 * click with YES_BUTTON, which stashes the popup.
 */
package com.draviria.animaltown.minigame.memory;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.OverlayContainer;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;

public class MemoryOneTimeIntroPopUp extends PopUp{
		
		private TextButton nextButton;
		private Label titleLabel;
		private Label descLabel;
		/**
		 * These cells are kept so that initializePopup can change the description and button
		 * padding after the dialogue is built.
		 */
		Cell<Label> descLabelCell;
		Cell<Button> nextButtonCell;
		Cell<Label> titleLabelCell;
		TextureAssetImage questDialogAsset;
		VerticalContainer dialogTable;
		private OverlayContainer mainContainer;
		private MemoryGameUIResource uiResource;
		Group dialogGroup; 
		 
		public MemoryOneTimeIntroPopUp(WidgetId widgetId, MemoryGameUIResource uiResource) {
			
			// Sized to the full-screen background, so the popup spans the whole viewport.
			super(UiAsset.BACKGROUND_FULLSCREEN.getWidth(), UiAsset.BACKGROUND_FULLSCREEN.getHeight(), widgetId);
			this.uiResource = uiResource;
			
			TextureAssetImage dialogueBubbleImage = new TextureAssetImage(UiAsset.QUEST_INTRO_DIALOQUE.getAsset());
	        
	        setRequiredImage(dialogueBubbleImage);
			
			initializeMainContainer();
			
	        initializeDialogueBox();
	        
	        initializePopup();
		
	}
		
		private void initializeDialogueBox() {
			questDialogAsset = new TextureAssetImage(UiAsset.QUEST_INTRO_DIALOQUE.getAsset());
			dialogTable = new VerticalContainer(Config.scale(409.0), Config.scale(279.0));
			dialogTable.addActor(questDialogAsset);
			// Hidden while it is filled; initializePopup makes it visible after the announcer
			// image is in place.
			dialogTable.visible = false;
			
			Label.LabelStyle descStyle = KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_22_WHITE);
			
			// add text on the dialogue bubble
	        titleLabel = new Label(UiText.MEMORY_INTRO_POPUP_TITLE.getText(), descStyle);
	        titleLabel.setAlignment(1, 2);
	        titleLabelCell = dialogTable.add(titleLabel).expand().center()
	        		.padLeft(Config.scale(20.0)).padRight(Config.scale(20.0)).padTop(Config.scale(10.0));
	        // The width is the container width truncated to int, minus 60 scaled units. With a
	        // 409-wide container and Config.scale returning its argument, this gives 349, and the
	        // description below gets 329.
	        titleLabelCell.width((int)dialogTable.width - Config.scale(60.0));

	        descLabel = new Label(UiText.MEMORY_BEFORE_INTRO_DESC.getText(), descStyle);
	        // Wrapping breaks lines against the fixed cell width set just below, so the text stays
	        // inside the bubble.
	        descLabel.setWrap(true); 
	        descLabel.setAlignment(4, 2);
	        descLabelCell = dialogTable.add(descLabel).expand().center()
	        		.padLeft(Config.scale(20.0)).padRight(Config.scale(20.0)).padTop(Config.scale(15.0));
	        descLabelCell.width((int)dialogTable.width - Config.scale(80.0));

	        //add next button on the dialogue bubble
	        
	        TextButton.TextButtonStyle nextButtonStyle = KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_18_CUSTOMBROWN, true);
	        nextButtonCell = dialogTable.addTextButton(UiAsset.BUTTON_MID, UiAsset.BUTTON_MID_H,
	        		WidgetId.YES_BUTTON, UiText.NEXT.getText(), nextButtonStyle, true)
	        		.expand().center().bottom()
	        		.padBottom(Config.scale(22.0)).padLeft(Config.scale(20.0)).padRight(Config.scale(0.0));
	        // The cell is typed for Button, so this cast relies on addTextButton having created a
	        // TextButton.
	        nextButton = (TextButton) nextButtonCell.getWidget();
	        ((Cell) nextButton.getCells().get(0)).padBottom(Config.scale(4.0));

	        // The button carries WidgetId.YES_BUTTON, and with this popup as listener it reaches
	        // click.
	        dialogTable.setListener(this);
	        mainContainer.add(dialogTable, Config.scale(250.0), Config.scale(132.0));
			
		}
	
		private void initializeMainContainer() {
			mainContainer = new OverlayContainer();
			mainContainer.size(Config.UI_VIEWPORT_WIDTH, Config.UI_VIEWPORT_HEIGHT);
			add(mainContainer).expand().bottom().left();
		}
	
		private void initializePopup() {
			dialogTable.visible = true;
			dialogGroup = new Group();
			dialogGroup.visible = true;
			addActor(dialogGroup);
			//get asset and set it as required image
	       
			GameAssetManager.TextureAsset announcer = uiResource.getUiAsset(MemoryGameConfig.MEMORY_BEFORE_INTRO_POPUP).getAsset();
			setRequiredAsset(announcer);
			// Inserted before mainContainer in child order, so the image draws beneath the dialogue.
			// mainContainer must already be added to serve as the anchor.
			addActorBefore(mainContainer, new TextureAssetImage(announcer));

			// Overrides the earlier padding: the description's right padding drops from 20 to 0
			// scaled units, and the button keeps a left padding of 20 and a right padding of 0.
			descLabelCell.padLeft(Config.scale(20.0)).padRight(Config.scale(0.0));
	        nextButtonCell.padLeft(Config.scale(20.0)).padRight(Config.scale(0.0));
		}

		@Override
		protected void pushRequiredTextureAssets() {
	
		}
		@Override
	    public void click(WidgetId widgetId) {
	        // Only YES_BUTTON reacts; any other id is ignored.
	        switch (widgetId) {
	        case YES_BUTTON:
	            stash(false);
	            break;
	        default:
	            break;
	        }
	    }
	     
	    /**
	     * The back key acts exactly like pressing Next.
	     */
	    @Override
	    public void onBackPressed() {
	        click(WidgetId.YES_BUTTON);
	    }
	
}
