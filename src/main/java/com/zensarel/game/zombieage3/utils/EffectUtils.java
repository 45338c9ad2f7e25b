/*
 * Spawns the flying gore pieces of zombie hits and deaths. Each public method picks a count and a
 * texture range and hands them to blood or pieces; those draw sprites from the shared
 * ZombiePiecePool and pass each one to launch. launch gives every piece fresh random motion scaled
 * by RGame.SCALE_FACTOR, and a z index one above the zombie's. Methods taking killerY start the
 * spray at the cut instead of at y, keeping y + height unchanged. When the pool runs dry, the rest
 * of that call's pieces are skipped.
 */
package com.zensarel.game.zombieage3.utils;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.pool.ZombiePiecePool;
import com.zensarel.game.zombieage3.sprite.ZombiePieceSprite;

/**
 * The gore of zombies being hit and killed: pieces thrown from a point height above the ground
 * at (x, y), toward direction (1 right, -1 left, 0 either way): blood (green for kind 5, the
 * "Type5" effects), bones, brains, ash and ice, from ZombiePiecePool.
 */
public class EffectUtils {

	/**
	 * Texture indices in ZombiePiecePool where each piece family begins. Callers pair each with a
	 * kind count, so ASH with 5 covers textures 3 to 7, BONE with 4 covers 8 to 11, ICE with 5
	 * covers 12 to 16, and BRAIN with 1 is texture 0 alone.
	 */
	private static final int BRAIN = 0;
	private static final int ASH = 3;
	private static final int BONE = 8;
	private static final int ICE = 12;

	/**
	 * Throws count pieces of the textures first to first + kinds - 1 of ZombiePiecePool.
	 */
	private static void pieces(float x, float y, float height, int z, int direction, int count, int first,
			int kinds) {
		for (int i = 0; i < count; i++) {
			// MathUtils.random(kinds - 1) includes both ends, so the texture lands in first..first
			// + kinds - 1; kinds 1 always gives first.
			ZombiePieceSprite piece = ZombiePiecePool.getInstance().obtainWithTexture(first + MathUtils.random(kinds - 1),
					0);
			// An empty pool ends the whole burst, not just this piece, so later pieces of the call
			// are not tried.
			if (piece == null) {
				return;
			}
			launch(piece, x, y, height, z, direction);
		}
	}

	private static void blood(float x, float y, float height, int z, int direction, int count, boolean green) {
		for (int i = 0; i < count; i++) {
			ZombiePieceSprite drop = green ? ZombiePiecePool.getInstance().obtainGreenBlood()
					: ZombiePiecePool.getInstance().obtainBlood();
			if (drop == null) {
				return;
			}
			launch(drop, x, y, height, z, direction);
		}
	}

	private static void launch(ZombiePieceSprite piece, float x, float y, float height, int z, int direction) {
		// Direction 0 picks a random side for each piece separately, so such a burst scatters both
		// ways.
		int side = direction != 0 ? direction : MathUtils.randomSign();
		// One above the zombie's z so the piece draws over it.
		piece.setZIndex(z + 1);
		// The first random value, 60 to 300 times SCALE_FACTOR, takes the sign of side; the
		// second, 300 to 700, is always positive; the spin is -720 to 720. All three are drawn
		// anew for each piece.
		piece.launch(x, 12 * RGame.SCALE_FACTOR, y, 12 * RGame.SCALE_FACTOR,
				side * MathUtils.random(60, 300) * RGame.SCALE_FACTOR, MathUtils.random(300, 700) * RGame.SCALE_FACTOR,
				MathUtils.random(-720, 720), height);
	}

	public static void spawnHitEffect(int kind, float x, float y, float height, int z, int direction, boolean strong) {
		// A strong hit throws 3 drops instead of 1, and kind 5 gets green blood.
		blood(x, y, height, z, direction, strong ? 3 : 1, kind == 5);
	}

	public static void spawnSlowHitEffect(float x, float y, float height, int z, int direction) {
		blood(x, y, height, z, direction, 1, false);
	}

	public static void showBlood(float x, float y, float height, int z, int direction, boolean strong, float scale) {
		// The count is truncated: scale 1.6 gives 3 drops, and any scale below 0.5 gives none.
		blood(x, y, height, z, direction, (int) (2 * scale), false);
	}

	public static void showEffect(float x, float y, float height, int z, int direction) {
		blood(x, y, height, z, direction, 2, false);
	}

	/**
	 * Burn hits leave ash.
	 */
	public static void spawnEffect(float x, float y, float height, int z, int direction) {
		pieces(x, y, height, z, direction, 2, ASH, 5);
	}

	/**
	 * A freezing skill of level that did not freeze the zombie of kind: a few shards.
	 */
	public static void spawnEffect(int kind, float x, float y, float height, float duration, int z, int level) {
		// Shard count grows with the skill level: level 2 throws 3, while spawnFreeze throws one
		// more for the same level.
		pieces(x, y, height, z, 0, 1 + level, ICE, 5);
	}

	public static void spawnFreeze(float x, float y, float height, float duration, int z, int level) {
		pieces(x, y, height, z, 0, 2 + level, ICE, 5);
	}

	public static void iceBreak(float x, float y, float height, int z, int direction) {
		pieces(x, y, height, z, direction, 6, ICE, 5);
	}

	public static void iceBreakBoss(float x, float y, float height, int z, int direction, boolean strong, float scale) {
		// Truncated like showBlood: scale 1.5 gives 12 shards.
		pieces(x, y, height, z, direction, (int) (8 * scale), ICE, 5);
	}

