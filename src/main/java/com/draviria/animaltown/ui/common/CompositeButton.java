/*
 * Builds a button out of a Container whose background is the main button image, plus a label and a
 * smaller text button called the sub button. verticalFlag picks the layout: false puts the sub
 * button and label side by side in one row, and true stacks the label above the sub button. Clicks
 * go through click, which turns the touched cell's name into a WidgetId and reports any sub-button
 * click under the main button's id. touchDown and touchUp let the superclass update isPressed
 * first, then swap the background between the up and down assets and set the sub button's pressed
 * flag. The sub button's inner label and styles can be changed after construction.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.sound.SoundManager;

/**Represents a button which consists of an image button with a small textbutton as its child.
 */
public class CompositeButton extends Container {
	
	public UiAsset mainButtonUpAsset = null;
	public UiAsset mainButtonDownAsset = null; 
	public Cell<Button> subButtonCell = null;
	WidgetId mainButtonWidgetId = null;
	Cell<Label> mainLabel = null;
	/**
	 * Set only by the constructors that take a ButtonSize; the first constructor leaves it null,
	 * and that value is what touchDown, touchUp and disable pass to setBackground.
	 */
	private ButtonSize btnSize;
	
	public CompositeButton(UiAsset mainButtonUpAsset, 
						   UiAsset mainButtonDownAsset, 
						   LabelStyleName mainButtonLabelStyle, 
						   UiAsset subButtonUpAsset,
						   UiAsset subButtonDownAsset,
						   TextButtonStyleName subButtonLabelStyle, 
						   WidgetId mainButtonWidgetId,
						   WidgetId labelWidgetId,
						   String subButtonString, 
						   String mainButtonString, 
						   IClickListener listener,
						   boolean verticalFlag) {
		super(mainButtonUpAsset, mainButtonWidgetId);
		this.mainButtonUpAsset = mainButtonUpAsset;
		this.mainButtonDownAsset = mainButtonDownAsset;                       
		this.mainButtonWidgetId = mainButtonWidgetId;
		
		// Horizontal layout: the sub button is added first, expanded and left-aligned, so the
		// label that follows shares its row on the right.
		if (!verticalFlag) {
			subButtonCell = addTextButton(subButtonUpAsset, subButtonDownAsset, WidgetId.SUB_BUTTON, subButtonString,
						KiwiGame.getSkin().getStyle(subButtonLabelStyle, true),
						false).expand().left().padBottom(Config.scale(6.0)).padLeft(Config.scale(4.0));
			// With a label id the label is added through addCustomLabel under that id; without one
			// it is added as a plain label, and only the Cell kept in mainLabel reaches it.
			if (labelWidgetId != null) {
				mainLabel = addCustomLabel(mainButtonString, KiwiGame.getSkin().getStyle(mainButtonLabelStyle),
						labelWidgetId, true).center().padBottom(Config.scale(10.0)).padRight(Config.scale(10.0));
			} else {
				mainLabel = addLabel(mainButtonString, KiwiGame.getSkin().getStyle(mainButtonLabelStyle)).center().padBottom(Config.scale(10.0)).padRight(Config.scale(10.0));
			}
		} else {
			if (labelWidgetId != null) {
				mainLabel = addCustomLabel(mainButtonString, KiwiGame.getSkin().getStyle(mainButtonLabelStyle),
					labelWidgetId, true).center().expand();
				
			} else {
				mainLabel = addLabel(mainButtonString, KiwiGame.getSkin().getStyle(mainButtonLabelStyle)).center().expand();
			}
			// Starting a new row puts the sub button below the label, and both cells expand to
			// share the space.
			row();
			subButtonCell = addTextButton(subButtonUpAsset, subButtonDownAsset, WidgetId.SUB_BUTTON, subButtonString,
					KiwiGame.getSkin().getStyle(subButtonLabelStyle),
					false).padTop(Config.scale(-5.0)).padBottom(Config.scale(7.0)).center().expand();
		}		
		// The up asset already went to the super constructor; the down asset is only shown on
		// press, so it is handed to setRequiredAsset here.
		setRequiredAsset(mainButtonDownAsset.getAsset());
		setListener(listener);
	}
	/**
	 * Same layout as the first constructor, but it passes btnSize to super and stores it, drops
	 * the bottom paddings and negative top pad, and passes true instead of false as the last
	 * addTextButton argument in the vertical layout.
	 */
	public CompositeButton(ButtonSize btnSize, 
			   UiAsset mainButtonUpAsset, 
			   UiAsset mainButtonDownAsset, 
			   LabelStyleName mainButtonLabelStyle, 
			   UiAsset subButtonUpAsset,
			   UiAsset subButtonDownAsset,
			   TextButtonStyleName subButtonLabelStyle, 
			   WidgetId mainButtonWidgetId,
			   WidgetId labelWidgetId,
			   String subButtonString, 
			   String mainButtonString, 
			   IClickListener listener,
			   boolean verticalFlag) {
			super(btnSize, mainButtonUpAsset, mainButtonWidgetId);
			this.mainButtonUpAsset = mainButtonUpAsset;
			this.mainButtonDownAsset = mainButtonDownAsset;                       
			this.mainButtonWidgetId = mainButtonWidgetId;
			this.btnSize = btnSize;
			if (!verticalFlag) {
				subButtonCell = addTextButton(subButtonUpAsset, subButtonDownAsset, WidgetId.SUB_BUTTON, subButtonString,
							KiwiGame.getSkin().getStyle(subButtonLabelStyle, true),
							false).expand().left().padLeft(Config.scale(4.0));
				if (labelWidgetId != null) {
					mainLabel = addCustomLabel(mainButtonString, KiwiGame.getSkin().getStyle(mainButtonLabelStyle),
							labelWidgetId, true).center().padRight(Config.scale(10.0));
				} else {
					mainLabel = addLabel(mainButtonString, KiwiGame.getSkin().getStyle(mainButtonLabelStyle)).center().padRight(Config.scale(10.0));
				}
			} else {
				if (labelWidgetId != null) {
					mainLabel = addCustomLabel(mainButtonString, KiwiGame.getSkin().getStyle(mainButtonLabelStyle),
						labelWidgetId, true).center().expand();
					
				} else {
					mainLabel = addLabel(mainButtonString, KiwiGame.getSkin().getStyle(mainButtonLabelStyle)).center().expand();
				}
				row();
				subButtonCell = addTextButton(subButtonUpAsset, subButtonDownAsset, WidgetId.SUB_BUTTON, subButtonString,
						KiwiGame.getSkin().getStyle(subButtonLabelStyle),
						true).center().expand();
			}		
			setRequiredAsset(mainButtonDownAsset.getAsset());
			setListener(listener);
		}
			/**
			 * Convenience form that always uses the horizontal layout by passing false as
			 * verticalFlag.
			 */
			public CompositeButton(ButtonSize btnSize, 
								   UiAsset mainButtonUpAsset, 
								   UiAsset mainButtonDownAsset, 
								   LabelStyleName mainButtonLabelStyle, 
								   UiAsset subButtonUpAsset,
								   UiAsset subButtonDownAsset,
								   TextButtonStyleName subButtonLabelStyle, 
								   WidgetId mainButtonWidgetId,
								   WidgetId labelWidgetId,
								   String subButtonString, 
								   String mainButtonString, 
								   IClickListener listener) {
		this(btnSize,
			 mainButtonUpAsset, 
			 mainButtonDownAsset,
			 mainButtonLabelStyle, 
			 subButtonUpAsset, 
			 subButtonDownAsset, 
			 subButtonLabelStyle, 
			 mainButtonWidgetId, 
			 labelWidgetId, 
			 subButtonString, 
			 mainButtonString, 
			 listener, 
			 false);
			
	}

