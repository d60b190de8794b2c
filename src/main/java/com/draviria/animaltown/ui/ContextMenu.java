package com.draviria.animaltown.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.Container;
import com.draviria.animaltown.ui.common.WidgetId;

import java.util.HashMap;
import java.util.Map;

/**
 * Buttons shown over the object selected in the edit mode (flip, sell, store) or in the purchase
 * mode (cancel, flip, confirm). The selected object is its listener. Each button has a normal and
 * a disabled image; configureButton switches between them for the selected object.
 */
public class ContextMenu extends Container {
	private Map<WidgetId, UiAsset> upAssets = new HashMap<WidgetId, UiAsset>();
	private Map<WidgetId, UiAsset> disabledAssets = new HashMap<WidgetId, UiAsset>();

	public ContextMenu(WidgetId widgetId) {
		super(widgetId);
	}

	/**
	 * The background grows with the number of buttons.
	 */
	@Override
	public Cell<Button> addDImageButton(UiAsset upButtonAsset, UiAsset downButtonAsset, UiAsset disabledButtonAsset, WidgetId widgetId) {
		Cell<Button> cell = super.addDImageButton(upButtonAsset, downButtonAsset, disabledButtonAsset, widgetId);
		upAssets.put(widgetId, upButtonAsset);
		disabledAssets.put(widgetId, disabledButtonAsset);
		setBackground(getCells().size() > 2 ? UiAsset.CONTEXT_MENU_BG_3 : UiAsset.CONTEXT_MENU_BG_2);
		return cell;
	}

	/**
	 * An enabled button shows its normal image and takes taps; a disabled one shows its disabled
	 * image and ignores them.
	 */
	public void configureButton(WidgetId widgetId, boolean enabled) {
		Cell cell = getCell(widgetId);
		if (cell != null) {
			Button button = (Button) cell.getWidget();
			UiAsset asset = enabled ? upAssets.get(widgetId) : disabledAssets.get(widgetId);
			NinePatch patch = asset.getPatch();
			button.getStyle().up = patch;
			button.touchable = enabled;
		}
	}
}
