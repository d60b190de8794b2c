/*
 * A progress bar that grows in whole chunks. The constructor rebuilds progressTable as the left
 * curve, a group of middle-chunk images placed by x, and the right curve. updateProgress turns a
 * value into a chunk count, appends any missing chunk images, and moves the right curve to sit
 * after the last one.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.assets.UiAsset;

public class DiscreteProgressBar extends ProgressBar {
 public DiscreteProgressBar(UiAsset backgroundAsset,UiAsset progressBarValueAsset,UiAsset progressBarLeftCurveAsset,UiAsset progressBarRightCurveAsset,int minimumValue,int maximumValue,int initialValue) {
  super(backgroundAsset,progressBarValueAsset,progressBarLeftCurveAsset, progressBarRightCurveAsset, minimumValue, maximumValue, initialValue);
  this.midChunkAsset=progressBarValueAsset;
  midChunksGroup=new Group();
  // With no chunks yet, the right curve starts right after the left curve.
  rightCurve.x=leftAssetWidth=progressBarLeftCurveAsset.getWidth();
  midChunksGroup.x=leftAssetWidth;
  progressTable.clear();
  progressTable.add(leftCurve);
  progressTable.addActor(midChunksGroup);
  progressTable.addActor(rightCurve);
 }
 
 private int midChunks=0;
 private UiAsset midChunkAsset;
 private Group midChunksGroup;
 private float leftAssetWidth;
         
 @Override
 public void updateProgress(float value) {
  // Lower values also return here, so the bar never shrinks or removes chunks.
  if(value<=lastValue) return ; //no modifications required if there are consecutive events with same value 
  // Example: min 0, max 100, value 40 and totalChunks 50 give 0.4 * 50 = 20. With
  // midLevelAssetWidth 10 that is midLevel 2, so two images are shown.
  int progress=(int)((float)((value-minimumValue)/(maximumValue-minimumValue)) * totalChunks);
  if(progress>totalChunks) progress=totalChunks; //just a safety clamp
  int midLevel=progress/midLevelAssetWidth;
  if(midLevel>midChunks) {
   int newChunks=midLevel-midChunks;
   TextureAssetImage midChunk;
   for(int i=0;i<newChunks;i++) {
    midChunk=new TextureAssetImage(midChunkAsset);     
    // Each new image is placed at its index times midLevelAssetWidth inside the group, which
    // itself starts at leftAssetWidth.
    midChunk.x=midChunks*midLevelAssetWidth ;
    midChunksGroup.addActor(midChunk);
    midChunks++;
   }
   rightCurve.x = midChunks*midLevelAssetWidth + leftAssetWidth;
  }
  progressTable.invalidateHierarchy();
  lastProgress=progress;
  lastValue=value;
 }
}
