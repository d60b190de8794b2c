package com.draviria.animaltown;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Moves its target to (endX, endY) along the parabola y = a*x^2 + b*x + c, with params {a, b, c}
 * as SymmetricParabolaAlongY.getParams() gives them: x moves at a constant speed over the
 * duration, y follows the curve, and the last step lands exactly on the end point.
 */
public class MoveAlongParabolaY extends Action {

    private Actor target;
    private float startX;
    private float endX;
    private float endY;
    private float[] params;
    private float duration;
    private float taken;
    private boolean started;
    private boolean done;

    public static MoveAlongParabolaY $$(float endX, float endY, float[] params, float duration) {
        MoveAlongParabolaY action = new MoveAlongParabolaY();
        action.endX = endX;
        action.endY = endY;
        action.params = params;
        action.duration = duration;
        return action;
    }

    @Override
    public void setTarget(Actor actor) {
        target = actor;
        taken = 0;
        started = false;
        done = false;
    }

    @Override
    public Actor getTarget() {
        return target;
    }

    @Override
    public void act(float delta) {
        if (done || target == null) {
            return;
        }
        if (!started) {
            started = true;
            startX = target.x;
        }
        taken += delta;
        if (taken >= duration) {
            target.x = endX;
            target.y = endY;
            done = true;
            return;
        }
        float x = startX + (endX - startX) * (taken / duration);
        target.x = x;
        target.y = params[0] * x * x + params[1] * x + params[2];
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public Action copy() {
        return $$(endX, endY, params, duration);
    }
}
