/*
 * Wraps a libgdx ParticleEffect in a scene2d Actor that draws the effect each frame at a movable
 * position and never takes touches. The effect file's emitters are copied into emitters when the
 * effect is built. changeEffect and changeCount pick one emitter from that copy, retune its
 * emission rate from particleCount and make it the only emitter the effect draws.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.GameAssetManager;

public class particleEmitter extends Actor {
    private class ParticleEffectAnimator extends ParticleEffect {
        @Override
        protected Texture loadTexture(FileHandle file) {
            String fileHandle = file.path();
            if (fileHandle.charAt(0) == '/') {
                fileHandle = fileHandle.substring(1, fileHandle.length());
            }

            GameAssetManager.TextureAsset imageAsset = GameAssetManager.TextureAsset.get(fileHandle.replaceAll("\\\\", "/"), false);
            // The blocking load means the texture is ready when getTexture is called below.
            imageAsset.setAsBlockingAsset();
            imageAsset.setAsInDisposableAsset();
            imageAsset.load();

            if (Config.DEBUG) {
                Gdx.app.log(this.getClass().toString(), "fileHandle is: " + fileHandle);
            }

            if (Config.DEBUG) {
                Gdx.app.log(this.getClass().toString(), "fileHandle cleansed: " + fileHandle.replaceAll("\\\\", "/"));
            }

            return imageAsset.getTexture();
        }

        public ParticleEffectAnimator() {
            super();
        }
    }

    ParticleEffect effect;
    int particleCount = 0;
    int emitterIndex;
    Array<ParticleEmitter> emitters;
    long lastDrawntime = 0;
    int minDelay;

    public particleEmitter(float x, float y, int particleCount, int index, int minDelay, String filePath, String absDirPath) {
        this.particleCount = particleCount;
        this.emitterIndex = index;
        this.effect = new ParticleEffectAnimator();
        effect.load(Gdx.files.internal(filePath), Gdx.files.internal(absDirPath));
        // The copy is taken before any clearing, so the effect's own list can later be emptied and
        // refilled without losing emitters.
        emitters = new Array<ParticleEmitter>(effect.getEmitters());
        effect.setPosition(x, y);
        this.minDelay = minDelay * 1000;
    }

    public particleEmitter(int particleCount, int index) {
        this.particleCount = particleCount;
        this.emitterIndex = index;

        this.effect = new ParticleEffect();
        effect.load(Gdx.files.internal("data/particle_effects"), Gdx.files.internal("particle_effects"));
        effect.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);

        // All emitters are kept in a separate copy, but only the one at index stays active; index
        // must be below the emitter count. Every constructor fills emitters, which
        // changeEffect and changeCount need.
        emitters = new Array<ParticleEmitter>(effect.getEmitters());
        effect.getEmitters().clear();
        effect.getEmitters().add(emitters.get(this.emitterIndex));
    }

    public particleEmitter(float x, float y, int particleCount, int index, int minDelay)
    {
        this(x, y, particleCount, index, minDelay,
                "data/particle_effects",
                "particle_effects");
    }

    public void generateNew(int x, int y, int particleCount) {
        move(x, y);
        changeCount(particleCount);
    }

    @Override
    public Actor hit(float x, float y) {
        // Returning null lets touches reach the actors underneath.
        return null;
    }

    @Override
    public void draw(SpriteBatch batch, float alpha) {
        float delta = Gdx.graphics.getDeltaTime();
        effect.draw(batch, delta);
    }

    public boolean move(int x, int y) {
        // Flips y from top-down to the effect's bottom-up coordinates: on an 800-high screen, y
        // 100 becomes 700.
        effect.setPosition(x, Gdx.graphics.getHeight() - y);
        return false;
    }

    public void changeEffect() {
        emitterIndex = (emitterIndex + 1) % emitters.size;
        ParticleEmitter emitter = emitters.get(emitterIndex);
        // Emission per second times life in milliseconds, divided by 1000, gives the particles
        // alive at once: 50 per second with a 2000 ms life gives 100.
        particleCount = (int) (emitter.getEmission().getHighMax() * emitter.getLife().getHighMax() / 1000);
        refreshEmitter(emitter);
    }

    public void changeCount(int diffCount) {
        ParticleEmitter emitter = emitters.get(emitterIndex);
        // This is a delta, not a new total; generateNew passes its count here the same way.
        particleCount += diffCount;
        refreshEmitter(emitter);
    }

    private void refreshEmitter(ParticleEmitter emitter) {
        // Negative totals are clamped to zero, and a total above the emitter's cap raises the cap
        // to twice the total, so 150 against a cap of 100 gives 300.
        particleCount = Math.max(0, particleCount);
        if (particleCount > emitter.getMaxParticleCount()) {
            emitter.setMaxParticleCount(particleCount * 2);
        }
        // Inverse of the changeEffect formula: 100 particles with a 2000 ms life need 50 per
        // second.
        emitter.getEmission().setHigh(particleCount / emitter.getLife().getHighMax() * 1000);
        effect.getEmitters().clear();
        effect.getEmitters().add(emitter);
    }
}
