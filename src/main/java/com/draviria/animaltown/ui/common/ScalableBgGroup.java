package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.draviria.animaltown.assets.CustomNinePatch;
import com.draviria.animaltown.assets.UiAsset;

/**
 * Group holding one container whose background is the given asset stretched by scaleX and
 * scaleY. Only the background is scaled; what is added to the container keeps its own size.
 */
public class ScalableBgGroup extends Group {
	private Container container;

	public ScalableBgGroup(UiAsset backgroundAsset, WidgetId widgetId, float scaleX, float scaleY) {
		super(widgetId.getName());
		container = new Container(widgetId);
		container.setDimensions((int) (backgroundAsset.getWidth() * scaleX), (int) (backgroundAsset.getHeight() * scaleY));
		container.setClickListener(container);
		container.setNinePatchAsBackground(new CustomNinePatch(backgroundAsset.getTextureRegion()));
		addActor(container);
		// The group takes the container's size, so a table cell holding the group makes room for it.
		width = container.width;
		height = container.height;
	}

	public Container getContainer() {
		return container;
	}
}
