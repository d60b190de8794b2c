/*
 * Shows a jackpot winner as a social neighbor card with a name, a profile picture and a "Visit
 * Town" button, reusing the SocialNeighborWidget click handling. initializeLayout builds three
 * stacked containers, and the button and picture containers send clicks back to this widget. click
 * sends a visit only when the winner is not the current user. In every case it then tells the
 * supplied listener to close, so the surrounding popup goes away.
 */
package com.draviria.animaltown.feature.jackpot;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.ProfilePic;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.social.SocialNeighborWidget;
import com.draviria.animaltown.user.User;
import com.draviria.social.KiwiNetwork;
import com.draviria.social.data.SocialNeighbor;

public class JackpotWinnerWidget extends SocialNeighborWidget 
{
	TextureAssetImage lockedImg;
	TextureAssetImage lockedSlotImg;
	KiwiNetwork.KiwiNetworkRequestHandler reqHandler;
	TextureAssetImage select_button;
	boolean selectAble;
	boolean isLocked = false;
	Asset asset = null;
	Asset defaultAsset = null;
	/**
	 * Usually the owning popup; it receives CLOSE_BUTTON after each handled click.
	 */
	IClickListener listener;
	

	public JackpotWinnerWidget(SocialNeighbor target, String buttonTitle,	WidgetId widgetId, boolean selectAble,boolean isLocked,IClickListener listener) 
	{
		super(target, buttonTitle, widgetId, selectAble, isLocked);
		this.listener = listener;
	}
	
	@Override
	protected void initializeLayout()
	{
		
		Container titleContainer = new Container();
		Container buttonContainer = new Container();
		buttonContainer.setListener(this);
		reqHandler = new KiwiNetwork.KiwiNetworkRequestHandler();
	    select_button = new TextureAssetImage(UiAsset.PROFILE_SELECT_BUTTON);
	    select_button.x = (this.width - select_button.width) / 2;
	    select_button.y = (this.height - select_button.height) / 2;
	    
		String ntwUsername;
		// Names longer than 10 characters are cut, e.g. "ABCDEFGHIJKL" shows as "ABCDEFGHIJ".
		if (target.networkUserName.length() > 10)
			ntwUsername = target.networkUserName.substring(0, 10);
		else
			ntwUsername = target.networkUserName;
		Label name = new Label(ntwUsername,KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_DARK_BROWN));
		titleContainer.add(name);
		this.add(titleContainer).padTop(Config.scale(10));
		ProfilePic profilePic = null;
		defaultAsset = AssetHelper.getAsset("bearcub");
		Container imageContainer;
		if (target.picture != null)
		{
			profilePic = AssetHelper.getProfilePic(target.picture);
		}
		// A known profile picture supplies its own background and image asset; otherwise a fixed
		// "carson" image sits on the medium default background.
		if (profilePic != null)
		{
			imageContainer = new Container(profilePic.getBackgroundAsset(),	WidgetId.SOCIAL_NEIGHBOR_WIDGET);
		}
		else
		{
			imageContainer = new Container(UiAsset.PROFILE_PIC_BACKGROUND_M.getWidth(),	UiAsset.PROFILE_PIC_BACKGROUND_M.getHeight());
		}

		TextureAssetImage friendImage = null;
		if (profilePic == null)
		{
			asset = AssetHelper.getAsset("carson");
			imageContainer.setBackground(UiAsset.PROFILE_PIC_BACKGROUND_M);
		}
		else
		{
			asset = AssetHelper.getAsset(target.picture);
		}
		if (asset != null)
		{
			friendImage = new TextureAssetImage(asset.getMarketTextureAsset(),Asset.getDefaultMarketAsset(), true);
			// Shrinks the image to 80% so it fits inside the background.
			friendImage.scaleY = 0.8f;
			friendImage.scaleX = 0.8f;
		}
		
		imageContainer.add(friendImage).bottom().padBottom(Config.scale(10));
		this.add(imageContainer).expandX().center().padTop(Config.scale(10));
		imageContainer.setListener(this);
		
		
		Cell<Button> visitTownBtn = buttonContainer.addTextButton(UiAsset.SOCIAL_VISIT_BUTTON_JACKPOT, WidgetId.SOCIAL_VISIT_BUTTON,"Visit Town", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_16_WHITE) ,true).expandX().center();
		// Adds a small top pad to the button's first cell, which holds its label or image.
		visitTownBtn.getWidget().getAllCells().get(0).padTop(Config.scale(3));
		
		this.add(buttonContainer).padTop(Config.scale(10));
	}
	
	@Override
	public void click(WidgetId widgetId) 
	{
		// User.getUserId() is parsed as a long here, so it must be a numeric string.
		if(target.userId != Long.parseLong(User.getUserId()))
		{
			// The base widget gets the original id first; for the picture or tile it then also
			// gets a visit request, so a click there acts like the button.
			super.click(widgetId);
			switch (widgetId) 
			{
				case SOCIAL_VISIT_BUTTON:
				{
					listener.click(WidgetId.CLOSE_BUTTON);
					break;
				}
				case SOCIAL_NEIGHBOR_WIDGET:
				case SOCIAL_NEIGHBOR_TILE:
				{
					super.click(WidgetId.SOCIAL_VISIT_BUTTON);
					listener.click(WidgetId.CLOSE_BUTTON);
					break;
				}
			}
		}
		else
		{
			// For the player's own entry there is no visit; the widget only closes.
			listener.click(WidgetId.CLOSE_BUTTON);
		}
	}
	
	

}