	public static void spawnDeathEffect(float x, float y, float height, int z, int direction) {
		blood(x, y, height, z, direction, 2, false);
	}

	public static void spawnDefaultGore(float x, float y, float height, int z, int direction) {
		blood(x, y, height, z, direction, 3, false);
	}

	public static void spawnBodyGore(float x, float y, float height, int z, int direction) {
		blood(x, y, height, z, direction, 4, false);
		pieces(x, y, height, z, direction, 1, BONE, 4);
	}

	public static void spawnHeadGore(float x, float y, float height, int z, int direction) {
		blood(x, y, height, z, direction, 3, false);
		pieces(x, y, height, z, direction, 1, BRAIN, 1);
	}

	public static void spawnHeadGoreType5(float x, float y, float height, int z, int direction) {
		blood(x, y, height, z, direction, 3, true);
		pieces(x, y, height, z, direction, 1, BRAIN, 1);
	}

	public static void spawnShotgunGore(float x, float y, float height, int z, int direction) {
		blood(x, y, height, z, direction, 5, false);
		pieces(x, y, height, z, direction, 2, BONE, 4);
	}

	public static void spawnShotgunGoreType5(float x, float y, float height, int z, int direction) {
		blood(x, y, height, z, direction, 5, true);
		pieces(x, y, height, z, direction, 2, BONE, 4);
	}

	public static void spawnSplitGore(float x, float y, float height, int z, int direction) {
		// Direction is replaced by 0 here, so drops and bones fly to both sides whichever side the
		// hit came from.
		blood(x, y, height, z, 0, 6, false);
		pieces(x, y, height, z, 0, 2, BONE, 4);
	}

	public static void spawnSplitGoreType5(float x, float y, float height, int z, int direction) {
		blood(x, y, height, z, 0, 6, true);
		pieces(x, y, height, z, 0, 2, BONE, 4);
	}

	/**
	 * Cut at killerY.
	 */
	public static void spawnSliceGore(float x, float y, float height, float killerY, int z, int direction) {
		// The spray starts at killerY with the height shortened by the same offset, so y + height
		// is kept: y 100, height 40 and killerY 130 start at 130 with height 10, both summing to
		// 140.
		blood(x, killerY, y - killerY + height, z, direction, 4, false);
	}

	public static void spawnSliceGoreType5(float x, float y, float height, float killerY, int z, int direction) {
		blood(x, killerY, y - killerY + height, z, direction, 4, true);
	}

	public static void spawnLaserGore(float x, float y, float height, float killerY, int z) {
		// Laser kills leave ash rather than blood, thrown from the same cut point as the slice
		// gore.
		pieces(x, killerY, y - killerY + height, z, 0, 3, ASH, 5);
	}

	public static void spawnLaserGoreType5(float x, float y, float height, float killerY, int z) {
		blood(x, killerY, y - killerY + height, z, 0, 3, true);
	}

	public static void spawnBombGore(float x, float y, float height, int z, int direction) {
		blood(x, y, height, z, 0, 6, false);
		pieces(x, y, height, z, 0, 3, BONE, 4);
		pieces(x, y, height, z, 0, 1, BRAIN, 1);
	}

	public static void spawnExplosionDeath(float x, float y, float height, int z, int direction) {
		// Direction is not passed on, so bomb gore always scatters both ways.
		spawnBombGore(x, y, height, z, direction);
	}

	public static void spawnGoreType6(float x, float y, float height, int z, int direction) {
		blood(x, y, height, z, direction, 4, false);
		pieces(x, y, height, z, direction, 2, BONE, 4);
	}

	/**
	 * More gore for the bigger zombie kinds.
	 */
	public static void spawnExtraGore(int kind, float x, float y, float height, int z, int direction) {
		// Integer division adds one drop every three kinds: kind 2 gives 2 drops, kind 5 gives 3
		// green drops, kind 6 gives 4.
		blood(x, y, height, z, direction, 2 + kind / 3, kind == 5);
	}

	public static void spawnStatusGore(float x, float y, float height, int z, int direction) {
		pieces(x, y, height, z, direction, 3, ASH, 5);
	}

	public static void spawnBurnedGore(float x, float y, float height, int z, int direction) {
		pieces(x, y, height, z, direction, 4, ASH, 5);
	}

	public static void spawnBurnDeath(float x, float y, float height, int z, int direction) {
		pieces(x, y, height, z, direction, 5, ASH, 5);
	}

	public static void spawnFireDeath(float x, float y, float height, int z, int direction) {
		pieces(x, y, height, z, direction, 6, ASH, 5);
	}

	public static void spawnBossBurnDeath(float x, float y, float height, int z, int direction, boolean strong,
			float scale) {
		pieces(x, y, height, z, direction, (int) (8 * scale), ASH, 5);
	}

	public static void spawnBossGore(float x, float y, float height, int z) {
		blood(x, y, height, z, 0, 10, false);
		pieces(x, y, height, z, 0, 4, BONE, 4);
	}

	public static void spawnBossBlastGore(float x, float y, float height, int z) {
		// The blast adds 4 ash pieces on top of the full boss gore.
		spawnBossGore(x, y, height, z);
		pieces(x, y, height, z, 0, 4, ASH, 5);
	}

	public static void spawnBossLaserGore(float x, float y, float height, float killerY, int z) {
		pieces(x, killerY, y - killerY + height, z, 0, 8, ASH, 5);
	}
}
