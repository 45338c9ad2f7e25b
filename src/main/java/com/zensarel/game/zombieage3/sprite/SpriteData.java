package com.zensarel.game.zombieage3.sprite;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A skeleton as its animation file describes it: its size, its frame rate, its parts group by
 * group (one animation player each) and the number of frames of each named animation.
 */
public class SpriteData {

	public final float width;
	public final float height;
	public final float fps;
	public final String[] groups;
	public final String[][] slots;
	private final HashMap<String, Integer> frames = new HashMap<>();

	/**
	 * Without groups the skeleton has the one group "ALL" holding the file's "slots".
	 */
	public SpriteData(JSONObject json, String[] groups, String[][] slots) throws JSONException {
		width = (float) json.optDouble("width", 0);
		height = (float) json.optDouble("height", 0);
		fps = (float) json.optDouble("fps", 30);
		if (groups == null) {
			JSONArray names = json.optJSONArray("slots");
			slots = new String[][] { new String[names == null ? 0 : names.length()] };
			for (int i = 0; i < slots[0].length; i++) {
				slots[0][i] = names.getString(i);
			}
			groups = new String[] { "ALL" };
		}
		this.groups = groups;
		this.slots = slots;
		JSONObject animations = json.getJSONObject("animations");
		for (Iterator<String> it = animations.keys(); it.hasNext();) {
			String name = it.next();
			frames.put(name, animations.getInt(name));
		}
	}

	/**
	 * An animation the file lacks has a single frame.
	 */
	public int getFrameCount(String name) {
		Integer count = frames.get(name);
		return count == null ? 1 : count;
	}
}
