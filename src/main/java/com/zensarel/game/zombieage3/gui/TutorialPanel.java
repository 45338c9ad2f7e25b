package com.zensarel.game.zombieage3.gui;

import org.andengine.entity.Entity;

/**
 * The layer of the in-mission screen that the tutorial's messages and pointers are shown in.
 */
public class TutorialPanel extends Entity {
}
