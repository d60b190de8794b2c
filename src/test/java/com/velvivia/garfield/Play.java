package com.velvivia.garfield;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

/** The start: boots the game (see Start), then follows the steps file given by -Dsteps. */
public class Play extends Start {
  @Test
  public void play() throws Exception {
    String steps = System.getProperty("steps");
    if (steps == null || steps.isEmpty()) {
      steps = "steps/boot.txt";
    }
    List<String> lines = Files.readAllLines(Paths.get(steps));
    for (String line : lines) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) {
        continue;
      }
      out.println("> " + line);
      step(line.split("\\s+", 2));
    }
  }

}
