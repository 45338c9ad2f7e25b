package com.zensarel.game.zombieage3.pool;

public class FlamePool {
}
