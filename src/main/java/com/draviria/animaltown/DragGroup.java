package com.draviria.animaltown;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Comparator;
import java.util.List;

/**
 * The layer of the town holding the placed objects, kept in drawing order (depth-sorted by the
 * stage's comparator) and culled by the camera.
 */
public class DragGroup extends CulledGroup {

    /** True while this group is being drawn; placed actors read it in act. */
    public boolean isBeingDrawn = false;

    public DragGroup(String name) {
        super(name);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        isBeingDrawn = true;
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        isBeingDrawn = false;
    }

    /**
     * Moves one child to its place in the order of the comparator, leaving the others where they
     * are (they are expected to be sorted already): the child goes before the first child that
     * sorts after it.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void sortChild(Actor child, Comparator comparator) {
        List<Actor> children = getActors();
        if (!children.remove(child)) {
            return;
        }
        int index = 0;
        while (index < children.size() && comparator.compare(children.get(index), child) <= 0) {
            index++;
        }
        children.add(index, child);
    }
}
