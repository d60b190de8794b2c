/*
 * Builds a popup that announces a newly available animal family. The constructor stores the
 * family, builds the announcement panel, adds the title and close button, and then adds the OK
 * button. The panel refreshes the family from the database before it reads the family's name and
 * market texture. OK and close both stash the popup the same way. pushRequiredTextureAssets lists
 * the textures the popup needs, including that family's market texture.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Family;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.IClickListener;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.VerticalContainer;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.common.particleEmitter;

import java.sql.SQLException;

public class NewFamilyPopUp extends PopUp implements IClickListener {
	/**
	 * Kept so that pushRequiredTextureAssets can name this family's market texture among the
	 * required assets.
	 */
	private Family mFamily;

	public NewFamilyPopUp(Family family) {
		super(UiAsset.BACKGROUND_LARGE, WidgetId.NEW_ANIMAL_FAMILY_POPUP);
		mFamily = family;
		initAnnouncementWindow(family);
		initTitleAndCloseButton(UiText.NEW_ANIMAL_FAMILY_ANNOUNCEMENT.getText(), 380, (int)width, UiAsset.CLOSE_BUTTON, UiAsset.CLOSE_BUTTON_H, LabelStyleName.NEW_ANIMAL_HELPER_POPUP_TITLE, true);
		// The close button cell is found by its widget name and moved 24 px in from the right edge
		// of the title row.
		getCell(WidgetId.CLOSE_BUTTON.getName()).padRight(24);

		addOkButton();
	}

	private void initAnnouncementWindow(Family family) {
		Container announceMentWindow = new VerticalContainer(UiAsset.NEW_FAMILY_ANNOUNCEMENT_BG);
		announceMentWindow.x = 242;
		announceMentWindow.y = 78;
		addActor(announceMentWindow);

		// Places the rotating image in the horizontal centre of the panel, 150 px below the
		// panel's top edge.
		PopUp.addRotatingImage(announceMentWindow, 1f,
				 announceMentWindow.width/2,
				announceMentWindow.height - 150);
		//emitter
		particleEmitter p = new particleEmitter(0, 175, 50, 0, 3);
		announceMentWindow.add(p);

		// If the refresh fails, the error is only printed, and the label and image below use
		// whatever values the Family object already holds.
		try {
			family.refresh();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The family name goes on the first line, and the shared information text goes below it.
		Label label = new Label(family.getName() + "\n" +UiText.NEW_ANIMAL_FAMILY_INFORMATION.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.NEW_ANIMAL_HELPER_POPUP_DESC));
		label.setWrap(true);
		label.setAlignment(2, 1);
		label.x = 90;
		label.y = 213;
		announceMentWindow.addActor(label);

		Group citizenGroup = new Group();
		// The citizen image is drawn at unit scale inside its own group, and the group is offset
		// 45,35 inside the panel.
		TextureAssetImage animalCitizenImage = new TextureAssetImage(family.getMarketTextureAsset());
		animalCitizenImage.scaleY = 1;
		animalCitizenImage.scaleX = 1;
		citizenGroup.addActor(animalCitizenImage);
		citizenGroup.x = 45;
		citizenGroup.y = 35;
		announceMentWindow.addActor(citizenGroup);

		Image panda = new TextureAssetImage(UiAsset.NEW_ANIMAL_FAMILY_ANNOUNCER.getAsset());
		panda.x = 50;
		// The announcer is added to the popup itself, not to the panel, and is centred vertically
		// in the popup with a 3 px upward nudge.
		panda.y = (height - panda.height) / 2 + 3;
		addActor(panda);
	}

	private void addOkButton() {
		TextButton.TextButtonStyle nextButtonStyle = skin.getStyle(Config.SKIN_POPUP_SELL_BUTTON, TextButton.TextButtonStyle.class);
		Cell<Button> nextButtonCell = addTextButton(
				ButtonSize.MEDIUM,
				UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE_H,
				WidgetId.SUMMARY_OK_BUTTON,
				"OKAY",
				nextButtonStyle,
				true
		)
				.expand()
				.bottom()
				.right()
				.padBottom(20)
				.padRight(40);
		((Cell<Label>)(nextButtonCell.getWidget().getCells().get(0))).padBottom(10).padRight(2);
		setListener(this);
	}

	@Override
	public void click(WidgetId widgetId) {
		// The OK button and the close button both stash the popup with false; any other widget id
		// is ignored.
		switch (widgetId) {
			case SUMMARY_OK_BUTTON:
			case CLOSE_BUTTON:
				stash(false);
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
		setRequiredAsset(UiAsset.FLARE.getAsset(), UiAsset.NEW_FAMILY_ANNOUNCEMENT_BG.getAsset(),
				UiAsset.ANIMAL_FAMILY_BACKGROUND_BLUE_TILE.getAsset(), UiAsset.NEW_ANIMAL_FAMILY_ANNOUNCER.getAsset(),
				mFamily.getMarketTextureAsset());
	}
}
