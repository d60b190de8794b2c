/*
 * A libgdx scene2d Interpolator whose instances come from a static Pool through the $ factories
 * and go back to it in finished(). The curve is the smaller of input^0.05 and
 * input^((1-input)^1.2), which is 0 at input 0 and 1 at input 1. The two factors are stored per
 * instance and passed on by copy().
 */
package com.draviria.animaltown.util;

import com.badlogic.gdx.scenes.scene2d.Interpolator;
import com.badlogic.gdx.utils.Pool;
import com.draviria.animaltown.EventLogger;

public class AccelerateDecelerateInterpolatorCustom implements Interpolator {

    private static final float DEFAULT_FACTOR = 1.0f;

    /**
     * libgdx Pool arguments: initial capacity 4, at most 100 freed instances kept for reuse.
     */
    private static final Pool<AccelerateDecelerateInterpolatorCustom> pool = new Pool<AccelerateDecelerateInterpolatorCustom>(4, 100) {
        @Override
        protected AccelerateDecelerateInterpolatorCustom newObject() {
            return new AccelerateDecelerateInterpolatorCustom();
        }
    };

    private float accFactor;
    private float decFactor;

    /**
     * Package-private, so code outside this package gets instances only from the pool through $.
     */
    AccelerateDecelerateInterpolatorCustom() {
    }

    public static AccelerateDecelerateInterpolatorCustom $(float accFactor, float decFactor) {
        AccelerateDecelerateInterpolatorCustom inter = pool.obtain();
        inter.accFactor = accFactor;
        inter.decFactor = decFactor;
        return inter;
    }
    public static AccelerateDecelerateInterpolatorCustom $(float accFactor) {
        AccelerateDecelerateInterpolatorCustom inter = pool.obtain();
        inter.accFactor = accFactor;
        inter.decFactor = accFactor;
        return inter;
    }

    public static AccelerateDecelerateInterpolatorCustom $() {
        return $(DEFAULT_FACTOR, DEFAULT_FACTOR);
    }

    /**
     * After this call the instance may be handed out again by the next $, so the caller must stop
     * using it.
     */
    @Override
    public void finished() {
        pool.free(this);
    }
    @Override
    public float getInterpolation(float input) {
        // At input 0.5: val1 = 0.5^0.05 ≈ 0.966, the exponent 0.5^1.2 ≈ 0.435 gives val2 =
        // 0.5^0.435 ≈ 0.740, and the smaller value, 0.740, is returned.
        float val1 = (float) Math.pow(input, 0.05f);
        float val2 = (float) (Math.pow(input, Math.pow(1-input, 1.2f)));
        float retVal = val2 > val1 ? val1 : val2;
        if(val2 > val1)
        {
            EventLogger.GENERAL.debug("--111--------------------------------" + Float.toString(val1));
        }
        else
        {
            EventLogger.GENERAL.debug("--222--------------------------------"+ Float.toString(val2));
        }

        return retVal;
    }

    @Override
    public Interpolator copy() {
        return $(accFactor, decFactor);
    }
}
