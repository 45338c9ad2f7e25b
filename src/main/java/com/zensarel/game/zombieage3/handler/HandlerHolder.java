package com.zensarel.game.zombieage3.handler;

public class HandlerHolder {
}
