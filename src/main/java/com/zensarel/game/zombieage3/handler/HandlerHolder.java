package com.zensarel.game.zombieage3.handler;

/**
 * The mission being played, while there is one (getInstance() is null before the first).
 */
public class HandlerHolder {

	private static HandlerHolder instance;

	private final BaseMission mission;

	private HandlerHolder(BaseMission mission) {
		this.mission = mission;
	}

	/**
	 * Replaces any earlier instance; made when a mission starts.
	 */
	public static HandlerHolder create(BaseMission mission) {
		instance = new HandlerHolder(mission);
		return instance;
	}

	public static HandlerHolder getInstance() {
		return instance;
	}

	public BaseMission getMission() {
		return mission;
	}

	public void pause() {
		mission.pause();
	}
}
