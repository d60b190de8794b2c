/*
 * Endless drifting-cloud decoration over the isometric scene. Three cloud images are built once,
 * and each run shows a random subset of them, staggered along a diagonal. The whole group then
 * moves from the configured start point to the end point while fading in and out. When the action
 * finishes, completed starts the next run with a new subset.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.ISOSpaceAnimationConfig;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.TiledAsset;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CloudGroup extends Group implements OnActionCompleted{
	
	List<TextureAssetImage> clouds = new ArrayList<TextureAssetImage>();
	
	public CloudGroup() {
		// The group ignores touches, so input goes to the scene beneath.
		this.touchable = false;
		
		clouds.add(new TextureAssetImage(GameAssetManager.TextureAsset.get(Config.FS_ASSET_PATH_PREFIX+ISOSpaceAnimationConfig.cloudImagePrefix + "01.png", false)));
		clouds.add(new TextureAssetImage(GameAssetManager.TextureAsset.get(Config.FS_ASSET_PATH_PREFIX+ISOSpaceAnimationConfig.cloudImagePrefix + "02.png", false)));
		clouds.add(new TextureAssetImage(GameAssetManager.TextureAsset.get(Config.FS_ASSET_PATH_PREFIX+ISOSpaceAnimationConfig.cloudImagePrefix + "03.png", false)));
		
		this.addActor(clouds.get(0));
		this.addActor(clouds.get(1));
		this.addActor(clouds.get(2));
	}
	
	public void startAnimation() {
		// Shows between 1 and cloudCount clouds; the indexes address the three-item clouds list.
		int numberOfClouds = ISOSpaceAnimationConfig.randomGen.nextInt(ISOSpaceAnimationConfig.cloudCount) + 1;
		Set<Integer> indexes = ISOSpaceAnimationConfig.getIndexes(numberOfClouds);
		int deltaTiles = 4;
		this.x = ISOSpaceAnimationConfig.startPoint.x;
		this.y = ISOSpaceAnimationConfig.startPoint.y;
		
		// Group alpha starts at 0 so the fade-in begins from invisible.
		color.a = 0;
		
		for (TextureAssetImage actor : clouds) {
			actor.visible = false;
		}
		int i = 0;
		for (Integer index : indexes) {
			clouds.get(index).visible = true;
			if (ISOSpaceAnimationConfig.cloudDirection == ISOSpaceAnimationConfig.CloudDirection.LEFTTORIGHT) {
				// The i-th shown cloud is offset by deltaTiles times i half tiles: for i = 2 that
				// is 4 tile widths on x and 4 tile heights on y; right to left mirrors only x.
				clouds.get(index).x = deltaTiles * i * TiledAsset.getTileWidth() / 2; 
				clouds.get(index).y = deltaTiles * i * TiledAsset.getTileHeight() / 2;
			} else {
				clouds.get(index).x = -deltaTiles * i * TiledAsset.getTileWidth() / 2; 
				clouds.get(index).y = deltaTiles * i * TiledAsset.getTileHeight() / 2;
			}
			i++;
		}	
		// After the initial delay, moving and fading run in parallel: a 1 s fade-in, a hold of
		// cloudFloatDuration minus 2, then a 1 s fade to 0.1, so the fade ends as the move does.
		Action action = Sequence.$(Delay.$(ISOSpaceAnimationConfig.initialDelay),
					Parallel.$(MoveTo.$(ISOSpaceAnimationConfig.endPoint.x, ISOSpaceAnimationConfig.endPoint.y, ISOSpaceAnimationConfig.cloudFloatDuration), 
							Sequence.$( FadeIn.$(1), Delay.$(ISOSpaceAnimationConfig.cloudFloatDuration - 2), FadeTo.$((float)0.1, 1))));
		action.setCompletionListener(this);
		this.action(action);
	}

	@Override
	public void completed(Action action) {
		// Restarting resets position and alpha and picks a new set of clouds for each cycle.
		startAnimation();
	}
}
