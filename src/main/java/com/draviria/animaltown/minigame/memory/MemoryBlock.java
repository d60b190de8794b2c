package com.draviria.animaltown.minigame.memory;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.draviria.animaltown.assets.UiAsset;

/**
 * One tile of the memory game: a button showing its normal image, or its checked image once
 * flipped open. A treasure (answer) tile holds the treasure image as its first child; that child
 * (or the wrong-pick image of a plain tile) is shown only while the tile is checked and rewards
 * are being shown, switched when the flip animation has turned the tile edge-on.
 */
public class MemoryBlock extends Button implements OnActionCompleted {

    /** Shared by all tiles: whether flipped-open tiles show what they hold. */
    public static boolean showReward = false;

    private boolean answerSquare = false;
    private int index;

    public MemoryBlock(UiAsset normalAsset, UiAsset checkedAsset) {
        super(createStyle(normalAsset, checkedAsset));
    }

    private static ButtonStyle createStyle(UiAsset normalAsset, UiAsset checkedAsset) {
        ButtonStyle style = new ButtonStyle();
        style.up = normalAsset.getPatch();
        style.down = normalAsset.getPatch();
        style.checked = checkedAsset.getPatch();
        return style;
    }

    public boolean isAnswerSquare() {
        return answerSquare;
    }

    public void setAnswerSquare(boolean answerSquare) {
        this.answerSquare = answerSquare;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The tile is edge-on in its flip: show or hide what it holds. */
    @Override
    public void completed(Action action) {
        if (!getActors().isEmpty()) {
            getActors().get(0).visible = showReward && isChecked();
        }
    }
}
