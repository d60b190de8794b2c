package com.velvivia.garfield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.PopupGroup;
import com.draviria.animaltown.user.User;
import com.velvivia.garfield.Start;
import stubs.server.GameServerStandIn;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

/** Jobs 49-51: settings, about/terms/support, rating the app. */
public class SettingsJobsTest extends Start {

  @Rule public TestName testName = new TestName();

  @Before
  @Override
  public void boot() throws Exception {
    if (testName.getMethodName().startsWith("job51")) {
      // a player one XP short of level 5, where the game asks for a rating
      GameServerStandIn.returningPlayer(4, 199, null);
    } else {
      // a player past the first-time tutorial (whose forced steps hold the HUD)
      GameServerStandIn.returningPlayer(2, 20, null);
    }
    super.boot();
    // the loading bar fills in real time; the town is drawn (and acts) once it is gone
    long deadline = System.currentTimeMillis() + 60_000;
    while (!"INACTIVE".equals(String.valueOf(KiwiGame.loadingScreen.currentState)) && System.currentTimeMillis() < deadline) {
      step(new String[] {"frames", "1"});
      Thread.sleep(2);
    }
    step(new String[] {"frames", "20"});
    // the game opens on this device for the first time: the player skips the intro and the
    // welcome, and closes what else the game shows on opening
    for (int i = 0; i < 40; i++) {
      if (top() == null) {
        // popups the game schedules come a little later
        step(new String[] {"frames", "2"});
        Thread.sleep(20);
      } else if ("intro_comic".equals(top().name)) {
        step(new String[] {"tap", "intro_comic_skip_button"});
      } else if ("welcome_screen_pop_up".equals(top().name)) {
        step(new String[] {"tap", "fue_intro_popup_ok"});
      } else if (find(top(), a -> "close_button".equals(a.name)) != null) {
        tap(find(top(), a -> "close_button".equals(a.name)));
      } else {
        break;
      }
      step(new String[] {"frames", "10"});
    }
  }

  @Test
  public void job49MusicSoundAndNotificationSettings() {
    openSettings();
    assertEquals("settings_popup", top().name);
    for (String row : new String[] {"settings_music_button", "settings_sound_button",
        "settings_harvest_button", "settings_reminders_button"}) {
      tap(named(named(top(), row), "settings_button"));
    }
    assertEquals("OFF", ((TextButton) named(named(top(), "settings_music_button"), "settings_button")).getText().toString());
    assertFalse(User.getBooleanPreference(Config.MUSIC_SETTING));
    assertFalse(User.getBooleanPreference(Config.SOUND_SETTING));
    assertFalse(User.getBooleanPreference("isHarvestNotificationsOn"));
    assertFalse(User.getBooleanPreference("isReminderNotificationsOn"));
    step(new String[] {"tap", "close_button"});
    assertTrue(top() == null || !"settings_popup".equals(top().name));
  }

  @Test
  public void job50AboutTermsSupport() {
    openSettings();
    step(new String[] {"tap", "about_kiwi_button"});
    assertEquals("about_kiwi_popup", top().name);
    step(new String[] {"tap", "terms_widget"});
    Intent terms = shadowOf(game).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, terms.getAction());
    assertEquals("http://www.studio.example/tos", terms.getDataString());

    openSettings();
    step(new String[] {"tap", "about_kiwi_button"});
    step(new String[] {"tap", "support_link"});
    Intent mail = shadowOf(game).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertTrue(mail.getDataString().startsWith("mailto:"));

    openSettings();
    // the community button is further down the list: the player scrolls to it
    step(new String[] {"drag", "400 400 400 150"});
    step(new String[] {"frames", "30"});
    step(new String[] {"tap", "terms_button"});
    Intent support = shadowOf(game).getNextStartedActivity();
    assertEquals("http://support.example", support.getDataString());
  }

  // ---------------------------------------------------------------- helpers

  private void openSettings() {
    if (find(KiwiGame.uiStage.getRoot(), a -> "hud_settings_button".equals(a.name)) == null) {
      step(new String[] {"tap", "hud_vertical_toggle_button"});
      step(new String[] {"frames", "30"});
    }
    step(new String[] {"tap", "hud_settings_button"});
    step(new String[] {"frames", "10"});
  }

  /** The topmost visible popup, or null. */
  private static PopUp top() {
    return (PopUp) find(PopupGroup.getInstance(), a -> a instanceof PopUp);
  }

  /** The visible actor of that name under (or at) the root. */
  private static Actor named(Actor root, String name) {
    assertNotNull("nothing to search for " + name + " in", root);
    Actor found = find(root, a -> name.equals(a.name));
    assertNotNull("no visible " + name, found);
    return found;
  }
}
