/*
 * Backs a scratch-off effect with an off-screen framebuffer twice the screen height. addAssetInFBO
 * paints a foreground texture into it, while drawPattern and removeAssetFromFBO erase alpha
 * wherever a texture's opaque pixels fall, so the region from getFBORegion shows holes. All three
 * share one lazily created SpriteBatch and a projection sized to the buffer. dispose frees the
 * batch and buffer, and the object must not be drawn to afterwards.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;

public class ScratchImage {
    private FrameBuffer fbo = null;
    private TextureRegion fboRegion = null;
    SpriteBatch batch = null;
    private Matrix4 projectionMatrix = new Matrix4();
    private Texture scratchTexture;

    public ScratchImage(Texture scratchTexture){
        this.scratchTexture = scratchTexture;
        // The projection matches the framebuffer size, so draw coordinates map one-to-one to
        // buffer pixels.
        projectionMatrix.setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()*2);
        initializeScratchImage();
    }

    private void initializeScratchImage(){
        if (fbo == null) {
            fbo = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()*2, false);
            fboRegion = new TextureRegion(fbo.getColorBufferTexture());
            // Flipped vertically because framebuffer textures come out upside down compared with
            // normal textures.
            fboRegion.flip(false, true);
        }
    }

    public void addAssetInFBO(Texture forgroundTexture, float x, float y){
        if(batch == null){
            batch = new SpriteBatch();
        }
        fbo.begin();
        batch.setProjectionMatrix(projectionMatrix);
        batch.begin();
        batch.draw(forgroundTexture, x, y);
        batch.end();
        fbo.end();
    }

    public TextureRegion getFBORegion(){
        return fboRegion;
    }


    public void drawPattern(float x, float y) {
        if(batch == null){
            batch = new SpriteBatch();
        }

        fbo.begin();
        batch.setProjectionMatrix(projectionMatrix);
        batch
                .begin();
        // The result is destination times (1 - source alpha): a source alpha of 1 clears a pixel,
        // and 0.5 halves its alpha.
        batch.setBlendFunction(GL20.GL_ZERO, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.enableBlending();
        // Writes only the alpha channel, so the existing colours stay unchanged.
        Gdx.gl.glColorMask(false, false, false, true);
        batch.draw(scratchTexture, x, y);
        // Restores full colour writes before any later drawing.
        Gdx.gl.glColorMask(true, true, true, true);
        batch.disableBlending();
        batch.end();
        fbo.end();
    }

    /**
     * Erases exactly like drawPattern, but with the supplied texture instead of the scratch
     * pattern.
     */
    public void removeAssetFromFBO(Texture forgroundTexture, float x, float y){
        if(batch == null){
            batch = new SpriteBatch();
        }
        fbo.begin();
        batch.setProjectionMatrix(projectionMatrix);
        batch.begin();
        batch.setBlendFunction(GL20.GL_ZERO, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.enableBlending();
        Gdx.gl.glColorMask(false, false, false, true);
        batch.draw(forgroundTexture, x, y);
        Gdx.gl.glColorMask(true, true, true, true);
        batch.disableBlending();
        batch.end();
        fbo.end();
    }

    /**
     * Both are nulled after freeing, so a second call does nothing.
     */
    public void dispose(){
        if(batch != null){
            batch.dispose();
            batch = null;
        }
        if(fbo != null){
            fbo.dispose();
            fbo = null;
        }
    }
}
