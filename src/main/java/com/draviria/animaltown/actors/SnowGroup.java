/*
 * Draws a decorative snowfall over the map: one flake image per cell of a grid covering the
 * renderer's iso bounds, each falling straight down and looping without end. Texture and fall
 * speed come from one random index, so each texture always falls at its own speed.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.ISOSpaceAnimationConfig;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.assets.GameAssetManager.TextureAsset;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SnowGroup extends Group {
	/**
	 * Paired by index with speedList, so snows[i] falls at speedList[i].
	 */
	List<TextureAsset> snows = new ArrayList<TextureAsset>();
	List<Integer> speedList = new ArrayList<Integer>();
	Random random = ISOSpaceAnimationConfig.randomGen;
	
	/**
	 * A flake that fades in, falls, pauses and fades out, then on completion jumps back to its
	 * start point and runs the sequence again.
	 */
	private class SnowActor extends TextureAssetImage implements OnActionCompleted {
		
		Vector2 startPoint, endPoint = null;
		float duration = 1;
		public SnowActor(TextureAsset asset, Vector2 startPoint, Vector2 endPoint, float duration) {
			super(asset);
			this.startPoint = startPoint;
			this.endPoint = endPoint;
			this.duration = duration;
			x = startPoint.x;
			y = startPoint.y;
		}
		@Override
		public void completed(Action action) {
			x = startPoint.x;
			y = startPoint.y;
			startAnimation();
		}
		
		private void startAnimation() {
			// Fades in over 2 seconds, moves to the end point in duration seconds, waits 1 second,
			// then fades almost to transparent over 2 seconds.
			Action action = Sequence.$(FadeIn.$(2), MoveTo.$(endPoint.x, endPoint.y, duration), Delay.$(1), FadeTo.$(0.001f, 2));
			action(action);
			action.setCompletionListener(this);
		}
		
	}
	public SnowGroup() {
		// Taps pass through the snow to the map below.
		touchable = false;
		
		snows.add(TextureAsset.get(Config.FS_ASSET_PATH_PREFIX + "snow/snow_1.png", false));
		snows.add(TextureAsset.get(Config.FS_ASSET_PATH_PREFIX + "snow/snow_2.png", false));
		snows.add(TextureAsset.get(Config.FS_ASSET_PATH_PREFIX + "snow/snow_3.png", false));
		
		speedList.add(60);
		speedList.add(100);
		speedList.add(140);
		startAnimation(false);
	}
	
	/**
	 * Start points use only the left-most x and highest y, stepping 128 units per iso column and
	 * row, with columns running from 5 before the minimum iso x to 9 past the maximum.
	 */
	public void startAnimation(boolean restart) {
		Vector2 highestPoint = TileActor.getMapCoordinatesFromIsoCoordinates(UserAssetRenderer.getUserAssetRenderInstance().getMaxIsoX(), UserAssetRenderer.getUserAssetRenderInstance().getMaxIsoY(), Config.getInitialMapSizeY(), new Vector2());
		Vector2 leftMostPoint = TileActor.getMapCoordinatesFromIsoCoordinates(UserAssetRenderer.getUserAssetRenderInstance().getMinIsoX(), UserAssetRenderer.getUserAssetRenderInstance().getMaxIsoY(), Config.getInitialMapSizeY(), new Vector2());
		Vector2 rightMostPoint = TileActor.getMapCoordinatesFromIsoCoordinates(UserAssetRenderer.getUserAssetRenderInstance().getMaxIsoX(), UserAssetRenderer.getUserAssetRenderInstance().getMinIsoY(), Config.getInitialMapSizeY(), new Vector2());
		Vector2 lowestPoint = TileActor.getMapCoordinatesFromIsoCoordinates(UserAssetRenderer.getUserAssetRenderInstance().getMaxIsoX(), UserAssetRenderer.getUserAssetRenderInstance().getMinIsoY(), Config.getInitialMapSizeY(), new Vector2());
		for (int i=UserAssetRenderer.getUserAssetRenderInstance().getMinIsoY() ; i <UserAssetRenderer.getUserAssetRenderInstance().getMaxIsoY() ; i++) {
			for (int j=UserAssetRenderer.getUserAssetRenderInstance().getMinIsoX() - 5 ; j <UserAssetRenderer.getUserAssetRenderInstance().getMaxIsoX() + 10 ; j++) {
				// Fall distance between 1024 and 1535 units.
				int randomDisplacement = random.nextInt(512) + 1024;
				int rand = random.nextInt(3);

				TextureAsset snowAsset = snows.get(rand);
				int speed = Config.scaleFS(speedList.get(rand));
				// Integer division happens before the float conversion, so with a scaled speed of
				// 100 a distance of 1250 gives 12 seconds, not 12.5.
				float duration = randomDisplacement / speed;
				Vector2 startPoint = new Vector2(leftMostPoint.x + (j * 128), highestPoint.y + (i * 128));
				SnowActor image =  new SnowActor(snowAsset, startPoint, new Vector2(startPoint.x, startPoint.y - randomDisplacement), duration);
				addActor(image);
				image.startAnimation();
			}
		}
		
	}
}