	@Override
	public void click(Actor actor, float x, float y) {
		if (getListener() != null) {
			// The cell holding the touched actor names the widget; if the actor has no cell here,
			// the container's own name is used instead.
			Cell cell = getCell(actor);
			String name = (cell != null) ? cell.getName() : this.name;
			if (name != null) {
				WidgetId widgetId = WidgetId.getValue(name);
				if (widgetId == WidgetId.SUB_BUTTON)   // A sub-button click is reported as the main button.
				{
					widgetId = mainButtonWidgetId; 
				}
				// The sound and the listener both use the id after the sub-button remap, so a
				// sub-button press sounds and reports exactly like the main button.
				SoundManager.play(widgetId.getSoundName());
				getListener().click(widgetId);
			} else {
				// This path plays no sound; it reports whatever WidgetId.getValue returns for this
				// container's own name.
				getListener().click(WidgetId.getValue(this.name));
			}
		}
	}
	
	@Override
	public boolean touchDown(float x, float y, int pointer) {
		// super.touchDown runs first because it updates isPressed, which decides the background
		// chosen below.
		boolean result=super.touchDown(x, y, pointer);
		if(isPressed) {
			setBackground(btnSize,mainButtonDownAsset);
			// The sub button is marked pressed in both branches; touchUp clears it in both
			// branches.
			subButtonCell.getWidget().isPressed=true;
		} else {
			setBackground(btnSize,mainButtonUpAsset);
			subButtonCell.getWidget().isPressed=true;
		}
		return result;
	}
	
