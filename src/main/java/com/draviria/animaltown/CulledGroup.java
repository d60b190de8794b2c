package com.draviria.animaltown;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.List;

/**
 * A group of the town stage that draws only the children inside the camera's view. The group is
 * expected at the stage origin, so its coordinates are the camera's world coordinates.
 */
public class CulledGroup extends Group {

    /** The part of the world the camera shows, updated on every draw. */
    public Rectangle camRect = new Rectangle();

    private OrthographicCamera camera;

    public CulledGroup(String name) {
        super(name);
    }

    public void setCulling(OrthographicCamera camera) {
        this.camera = camera;
    }

    /** Recomputes camRect from the camera's position, viewport and zoom. */
    protected void updateCamRect() {
        if (camera != null) {
            float viewWidth = camera.viewportWidth * camera.zoom;
            float viewHeight = camera.viewportHeight * camera.zoom;
            camRect.set(camera.position.x - viewWidth / 2, camera.position.y - viewHeight / 2, viewWidth, viewHeight);
        }
    }

    /** True when the child's bounds overlap camRect (always true without a camera). */
    protected boolean isInView(Actor child) {
        if (camera == null) {
            return true;
        }
        return child.x <= camRect.x + camRect.width && child.x + child.width >= camRect.x
                && child.y <= camRect.y + camRect.height && child.y + child.height >= camRect.y;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        updateCamRect();
        List<Actor> children = getActors();
        Actor[] list = children.toArray(new Actor[children.size()]);
        for (Actor child : list) {
            if (child.visible && isInView(child)) {
                child.draw(batch, parentAlpha * color.a);
            }
        }
    }
}
