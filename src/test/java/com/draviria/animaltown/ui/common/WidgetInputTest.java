package com.draviria.animaltown.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.testsupport.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Widgets of the game driven through the libGDX stand-in: a touch on a button, an action sequence. */
@RunWith(RobolectricTestRunner.class)
public class WidgetInputTest {
  private Skin skin;
  private Stage stage;

  @Before
  public void setUp() {
    TestApp.initGdx();
    skin = KiwiGame.getSkin();
    stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
  }

  /** A tap on a button of a Container reaches the container's listener: here a FloatingText, which closes. */
  @Test
  public void tapOnContainerButtonReachesItsListener() {
    FloatingText text = new FloatingText(skin, "gold", "+5", 0);
    stage.addActor(text);
    Container bar = new Container();
    bar.setListener(text);
    Button button = new Button(new Button.ButtonStyle());
    button.setClickListener(bar);
    bar.register(WidgetId.CLOSE_BUTTON.getName(), button);
    bar.add(button).width(100).height(40);
    bar.x = 200;
    bar.y = 100;
    bar.width = 100;
    bar.height = 40;
    stage.addActor(bar);
    stage.act(0.016f);
    stage.draw();

    int screenY = Gdx.graphics.getHeight() - 120;
    stage.touchDown(250, screenY, 0, 0);
    assertSame(stage.getRoot(), text.parent);
    stage.touchUp(250, screenY, 0, 0);
    assertNull(text.parent);
  }

  /** FloatingText rises and fades after its delay, then its completion callback takes it off the stage. */
  @Test
  public void floatingTextRunsToItsCompletion() {
    FloatingText text = new FloatingText(skin, "silver", "+10", 1);
    text.x = 300;
    text.y = 200;
    stage.addActor(text);
    text.startAnimation();

    stage.act(1.5f);
    assertSame(stage.getRoot(), text.parent);
    for (int i = 0; i < 20; i++) {
      stage.act(0.1f);
    }
    assertNull(text.parent);
    assertEquals(200 + Config.scale(50), text.y, 0.5f);
    assertEquals(0f, text.color.a, 0.01f);
  }
}
