package com.zensarel.game.zombieage3.utils;

public class EffectUtils {
}