	@Override
	public void touchUp(float x, float y, int pointer) {
		// As in touchDown, the superclass updates isPressed before it is read here.
		super.touchUp(x,y,pointer);		
		if(isPressed) {
			setBackground(btnSize,mainButtonDownAsset);
			subButtonCell.getWidget().isPressed=false;
		} else {
			setBackground(btnSize,mainButtonUpAsset);
			subButtonCell.getWidget().isPressed=false;
		}
	}
	
	/**
	 * Assumes the sub button's first cell holds a Label; any other widget there makes the cast
	 * throw.
	 */
	public void updateValueLabel(String text) {
		((Label)(((Button)(subButtonCell.getWidget())).getCells().get(0).getWidget())).setText(text);
	}
	/**
	 * Also sets the label's alignment and a scaled right pad of 12 on that first cell; the cell is
	 * looked up again for each step.
	 */
	public void updateValueLabel(String text,int align) {
		((Label)(((Button)(subButtonCell.getWidget())).getCells().get(0).getWidget())).setText(text);
		((Label)(((Button)(subButtonCell.getWidget())).getCells().get(0).getWidget())).setAlignment(align);
		((Button)(subButtonCell.getWidget())).getCells().get(0).padRight(Config.scale(12.0));
	}
	
	public void updateMainButtonLabel(String text) {
		mainLabel.getWidget().setText(text);
	}
	
	/**
	 * This single-argument form only delegates; the press handling and disable use the
	 * two-argument setBackground that also takes btnSize.
	 */
	@Override
	public void setBackground(UiAsset asset) {
		super.setBackground(asset);
	}

	/**
	 * Changes the sub button's current style object in place: up and checked both use the up
	 * patch, and down uses the down patch. Both new assets are then passed to setRequiredAsset.
	 */
	public void updateSubButton(UiAsset upAsset, UiAsset downAsset) {
		TextButton subButton = (TextButton)subButtonCell.getWidget();
		 subButton.getStyle().up = upAsset.getPatch();
		 subButton.getStyle().down = downAsset.getPatch();
		 subButton.getStyle().checked = upAsset.getPatch();
	 	 setRequiredAsset(upAsset.getAsset(),downAsset.getAsset());
	}

	public Cell<Label> getMainLabel() {
		return mainLabel;
	}

	public Cell<Button> getSubButtonCell() {
		return subButtonCell;
	}
	
	/**
	 * Stops further touch input and shows the BUTTON_BASE_D background at this button's size.
	 */
	public void disable() {
		this.touchable = false;
		this.setBackground(btnSize,UiAsset.BUTTON_BASE_D);
	}
}
