package com.zensarel.game.zombieage3.handler.mission;

public class MissionHandler {
}
