/*
 * Adds no behavior to DraggableActor, and its constructor passes every argument straight to the
 * parent.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.animaltown.user.UserAsset;

public class ExplorationMineActor extends DraggableActor {

	public ExplorationMineActor(String name, TiledAsset asset,
			TiledAsset fallbackAsset, UserAsset uAsset, TileActor baseTile,
			boolean isFlipped) {
		super(name, asset, fallbackAsset, uAsset, baseTile, isFlipped);
	}
}
