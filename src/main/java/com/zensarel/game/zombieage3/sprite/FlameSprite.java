package com.zensarel.game.zombieage3.sprite;

public class FlameSprite {
}
