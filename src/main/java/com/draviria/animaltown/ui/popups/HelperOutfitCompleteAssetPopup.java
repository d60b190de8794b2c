/*
 * Shows the collectable items a helper outfit needs. initializePopup derives the title from the
 * translated asset name, then stacks one CollectableItemView row per collectable inside a brown
 * inset window. It then places a confirm button at the bottom. Each row compares the quantity
 * required by the asset's last state with the count the user owns, and shows either
 * "current/required" or a complete stamp. Tapping a row lifts and squashes it; at the midpoint the
 * front (name and status) is swapped with the back (wrapped description), and the row animates
 * back. The close and confirm buttons both only stash the pop-up.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.HelperActor;
import com.draviria.animaltown.assets.GameAssetManager.TextureAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetStateCollectable;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.GameStack;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.UiUtility;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HelperOutfitCompleteAssetPopup extends PopUp implements IClickListener{


	HelperActor actor;
	Asset backedAsset;
	protected Cell<Button> mainButton;
	protected Label titleLabel;
	protected List<CollectableItemView> collectableItemsViewList = new ArrayList<CollectableItemView>();

	public HelperOutfitCompleteAssetPopup(Asset backedAsset, HelperActor actor) 
	{
		// The widget id carries the helper actor's name as a suffix.
		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.COMPLETE_BUILDING_POPUP.setSuffix(actor.name));
		this.actor = actor;
		this.backedAsset = backedAsset;

		initializePopup();
	}

	protected void initializePopup() {

		// The translated name is split on ':'. "X:Y" shows "Y", a name without a colon shows
		// whole, and a name with two or more colons shows only its first part.
		String[] helperName= IntlTranslation.getTranslation(backedAsset.name).split(":");
		String displayName;
		if(helperName.length ==2)
			displayName= helperName[1];
		else
			displayName=helperName[0];
		GameStack titleStack =  initTitleAndCloseButton(displayName.toUpperCase(), Config.scale(317), (int)width, UiAsset.CLOSE_BUTTON_SMALL,UiAsset.CLOSE_BUTTON_SMALL_H, LabelStyleName.COMPLETE_ASSET_TITLE, true);
		getCell(WidgetId.CLOSE_BUTTON).padTop(Config.scale(10)).padRight(Config.scale(17));
		// Keeps the title label found under POPUP_TITLE in the title stack.
		titleLabel = ((Label)titleStack.findActor(POPUP_TITLE));


		VerticalContainer vContainer = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM);
		// Centred horizontally, shifted 1 scaled pixel left, with its bottom 82 scaled pixels up
		// to leave room for the button.
		vContainer.x = (width - vContainer.width)/2 -Config.scale(1);
		vContainer.y = Config.scale(82);
		addActor(vContainer);
		
		// Rows are built before the button, so collectableItemsViewList is filled by the time
		// initializePopup returns.
		showCollectableItemsView(vContainer);

		mainButton= addTextButton(ButtonSize.XXLARGE, UiAsset.BUTTON_BASE,UiAsset.BUTTON_BASE_H, WidgetId.COMPLETE_ASSET_BUTTON,  UiText.BUY_OUTFIT_CONFIRM.getText(),
				UiUtility.cloneTextButtonStyle(KiwiGame.getSkin().getStyle(TextButtonStyleName.COMPLETE_ASSET_SUB_BUTTON_LABEL)),true);
		// The confirm button is anchored to the bottom of the pop-up's layout.
		mainButton.expand().bottom().padBottom(Config.scale(23)).padRight(Config.scale(8)).expand();

	}

	protected void showCollectableItemsView(Container vContainer)
	{
		Collection<AssetStateCollectable> collectables = backedAsset.getLastState().getAllCollectables(1);
		   
		// Rows run top-down, starting one tile height plus 10 below the container's top and
		// stepping down 75 each. At scale 1, a 300-high container and 70-high tiles give rows at y
		// 220, 145, 70.
		int y = (int) vContainer.height - UiAsset.BACKGROUND_TILE_ITEM_SMALL.getHeight() - Config.scale(10);
		int x = Config.scale(8);
		for(AssetStateCollectable collectableItem : collectables)
		{
			CollectableItemView itemView = new CollectableItemView(collectableItem,this);
			collectableItemsViewList.add(itemView);
			itemView.x = x;
			itemView.y = y;
			vContainer.addActor(itemView);
			y -= Config.scale(75);
		}
	}

	/**
	 * One tappable row with two faces. front holds the icon, name and status, and back holds the
	 * icon and description; only one face is attached at a time.
	 */
	protected class CollectableItemView extends Group implements IClickListener, OnActionCompleted
	{
		/**
		 * The animation currently running on this row, or the one most recently started.
		 */
		Action moveAction;
		VerticalContainer toggleVerticalContainer = new VerticalContainer();
		int requiredGold = 0;
		HelperOutfitCompleteAssetPopup parentPopup;
		AssetStateCollectable assetStateCollectable;
		int requiredCount;
		int currentCount;
		int countDifference;
		Label valueLabel;
		/**
		 * False while the front face is shown; flip toggles it.
		 */
		boolean flipped;

		Container front;
		Container back;

		public CollectableItemView(AssetStateCollectable assetCollectable, HelperOutfitCompleteAssetPopup  parentPopup) 
		{
			this.parentPopup = parentPopup;
			assetStateCollectable = assetCollectable;
			requiredCount = assetStateCollectable.quantity;
			currentCount = User.getCollectableCount(assetStateCollectable.getCollectableId());
			// A positive difference means items are still missing. Needing 5 and owning 3 gives 2,
			// shown as "3/5".
			countDifference = requiredCount - currentCount;
			// Must run before initializeFrontView, because the front face adds
			// toggleVerticalContainer as its status cell.
			initVerticalContainer();

			front = new Container(UiAsset.BACKGROUND_TILE_ITEM_SMALL,WidgetId.COLLECTABLE_ITEM);
			back = new Container(UiAsset.BACKGROUND_TILE_ITEM_SMALL,WidgetId.COLLECTABLE_ITEM);
			initializeFrontView(assetCollectable.getCollectable().getSpecialItemAsset(), front);
			initializeBackView(assetCollectable.getCollectable().getSpecialItemAsset(), back);
			// Both faces forward taps to this row, so a tap on either starts the flip.
			front.setListener(this);
			back.setListener(this);
			// Only the front is attached at first; the back stays detached until the first flip.
			addActor(front);
			front.x = 0;
			front.y = 0;
		}

		private void initializeFrontView(TextureAsset asset, Container front) 
		{
			addIcon(asset, front);
			LabelStyle labelStyle = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_18_CUSTOM_BROWN.getName(), LabelStyle.class);
			VerticalContainer info = new VerticalContainer();
			String name = assetStateCollectable.getCollectable().name;
			Label nameLabel = new Label(name, labelStyle);
			info.add(nameLabel).left().expand().padTop(Config.scale(-10));
			// The 80-pixel left pad keeps the name clear of the icon drawn at the tile's left
			// edge.
			front.add(info).center().expand().left().padLeft(Config.scale(80));

			//Status container
			front.add(toggleVerticalContainer).padTop(Config.scale(-15)).padRight(Config.scale(18));
		}

		private void initializeBackView(TextureAsset asset, Container back) 
		{
			addIcon(asset, back);
			VerticalContainer info = new VerticalContainer();

			String desc = assetStateCollectable.getCollectable().getDescription();
			Label descLabel = new Label(desc, KiwiGame.getSkin().getStyle(LabelStyleName.COMPLETE_ASSET_DESC));
			// Wrapping with a 320 preferred width breaks long descriptions over several lines
			// inside the tile.
			descLabel.setWrap(true);
			Cell<Label> descLabelCell = info.add(descLabel).padTop(Config.scale(5));
			descLabelCell.prefWidth(Config.scale(320));
			back.add(info).top().expand().left().padLeft(Config.scale(80));
		}

		private void initVerticalContainer() 
		{
			LabelStyle valueLabelStyle = skin.getStyle(LabelStyleName.BOLD_18_CUSTOM_BROWN.getName(), LabelStyle.class);

			assetStateCollectable.getCollectable();
			// A difference of zero or less, including owning more than required, shows the
			// complete stamp instead of a counter.
			if(countDifference > 0)
			{
				valueLabel = new Label(currentCount + "/" + requiredCount, valueLabelStyle);
				toggleVerticalContainer.add(valueLabel).expand().padBottom(Config.scale(-5)).padLeft(Config.scale(-3)).center();
			}
			else
			{
				Image image = new TextureAssetImage(UiAsset.COMPLETE_STAMP.getAsset());
				toggleVerticalContainer.clear();
				toggleVerticalContainer.add(image);
			}
			// The status container is always sized to the stamp, so the counter and the stamp take
			// the same space.
			toggleVerticalContainer.width(UiAsset.COMPLETE_STAMP.getWidth());
			toggleVerticalContainer.height(UiAsset.COMPLETE_STAMP.getHeight());		
		}
	
		private void addIcon(TextureAsset asset, Container cont) 
		{
			Image iconImage= new TextureAssetImage(asset);
			// The icon is drawn at 55% size, offset left and down from the tile origin.
			iconImage.scaleY= 0.55f;
			iconImage.scaleX= 0.55f;
			iconImage.x= -Config.scale(14);
			iconImage.y= -Config.scale(55);
			cont.addActor(iconImage);
		}
		
		/**
		 * Swaps the counter for the complete stamp, matching what initVerticalContainer shows for
		 * a finished item.
		 */
		private void placeCompleteStamp() {
			Image image = new TextureAssetImage(UiAsset.COMPLETE_STAMP.getAsset());
			toggleVerticalContainer.clear();
			toggleVerticalContainer.add(image);;
		}

		@Override
		public void click(WidgetId widgetId) 
		{
			switch(widgetId) 
			{
			case COLLECTABLE_ITEM:	
				// next() returning null means no action is running, so taps during an animation
				// are ignored.
				actions.iter();
				if((moveAction = actions.next()) == null)
					animate();							
				break;	
			}	
		}
		public void animate()
		{
			// The first half moves the row up 55 while squashing its height to 1% over 0.15
			// seconds. Its completion listener triggers the face swap.
			moveAction = Parallel.$(MoveBy.$(0,55,0.15f),ScaleTo.$(1,0.01f,0.15f));
			moveAction.setCompletionListener(this);
			action(moveAction);
		}
		
		
		@Override
		public void completed(Action action) 
		{
			// The faces are swapped while the row is squashed flat, so the change is hidden. The
			// return move has no completion listener, which keeps completed from firing a second
			// flip.
			flip();
			moveAction = Parallel.$(MoveBy.$(0,-55,0.15f),ScaleTo.$(1,1,0.15f));
			action(moveAction);
		}
		
		public void flip()
		{
			if(flipped)
			{
				removeActor(back);
				addActor(front);
			}
			else
			{
				removeActor(front);
				addActor(back);
			}
			flipped = !flipped;
		}
		@Override
		public void unfocus() 
		{			
		}

		@Override
		public void focus() {
		}
	}

	@Override
	public void click(WidgetId widgetId) 
	{
		switch(widgetId) {
			// The close and confirm buttons do the same thing: both stash the pop-up with true.
			case CLOSE_BUTTON:
				stash(true);
				break;
			case COMPLETE_ASSET_BUTTON:
				stash(true);
				break;
		}
	}

	@Override
	public void unfocus() {
	}

	@Override
	public void focus() {
	}
	
	@Override
	protected void pushRequiredTextureAssets() {
		
	}
}
