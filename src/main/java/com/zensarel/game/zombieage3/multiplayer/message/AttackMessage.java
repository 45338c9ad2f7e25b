package com.zensarel.game.zombieage3.multiplayer.message;

public class AttackMessage {
}
