package com.zensarel.game.zombieage3.multiplayer;

public class MessageHub {
}
