package reward;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.zombieage3.data.DataUtils;

/**
 * How long a zombie walks before it breaks into a sprint.
 */
public class SpawnDelay {

	/**
	 * Seconds: 10 less half a second per zombie level and a tenth per player level, halved in rage
	 * mode, at least 2, plus up to 2 at random. The kind does not change it.
	 */
	public static float compute(int kind, int zombieLevel, int dataId, int playerLevel) {
		float delay = 10 - zombieLevel * 0.5f - playerLevel * 0.1f;
		if (DataUtils.isSpecialMode(dataId)) {
			delay /= 2;
		}
		return Math.max(delay, 2) + MathUtils.random(0f, 2f);
	}
}
