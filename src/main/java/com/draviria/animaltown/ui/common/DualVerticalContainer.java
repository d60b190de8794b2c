/*
 * Lays out two vertical columns side by side, each half this container's width and the full
 * height. The left column is padded on the left and the right column is aligned to the right. Both
 * columns send their clicks to this container, which passes them on to its own listener.
 * getAllCells merges both columns' cells into one reused list, and getContentWidth reports how
 * much width holds content.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.Config;

import java.util.ArrayList;
import java.util.List;

public class DualVerticalContainer extends Container implements IClickListener
{
    private VerticalContainer leftVContainer;
    private VerticalContainer rightVContainer;

    /**
     * Reused across calls: getAllCells clears and refills it, so a list returned earlier changes
     * on the next call.
     */
    List<Cell> allCells;

    public DualVerticalContainer(int width, int height)
    {
        super(width, height);
        leftVContainer = new VerticalContainer(width/2, height);
        rightVContainer = new VerticalContainer(width/2, height);
        // Both columns report clicks here, so one listener set on this container receives clicks
        // from either column.
        leftVContainer.setListener(this);
        rightVContainer.setListener(this);
        add(leftVContainer).top().expandX().left().padLeft(Config.scale(8));
        add(rightVContainer).top().expandX().right();
        allCells = new ArrayList<Cell>();
    }

    public Cell addToLeftVerticalContainer(Actor actor)
    {
        return leftVContainer.add(actor);
    }

    public Cell addToRightVerticalContainer(Actor actor)
    {
        return rightVContainer.add(actor);
    }

    public VerticalContainer getLeftVerticalContainer()
    {
        return leftVContainer;
    }

    public VerticalContainer getRightVerticalContainer()
    {
        return rightVContainer;
    }

    @Override
    public List<Cell> getAllCells(){
        // The left column's cells come first, then the right column's.
        allCells.clear();
        allCells.addAll(leftVContainer.getAllCells());
        allCells.addAll(rightVContainer.getAllCells());
        return allCells;
    }
    @Override
    public void click(WidgetId widgetId)
    {
        getListener().click(widgetId);
    }

    @Override
    public void unfocus()
    {
    }

    @Override
    public void focus()
    {
    }

    /**
     * Gives the full width when both columns have cells, 0 when neither does, and half otherwise.
     * For example, with width 200 and only the left column filled, it returns 100.
     */
    public float getContentWidth() {
        if (leftVContainer.getCells().size() > 0 && rightVContainer.getCells().size() > 0) {
            return width;
        } else if (leftVContainer.getCells().size() == 0 && rightVContainer.getCells().size() == 0) {
            return 0;
        } else {
            return width/2 ;
        }
    }
}
