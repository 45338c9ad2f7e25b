/*
 * Computes reward values for the game: random drops when an obstacle breaks or an item is
 * collected, quest and reward tables that grow with player level, cash alternatives for upgrade
 * rewards, and conversions between coin values and counts. Most methods read live state from the
 * GameData, Pools and HandlerHolder singletons and roll with MathUtils, so their results depend on
 * the current player, equipped guns and mission. The drop rollers share one pattern: a percent
 * roll r in 0..99 is compared against rising bands, in order an ammo-based coin pack, then nothing
 * or base coins, then a conditional item, then a reward gun mid-mission. Weighted rolls read the
 * public IntCipher arrays coinChances, coinValues, videoChances, videoValues and
 * videoRewardChances, which must be assigned before getCoinReward or createVideoReward runs.
 */
package reward;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.utils.IntCipher;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.zombieage3.actor.Constants;
import com.zensarel.game.zombieage3.actor.PlayerBike;
import com.zensarel.game.zombieage3.actor.Survivor;
import com.zensarel.game.zombieage3.data.GameData;
import com.zensarel.game.zombieage3.data.Building;
import com.zensarel.game.zombieage3.data.GameData2;
import com.zensarel.game.zombieage3.data.Reward;
import com.zensarel.game.zombieage3.data.Inventory;
import com.zensarel.game.zombieage3.data.gun.Gun;
import com.zensarel.game.zombieage3.data.item.Item;
import com.zensarel.game.zombieage3.handler.BaseMission;
import com.zensarel.game.zombieage3.handler.HandlerHolder;
import com.zensarel.game.zombieage3.handler.mission.MissionHandler;
import com.zensarel.game.zombieage3.multiplayer.MultiplayerState;
import com.zensarel.game.zombieage3.pool.Pools;
import com.zensarel.game.zombieage3.pool.ActorPool;
import com.zensarel.game.zombieage3.quest.GoalSet;
import com.zensarel.game.zombieage3.quest.QuestReward;
import config.Tables;

import java.util.Calendar;

/**
 * Every member is static; the only mutable state is the coin-reward cache, the Cache holder and
 * the public weight tables.
 */
public class RewardLogic {

	/**
	 * Offers a vehicle item only when the player seems to need it: type 11 when health is under a
	 * third of max, or under two thirds with a 50% coin flip; type 13 when nitro is not active. A
	 * null pick or any other type gives null.
	 */
	public static Reward createItemRewardOne() {
		Item item = ItemSelector.pickVehicleItem();
		if (item != null) {
			boolean needed = false;
			if (item.getType() == 11) {
				PlayerBike player = Pools.getInstance().getPlayer();
				if (player != null
						&& (player.getHealth() < 0.33f * player.getMaxHealth()
								|| (player.getHealth() < 0.67f * player.getMaxHealth() && MathUtils
										.randomBoolean()))) {
					needed = true;
				}
			} else if (item.getType() == 13) {
				PlayerBike player = Pools.getInstance().getPlayer();
				if (!player.isNitroActive()) {
					needed = true;
				}
			}

			if (needed) {
				return new Reward(0, item, 1);
			}
		}
		return null;
	}

	/**
	 * One roll r in 0..99 selects the band: below basePer0 a coin pack (reward type 1), below 60
	 * nothing, 60..64 a pickItem item if its use condition holds, 65 and up a reward gun. Example:
	 * three guns at 40% ammo give an average of 0.4, so basePer0 is 8 and r 0..7 pays coins.
	 */
	public static Reward rollItemReward() {
		int r = MathUtils.random(0, 99);
		// Largest coin-pack chance in percent, used in full when the equipped guns hold no ammo at
		// all.
		int basePer = 12;

		Inventory inventory = GameData.getInstance().getInventory();
		Gun wp0 = inventory.getEquippedGun(0);
		Gun wp1 = inventory.getEquippedGun(1);
		Gun wp2 = inventory.getEquippedGun(2);

		// sum of the ammo ratios of the equipped guns and their count
		float totalLiving = 0f;
		float wpCount = 0f;
		// Each ratio divides current ammo by max ammo times the ammo factor, so a full gun counts
		// as 1 only when that factor is 1.
		if (wp0 != null) {
			totalLiving += wp0.getAmmo()
					/ (wp0.getMaxAmmo() * GameData.getInstance().getAmmoFactor());
			wpCount += 1f;
		}
		if (wp1 != null) {
			totalLiving += wp1.getAmmo()
					/ (wp1.getMaxAmmo() * GameData.getInstance().getAmmoFactor());
			wpCount += 1f;
		}
		if (wp2 != null) {
			totalLiving += wp2.getAmmo()
					/ (wp2.getMaxAmmo() * GameData.getInstance().getAmmoFactor());
			wpCount += 1f;
		}
		int basePer0 = 0;
		// Less ammo widens the coin band: an average above 0.75 gives 0, above 0.5 gives 12*1/3 =
		// 4, otherwise 12*2/3 = 8. With no gun equipped, or all guns empty, totalLiving is 0 and
		// the band is the full 12.
		if (totalLiving > 0 && wpCount > 0) {
			float per = totalLiving / wpCount;
			if (per > 0.75f) {
				basePer0 = 0;
			} else if (per > 0.5f) {
				basePer0 = basePer * 1 / 3;
			} else {
				basePer0 = basePer * 2 / 3;
			}
		} else if (totalLiving == 0) {
			basePer0 = basePer * 1;
		}

		if (r < basePer0) {
			// A 0..9 roll below 2 pays 100, so 100 coins come 20% of the time and 50 otherwise.
			int coin = 2 > MathUtils.random(0, 9) ? 100 : 50;
			return new Reward(1, null, coin);
		}
		if (r < 60) {
			return null;
		}
		if (r < 65) {
			Item item = ItemSelector.pickItem();
			if (item == null) {
				return null;
			}
			boolean shouldReward;
			// Type 3 is given only if someone is under 75% health, checked in order: the player, a
			// living partner, then the living survivor of a MissionHandler mission. It is always
			// withheld during tutorial step 5 below level 4.
			if (item.getType() == 3) {
				PlayerBike player = Pools.getInstance().getPlayer();
				shouldReward = player != null
						&& player.getHealth() < player.getMaxHealth() * 0.75f;

				if (!shouldReward) {
					player = Pools.getInstance().getPartner();
					if (player != null && !player.isDead()
							&& player.getHealth() < player.getMaxHealth() * 0.75f) {
						shouldReward = true;
					}
				}

				if (!shouldReward) {
					BaseMission mission = HandlerHolder.getInstance().getMission();
					if (mission instanceof MissionHandler) {
						Survivor survivor = ((MissionHandler) mission)
								.getSurvivor();
						if (survivor != null && !survivor.isDead()
								&& survivor.getHealth() < survivor.getMaxHealth() * 0.75f) {
							shouldReward = true;
						}
					}
				}

				if (GameData.getInstance().getLevel() < 4
						&& GameData.getInstance().getTutorialStep() == 5) {
					shouldReward = false;
				}
			} else if (item.getType() == 9) {
				// Type 9 needs more than three active actors; types 2, 5, 4 and 10 are given only
				// while the matching player effect is inactive; every other type is given.
				shouldReward = ActorPool.getInstance().getActiveActors().size > 3;
			} else if (item.getType() == 2) {
				boolean activateKunai = Pools.getInstance().getPlayer().isKunaiActive();
				shouldReward = !activateKunai;
			} else if (item.getType() == 5) {
				boolean activateRocket = Pools.getInstance().getPlayer().isRocketActive();
				shouldReward = !activateRocket;
			} else if (item.getType() == 4) {
				boolean activateRadar = Pools.getInstance().getPlayer().isRadarActive();
				shouldReward = !activateRadar;
			} else if (item.getType() == 10) {
				boolean activateLaser = Pools.getInstance().getPlayer().isLaserActive();
				shouldReward = !activateLaser;
			} else {
				shouldReward = true;
			}

			if (shouldReward) {
				return new Reward(0, item, 1);
			}
			return null;
		}

		// Gun rewards come only in mode 0 and only while mission progress is strictly between 5
		// and 95; a null gun from the inventory means no reward.
		if (MultiplayerState.mode == 0) {
			float progress = HandlerHolder.getInstance().getMission().getProgress();
			Logger.log("LogicGeneral::calcRewardForBreakingAnObstacle() - missionProgress = ",
					progress);
			if (progress > 5 && progress < 95) {
				Gun gun = GameData.getInstance().getInventory()
						.pickRewardGun();
				if (gun != null) {
					return new Reward(3, gun, 1);
				}
			}
		}
		return null;
	}
	
	/**
	 * Same bands as rollItemReward with three differences: r below 60 pays a base coin reward
	 * (type 2) instead of nothing, the item band widens to 60..66, and a missing or refused item
	 * falls back to a base coin reward instead of null.
	 */
	public static Reward rollObstacleReward() {
		int r = MathUtils.random(0, 99);
		int basePer = 12;

		Inventory inventory = GameData.getInstance().getInventory();
		Gun wp0 = inventory.getEquippedGun(0);
		Gun wp1 = inventory.getEquippedGun(1);
		Gun wp2 = inventory.getEquippedGun(2);

		// sum of the ammo ratios of the equipped guns and their count
		float totalLiving = 0f;
		float wpCount = 0f;
		if (wp0 != null) {
			totalLiving += wp0.getAmmo()
					/ (wp0.getMaxAmmo() * GameData.getInstance().getAmmoFactor());
			wpCount += 1f;
		}
		if (wp1 != null) {
			totalLiving += wp1.getAmmo()
					/ (wp1.getMaxAmmo() * GameData.getInstance().getAmmoFactor());
			wpCount += 1f;
		}
		if (wp2 != null) {
			totalLiving += wp2.getAmmo()
					/ (wp2.getMaxAmmo() * GameData.getInstance().getAmmoFactor());
			wpCount += 1f;
		}
		int basePer0 = 0;
		if (totalLiving > 0 && wpCount > 0) {
			float per = totalLiving / wpCount;
			if (per > 0.75f) {
				basePer0 = 0;
			} else if (per > 0.5f) {
				basePer0 = basePer * 1 / 3;
			} else {
				basePer0 = basePer * 2 / 3;
			}
		} else if (totalLiving == 0) {
			basePer0 = basePer * 1;
		}

		// During tutorial step 4 below level 4 the coin-pack band is removed entirely.
		if (GameData.getInstance().getLevel() < 4
				&& GameData.getInstance().getTutorialStep() == 4) {
			basePer0 = 0;
		}

		// With item drops disabled r is forced to 55, which is at least basePer0 (at most 12) and
		// below 60, so the result is always a base coin reward.
		if (!GameData.getInstance().isItemDropEnabled()) {
			r = 55;
		}

		if (r < basePer0) {
			int coin = 2 > MathUtils.random(0, 9) ? 100 : 50;
			return new Reward(1, null, coin);
		}
		if (r < 60) {
			int coinValue = rollBaseReward();
			return new Reward(2, null, coinValue);
		}
		if (r < 67) {
			Item item = ItemSelector.pickItem();
			// A null pick leaves shouldReward false, which leads to the coin fallback at the end
			// of this band.
			boolean shouldReward;
			if (item != null) {
				if (item.getType() == 3) {
					PlayerBike player = Pools.getInstance().getPlayer();
					shouldReward = player != null
							&& player.getHealth() < player.getMaxHealth() * 0.75f;

					if (!shouldReward) {
						player = Pools.getInstance().getPartner();
						if (player != null && !player.isDead()
								&& player.getHealth() < player.getMaxHealth() * 0.75f) {
							shouldReward = true;
						}
					}

					if (!shouldReward) {
						BaseMission mission = HandlerHolder.getInstance().getMission();
						if (mission instanceof MissionHandler) {
							Survivor survivor = ((MissionHandler) mission)
									.getSurvivor();
							if (survivor != null
									&& !survivor.isDead()
									&& survivor.getHealth() < survivor.getMaxHealth()
											* 0.75f) {
								shouldReward = true;
							}
						}
					}

					if (GameData.getInstance().getLevel() < 4 && GameData.getInstance().getTutorialStep() == 5) {
						shouldReward = false;
					}
				} else if (item.getType() == 9) {
					shouldReward = ActorPool.getInstance().getActiveActors().size > 3;
				} else if (item.getType() == 2) {
					boolean activateKunai = Pools.getInstance().getPlayer().isKunaiActive();
					shouldReward = !activateKunai;
				} else if (item.getType() == 5) {
					boolean activateRocket = Pools.getInstance().getPlayer().isRocketActive();
					shouldReward = !activateRocket;
				} else if (item.getType() == 4) {
					boolean activateRadar = Pools.getInstance().getPlayer().isRadarActive();
					shouldReward = !activateRadar;
				} else if (item.getType() == 10) {
					boolean activateLaser = Pools.getInstance().getPlayer().isLaserActive();
					shouldReward = !activateLaser;
				} else {
					shouldReward = true;
				}
			} else {
				shouldReward = false;
			}

			if (shouldReward) {
				return new Reward(0, item, 1);
			}
			int coinValue = rollBaseReward();
			return new Reward(2, null, coinValue);
		}

		if (MultiplayerState.mode == 0) {
			float progress = HandlerHolder.getInstance().getMission().getProgress();
			Logger.log("LogicGeneral::calcRewardForBreakingAnObstacle() - missionProgress = ",
					progress);
			if (progress > 5 && progress < 95) {
				Gun gun = GameData.getInstance().getInventory().pickRewardGun();
				if (gun != null) {
					return new Reward(3, gun, 1);
				}
			}
		}
		return null;
	}

	/**
	 * Builds seven rewards with ids 0..6, alternating random items with cash and red tokens; item
	 * targets rise 30, 45, 60 and the cash is split into a quarter and three quarters of
	 * levelCash.
	 */
	public static Array<QuestReward> createMainRewards() {
		Array<QuestReward> rewards = new Array<QuestReward>();
		
		int valueA = GameData.getMainCashBase();
		int valueB = GameData.getMainGemBase();

		int level = GameData.getInstance().getLevel();
		// levelCash grows quadratically with level. Example with valueA 40000 at level 5: 40000 +
		// 4*40000/4 + 3*4*40000/8 = 40000 + 40000 + 60000 = 140000, which stays inside the
		// 100000..3000000 clamp.
		int levelCash = valueA + (level - 1) * valueA / 4
				+ (level - 2) * (level - 1) * valueA / 8;

		if (levelCash < 100000) {
			levelCash = 100000;
		} else if (levelCash > 3000000) {
			levelCash = 3000000;
		}
		
		// Below one million the amount rounds to the nearest 20000, otherwise to the nearest
		// 100000; 1230000 gives 12.3 steps, rounded to 12, so 1200000.
		if (levelCash < 1000000) {
			levelCash = Math.round(levelCash / 20000f) * 20000;
		} else {
			levelCash = Math.round(levelCash / 100000f) * 100000;
		}
		
		rewards.add(createRandomReward(0, 0, 30));
		rewards.add(QuestReward.createCash(1,
				(int) (levelCash * 1 / 4)));
		rewards.add(createRandomReward(2, 1, 45));
		rewards.add(QuestReward.createRedToken(3,
				(int) (valueB * 1 / 3)));
		rewards.add(createRandomReward(4, 2, 60));
		rewards.add(QuestReward.createCash(5,
				(int) (levelCash * 3 / 4)));
		rewards.add(QuestReward.createRedToken(6,
				(int) (valueB * 2 / 3)));
		
		return rewards;
	}
	
	/**
	 * Same scheme as createMainRewards with the alt bases: the quadratic term divides by 80
	 * instead of 8, bounds are 40000..1200000, rounding steps are 20000 below 400000 and 40000
	 * above, cash comes first at id 0, item targets are 20, 30, 40 and cash splits into an eighth
	 * and seven eighths.
	 */
	public static Array<QuestReward> createAltRewards() {
		Array<QuestReward> rewards = new Array<QuestReward>();
		
		int valueA = GameData.getAltCashBase();
		int valueB = GameData.getAltGemBase();

		int level = GameData.getInstance().getLevel();
		int levelCash = valueA + (level - 1) * valueA / 4 + (level - 2)
				* (level - 1) * valueA / 80;

		if (levelCash < 40000) {
			levelCash = 40000;
		} else if (levelCash > 1200000) {
			levelCash = 1200000;
		}
		if (levelCash < 400000) {
			levelCash = Math.round(levelCash / 20000f) * 20000;
		} else {
			levelCash = Math.round(levelCash / 40000f) * 40000;
		}

		rewards.add(QuestReward.createCash(0,
				(int) (levelCash * 1 / 8)));
		rewards.add(createRandomReward(1, 0, 20));
		rewards.add(QuestReward.createRedToken(2,
				(int) (valueB * 1 / 3)));
		rewards.add(createRandomReward(3, 1, 30));
		rewards.add(QuestReward.createCash(4,
				(int) (levelCash * 7 / 8)));
		rewards.add(createRandomReward(5, 2, 40));
		rewards.add(QuestReward.createRedToken(6,
				(int) (valueB * 2 / 3)));

		return rewards;
	}
	
	/**
	 * Changes the rewards in place: each reward with a positive amount of type 4 (building
	 * upgrade) or 5 (gun upgrade) gets a cash alternative worth 1.5 times the upgrade price,
	 * rounded. Targets that cannot upgrade give price 0, and those rewards, like all other types,
	 * are left as they are.
	 */
	public static void applyDiscounts(Array<QuestReward> rewards) {
		QuestReward reward;
		int price;
		Gun gun;
		Building building;
		int size = rewards.size;
		for (int i = 0; i < size; i++) {
			reward = rewards.get(i);
			if (reward.getAmount() > 0) {
				price = 0;
				if(reward.getType() == 4) {
					building = GameData.getInstance().getBuildings()
							.getBuilding(reward.getId2());
					price = building.canUpgrade() ? building.getUpgradePrice() * 3 / 2 : 0;
				} else if(reward.getType() == 5) {
					gun = GameData.getInstance().getInventory()
							.getGun(reward.getId2());
					price = gun.canUpgrade() ? gun.getUpgradePrice() * 3 / 2 : 0;
				}

				if (price > 0) {
					int roundValue;
					// Example: upgrade price 12000 becomes 18000, then 20000 on the 5000 step.
					// From 100000 to under 1000000 prices round on the 50000 step, higher ones on 500000.
					if (price < 100000) {
						roundValue = Math.round(price / 5000f) * 5000;
					} else if (price < 1000000) {
						// Example on this step: 180000 is 3.6 steps of 50000, rounded to 4, so
						// 200000.
						roundValue = Math.round(price / 50000f) * 50000;
					} else {
						roundValue = Math.round(price / 500000f) * 500000;
					}
					// The alternative takes the reward's own id so it stands for the same slot.
					reward.setAlternative(QuestReward.createCash(reward.getId(),
							roundValue));
				}
			}
		}
	}
	
	/**
	 * Passes the quest's goal array itself, so the quest's rewards gain their alternatives
	 * directly.
	 */
	public static void applyDiscountsToQuest(GoalSet quest) {
		Array<QuestReward> rewards = quest.getGoals();
		applyDiscounts(rewards);
	}
	
	/**
	 * Builds five goal sets of rising value: cash goals of 2, 5, 10, 15 and 25 times roundCur; the
	 * last four also add an item picked from slotGroups rows 0..3, worth 1 to 4 times the item
	 * budget; the last two add the quest bonus a and then 3a.
	 */
	public static Array<GoalSet> createRewardQuests() {
		Array<GoalSet> returnRewards = new Array<GoalSet>();
		int levelCur = GameData.getInstance().getLevel();
		// Example with base 5000 at level 3: 5000 + 5000*2/2 + 5000*2*1/80 = 5000 + 5000 + 125 =
		// 10125, which is above 7500 and rounds on the 500 step to 10000.
		int roundCur = GameData.getQuestCashBase()
				+ GameData.getQuestCashBase()
						* (levelCur - 1) / 2
				+ GameData.getQuestCashBase()
						* (levelCur - 1)
						* (levelCur - 2) / 80;
		// Values of 7500 or less are raised to exactly 7500, so the floor skips rounding.
		if (roundCur > 7500) {
			roundCur = Math.round(roundCur / 500f) * 500;

		} else {
			roundCur = 7500;
		}
		int a = GameData.getQuestBonus();
		int b = a * 3;
		int c = GameData.getQuestItemBudget();
		int id1 = 0;
		id1 = slotGroups[0][MathUtils
				.random(0, slotGroups[0].length - 1)];
		// Item count is the budget over the item's unit value in integer math, at least 1; budget
		// 1000 with unit value 300 gives 3. A unit value of 0 throws ArithmeticException.
		int value1 = c
				/ GameData.getInstance().getItemCatalog()
						.getItem(id1).getUnitValue();
		value1 = value1 >= 1 ? value1 : 1;

		int id2 = 0;
		id2 = slotGroups[1][MathUtils
				.random(0, slotGroups[1].length - 1)];
		int value2 = c * 2
				/ GameData.getInstance().getItemCatalog()
						.getItem(id2).getUnitValue();
		value2 = value2 >= 1 ? value2 : 1;

		int id3 = 0;
		id3 = slotGroups[2][MathUtils
				.random(0, slotGroups[2].length - 1)];
		int value3 = c * 3
				/ GameData.getInstance().getItemCatalog()
						.getItem(id3).getUnitValue();
		value3 = value3 >= 1 ? value3 : 1;

		int id4 = 0;
		id4 = slotGroups[3][MathUtils
				.random(0, slotGroups[3].length - 1)];
		int value4 = c * 4
				/ GameData.getInstance().getItemCatalog()
						.getItem(id4).getUnitValue();
		value4 = value4 >= 1 ? value4 : 1;

		returnRewards.add(GoalSet.create(0).addGoal1(
				roundCur * 2));
		returnRewards.add(GoalSet.create(0)
				.addGoal2(id1, value1).addGoal1(roundCur * 5));
		returnRewards.add(GoalSet.create(0)
				.addGoal2(id2, value2).addGoal1(roundCur * 10));
		returnRewards.add(GoalSet.create(0).addGoal3(a)
				.addGoal2(id3, value3).addGoal1(roundCur * 15));
		returnRewards.add(GoalSet.create(0).addGoal3(b)
				.addGoal2(id4, value4).addGoal1(roundCur * 25));

		return returnRewards;
	}
	
	/**
	 * Same structure as createRewardQuests but uses the alt cash base, bonus and item budget, with
	 * a floor of 5000 instead of 7500.
	 */
	public static Array<GoalSet> createQuestSetAlt() {
		Array<GoalSet> returnRewards = new Array<GoalSet>();
		int levelCur = GameData.getInstance().getLevel();
		int roundCur = GameData.getAltQuestCashBase()
				+ GameData.getAltQuestCashBase()
						* (levelCur - 1) / 2
				+ GameData.getAltQuestCashBase()
						* (levelCur - 1)
						* (levelCur - 2) / 80;

		if (roundCur > 5000) {
			roundCur = Math.round(roundCur / 500f) * 500;

		} else {
			roundCur = 5000;
		}
		int a = GameData.getAltQuestBonus();
		int b = a * 3;
		int c = GameData.getAltQuestItemBudget();
		int id1 = slotGroups[0][MathUtils
				.random(0, slotGroups[0].length - 1)];
		int value1 = c
				/ GameData.getInstance().getItemCatalog()
						.getItem(id1).getUnitValue();
		value1 = value1 >= 1 ? value1 : 1;

		int id2 = slotGroups[1][MathUtils
				.random(0, slotGroups[1].length - 1)];
		int value2 = c * 2
				/ GameData.getInstance().getItemCatalog()
						.getItem(id2).getUnitValue();
		value2 = value2 >= 1 ? value2 : 1;

		int id3 = slotGroups[2][MathUtils
				.random(0, slotGroups[2].length - 1)];
		int value3 = c * 3
				/ GameData.getInstance().getItemCatalog()
						.getItem(id3).getUnitValue();
		value3 = value3 >= 1 ? value3 : 1;

		int id4 = slotGroups[3][MathUtils
				.random(0, slotGroups[3].length - 1)];
		int value4 = c * 4
				/ GameData.getInstance().getItemCatalog()
						.getItem(id4).getUnitValue();
		value4 = value4 >= 1 ? value4 : 1;

		returnRewards.add(GoalSet.create(0).addGoal1(
				roundCur * 2));
		returnRewards.add(GoalSet.create(0)
				.addGoal2(id1, value1).addGoal1(roundCur * 5));
		returnRewards.add(GoalSet.create(0)
				.addGoal2(id2, value2).addGoal1(roundCur * 10));
		returnRewards.add(GoalSet.create(0).addGoal3(a)
				.addGoal2(id3, value3).addGoal1(roundCur * 15));
		returnRewards.add(GoalSet.create(0).addGoal3(b)
				.addGoal2(id4, value4).addGoal1(roundCur * 25));

		return returnRewards;
	}
	
	public static boolean isBelowThreshold(int unusedA, int unusedB,
			int currentValue) {
		return currentValue < GameData.getThreshold();
	}
	
	/**
	 * The division is in float; for a positive slot count the result lies in 0..1 because
	 * solveHitCount clamps to 0..slotCount.
	 */
	public static float calcAverageHits(int totalCoin, int totalSupplyCount, int initialCoinValue, int unlockedSlotCount, float coinSlowing) {
		int hitCount = solveHitCount(totalCoin, totalSupplyCount, initialCoinValue, unlockedSlotCount, coinSlowing);
		return hitCount * 1f / unlockedSlotCount;
	}
	
	/**
	 * Models hits whose cost grows linearly: hit k costs coinSlowing + a*k, with a chosen so that
	 * slotCount hits use up totalSupplyCount - initialCoinValue. It then finds how many hits reach
	 * totalCoin - initialCoinValue.
	 */
	public static int solveHitCount(int totalCoin, int totalSupplyCount,
			int initialCoinValue, int slotCount, float coinSlowing) {
		// From slotCount*coinSlowing + a*n(n+1)/2 = supply - initial. Example: supply 30, initial
		// 0, four slots, coinSlowing 1 gives a = 26*2/20 = 2.6.
		float coinBarExtraSize = (totalSupplyCount - initialCoinValue - slotCount
				* coinSlowing) * 2f / (slotCount * (slotCount + 1.0f));

		float solvedHitCount;
		if (coinBarExtraSize <= 0) {
			// With no positive increment every hit costs coinSlowing, so the count is linear.
			solvedHitCount = (totalCoin - initialCoinValue) / coinSlowing;
		} else {
			// positive root of the quadratic in the hit count
			float c = coinSlowing * 2f / coinBarExtraSize + 1;
			// From h*coinSlowing + a*h(h+1)/2 = target, dividing by a/2 gives h^2 + c*h -
			// 2*target/a = 0. Continuing the example with totalCoin 10: c is about 1.77 and h
			// about 2.03. Check: 2 hits cost 9.8, 3 cost 18.6.
			solvedHitCount = (float) (((-c) + Math.sqrt(c * c
					+ (totalCoin - initialCoinValue) * 2 / coinBarExtraSize * 4f)) * 0.5);
		}

		// The result is clamped to 0..slotCount and otherwise rounded up, so the 2.03 above
		// becomes 3.
		if (solvedHitCount < 0) {
			return 0;
		}
		if (solvedHitCount > slotCount) {
			return slotCount;
		}
		return (int) Math.ceil(solvedHitCount);
	}
	
	/**
	 * Index 0 gives cash, index 1 double cash, index 2 the gem amount as a type-1 reward, any
	 * other index null. An amount above 1 raises cash by half and doubles the gems.
	 */
	public static QuestReward createItemReward(int index, int amount) {
		int levelCur = GameData.getInstance().getLevel();
		int roundCur = GameData.getItemCashBase() * 2
				+ GameData.getItemCashBase() * (levelCur - 1) / 2 + GameData.getItemCashBase()
				* (levelCur - 1) * (levelCur - 2) / 40;
		if (amount > 1) {
			roundCur = roundCur * 3 / 2;
		}
		int gemValue = GameData.getItemGemAmount();
		if (amount > 1) {
			gemValue *= 2;
		}

		// The rounding step grows with size: 12300 rounds on 2500 to 12500, 1230 on 500 to 1000,
		// 700 on 250 to 750, and anything at 500 or less becomes 500.
		if (roundCur > 10000) {
			roundCur = Math.round(roundCur / 2500f) * 2500;
		} else if (roundCur > 1000) {
			roundCur = Math.round(roundCur / 500f) * 500;
		} else if (roundCur > 500) {
			roundCur = Math.round(roundCur / 250f) * 250;
		} else {
			roundCur = 500;
		}

		if (index == 0) {
			return QuestReward.create(index, 0, -1, roundCur);
		}
		if (index == 1) {
			return QuestReward.create(index, 0, -1, roundCur * 2);
		}
		if (index == 2) {
			return QuestReward.create(index, 1, -1, gemValue);
		}
		return null;
	}

	/**
	 * Adds a tenth of the base per difficulty step above 1, caps at getMaxCoinDrop, then jitters
	 * by up to 20% either way. Example: base 50 at difficulty 3 gives 50 + 100/10 = 60, offset 12,
	 * so 48..72.
	 */
	public static int rollBaseReward() {
		int boostValue = 1;
		// Without a HandlerHolder instance the difficulty stays 1 and there is no boost.
		if (HandlerHolder.getInstance() != null) {
			boostValue = HandlerHolder.getInstance().getMission().getDifficulty();
		}

		int rewardValue = GameData.getBaseCoinDrop()
				+ (GameData.getBaseCoinDrop() * (boostValue - 1)) / 10;
		if (rewardValue > GameData.getMaxCoinDrop()) {
			rewardValue = GameData.getMaxCoinDrop();
		}
		int offset = (int) (rewardValue * 0.2f);
		rewardValue = rewardValue + MathUtils.random(-offset, offset);

		return rewardValue;
	}

	/**
	 * Series pay 25 base rewards times n + (n-1)*n/4, so 3 series pay 4.5 times that base. Each
	 * rollBaseReward call rolls its own jitter, so the series part and the maxCoinValue part use
	 * different values.
	 */
	public static int calcSeriesPayout(int seriesCount, int maxCoinValue) {
		int sumOfReward = 0;
		if (seriesCount > 0) {
			float base = rollBaseReward() * 25;
			float count = seriesCount;
			sumOfReward = (int) (base * (count + (seriesCount - 1) * 0.5f * count / 2f));
		}
		return sumOfReward + rollBaseReward() * maxCoinValue;
	}

	/**
	 * A tenth of a base reward per hit (integer math, so base 60 and 7 hits gives 42), 25 per
	 * series and one per bonus, each term from a separate roll.
	 */
	public static int calcComboPayout(int hitCount, int seriesCount, int bonusCount) {
		int sumOfReward = 0;
		if (hitCount > 0) {
			sumOfReward = rollBaseReward() * hitCount / 10;
		}
		if (seriesCount > 0) {
			sumOfReward += rollBaseReward() * 25 * seriesCount;
		}
		return bonusCount > 0 ? sumOfReward + rollBaseReward() * bonusCount : sumOfReward;
	}

	public static int noReward(int projectileNotHit, int hitCount, int airTimeCount) {
		return 0;
	}

	/**
	 * Air time pays getAirTimeCoin per count, and hit power pays one coin per full 100, so 250
	 * power adds 2.
	 */
	public static int calcCoinBonus(int airTimeCount, int totalHitPower) {
		int sumOfReward = 0;
		if (airTimeCount > 0) {
			sumOfReward += GameData.getAirTimeCoin()
					* airTimeCount;
		}
		sumOfReward += totalHitPower / 100;
		return sumOfReward;
	}

	/**
	 * Last result of getCoinReward; 0 or less means the next call must roll again.
	 */
	private static int cachedCoinReward;
	/**
	 * Level the cached value was rolled for; any level change forces a new roll.
	 */
	private static int cachedCoinLevel;

	/**
	 * Returns the same rolled value until the level changes or a caller passes clearCache true,
	 * which hands out the value and zeroes the cache so the following call rolls anew.
	 */
	public static int getCoinReward(boolean clearCache) {
		int levelCur = GameData.getInstance().getLevel();
		if (levelCur != cachedCoinLevel || cachedCoinReward <= 0) {
			cachedCoinLevel = levelCur;
			// A fifth of the level curve; base 1000 at level 3 gives (1000 + 1000 + 50)/5 = 410.
			int roundCur = (GameData.getVideoCoinBase()
					+ GameData.getVideoCoinBase()
							* (levelCur - 1) / 2 + GameData.getVideoCoinBase() * (levelCur - 1)
							* (levelCur - 2) / 40) / 5;
			int videoCount = GameData.getInstance().getProfile()
					.getStats().getVideoCount();
			Logger.log("InfoData::calcValueOfCoinReward() - videoCount = ",
					videoCount);
			int offset1 = 0;
			// A negative video count rolls from weight index 2, so the first two outcomes can
			// never be drawn.
			if (videoCount < 0) {
				offset1 = rollWeightedFrom(coinChances, coinValues, 2);
				offset1 *= roundCur;
				Logger.log("InfoData::calcValueOfCoinReward() - coinValue = ",
						offset1);
			} else {
				offset1 = rollWeighted(coinChances, coinValues);
				offset1 *= roundCur;
			}

			// Jitters by up to a quarter, then rounds to the nearest 50 with a floor of 100; 1230
			// gives 24.6 steps, so 1250.
			int offset = offset1 / 4;
			offset1 += MathUtils.random(-offset, offset);

			offset1 = offset1 > 100 ? (Math.round(offset1 / 50f) * 50) : 100;
			cachedCoinReward = offset1;
		}

		int sumOfReward = cachedCoinReward;
		if (clearCache) {
			cachedCoinReward = 0;
		}
		return sumOfReward;
	}

	/**
	 * Draws p in 1..1000 against the cumulative thresholds in videoRewardChances: up to the first
	 * gives a cash box, up to the second red tokens from the video weights, above it a type-7
	 * reward of 1.
	 */
	public static QuestReward createVideoReward() {
		QuestReward reward;
		int levelCur = GameData.getInstance().getLevel();
		int levelValue = GameData.getVideoCoinBase()
				+ GameData.getVideoCoinBase()
						* (levelCur - 1) / 2 + GameData.getVideoCoinBase() * (levelCur - 1)
				* (levelCur - 2) / 40;
		int p = MathUtils.random(1, 1000);
		Logger.log("InfoData::calcValueOfVideoReward() - videoCount = ",
				GameData.getInstance().getProfile().getStats().getVideoCount());
		if (p <= videoRewardChances[0].get()) {
			levelValue *= rollWeighted(coinChances, coinValues);
			int offset = levelValue / 4;
			levelValue += MathUtils.random(-offset, offset);
			// The cash is the level curve times a weighted multiplier, jittered by a quarter, then
			// rounded to 50 with a floor of 500.
			levelValue = levelValue > 500 ? (Math.round(levelValue / 50f) * 50)
					: 500;
			reward = QuestReward.createCash(0, levelValue).setIcon(
					"box");
		} else if (p <= videoRewardChances[1].get()) {
			int listId = rollWeighted(videoChances, videoValues);
			reward = QuestReward.createRedToken(0, listId)
			.setIcon("box");
		} else {
			reward = QuestReward.createType7(0, 1)
					.setIcon("box");
		}
		return reward;
	}

	/**
	 * Draws over the whole weight range by starting at index 0.
	 */
	public static int rollWeighted(IntCipher[] chances, IntCipher[] values) {
		return rollWeightedFrom(chances, values, 0);
	}

	// chances hold cumulative weights; rolling starts at the given index
	public static int rollWeightedFrom(IntCipher[] chances,
			IntCipher[] values, int start) {
		// start is clamped into the array; p is drawn from just above the previous cumulative
		// weight up to the total, so entries before start never win. Example: chances 10, 30, 60
		// with start 1 draw p in 11..60, giving values[1] up to 30 and values[2] above.
		start = start < 0 ? 0 : (start > (chances.length - 1) ? chances.length - 1 : start);
		int p = start == 0 ? MathUtils.random(1, chances[chances.length - 1].get())
				: MathUtils.random(chances[start - 1].get() + 1, chances[chances.length - 1].get());
				
		for (int i = start; i <= chances.length - 1; i++) {
			if (p <= chances[i].get()) {
				return values[i].get();
			}
		}

		// Reached only if p passes the last weight, which the draw range rules out while the
		// weights ascend.
		return values[0].get();
	}

	/**
	 * Rows of item ids for the four item slots of createRewardQuests and createQuestSetAlt; one id
	 * per row is drawn at random.
	 */
	public static final int[][] slotGroups = { { 0, 8 }, { 1, 4, 2 }, { 9, 5 },
			{ 3, 10 } };

	/**
	 * Rows of item ids drawn by createRandomReward, addressed by its index 0..2.
	 */
	public static final int[][] slotGroupsSmall = { { 0, 1, 8 }, { 4, 2, 5 },
			{ 9, 3, 10 } };

	public static final int[][] slotGroupsFull = { { 0, 8, 1, 4 }, { 1, 4, 9, 5 },
			{ 9, 5, 3, 10 }, { 9, 3, 10 } };

	/**
	 * Adds starting item goals to the quest by player level and returns an amount: 10, 20 or 30 in
	 * the normal case, 10*(playerLevel+1) in the alt case, where item 13's capacity and rates are
	 * set from the tier amount first.
	 */
	public static int applyQuestRewards(GoalSet quest, int playerLevel,
			boolean isAlt) {
		int amount;
		int cash;
		if (!isAlt) {
			int amountx = 10;
			boolean isFull = true;
			Inventory inventory = GameData.getInstance().getInventory();
			// isFull stays true only when none of the three equipped guns holds more than half its
			// max ammo; then level 0 also adds item 5.
			for (int i = 0; i < 3; i++) {
				if (inventory.getEquippedGuns()[i] != null
						&& inventory.getEquippedGuns()[i].getAmmo() > inventory
								.getEquippedGuns()[i].getMaxAmmo() * 0.5f) {
					isFull = false;
					break;
				}
			}
			if (playerLevel == 0) {
				quest.addGoal2(3, 1).addGoal2(8, 1);
				if (isFull) {
					quest.addGoal2(5, 1);
				}
			} else if (playerLevel == 1) {
				amountx = 20;
				quest.addGoal2(5, 1).addGoal2(8, 1).addGoal2(1, 1);
			} else {
				amountx = 30;
				quest.addGoal2(10, 1).addGoal2(8, 1).addGoal2(1, 1);
			}

			amount = amountx;
		} else {
			GameData2 inventoryData = GameData.getInstance()
					.getItemCatalog();
			// One per-second rate spreads the scaled tier amount over baseTime + extraTime seconds
			// and is used for both consumption and refill.
			float needTimeSeconds = Constants.baseTime + Constants.extraTime;
			
			cash = selectByTier(playerLevel);
			float costPetrol = scaleAmount(cash) / needTimeSeconds;
			inventoryData.getItem(13).setCapacity(cash).setConsumeRate(costPetrol)
					.setRefillRate(costPetrol);
			quest.addGoal2(11, 1).addGoal2(8, 1).addGoal2(13, 1);

			amount = 10 * (playerLevel + 1);
		}

		return amount;
	}

	/**
	 * Same bands and conditions as rollItemReward, except that the item band draws from
	 * pickSecondaryItem.
	 */
	public static Reward rollObstacleRewardAlt() {
		int r = MathUtils.random(0, 99);
		int basePer = 12;

		Inventory inventory = GameData.getInstance().getInventory();
		Gun wp0 = inventory.getEquippedGun(0);
		Gun wp1 = inventory.getEquippedGun(1);
		Gun wp2 = inventory.getEquippedGun(2);

		// sum of the ammo ratios of the equipped guns and their count
		float totalLiving = 0f;
		float wpCount = 0f;
		if (wp0 != null) {
			totalLiving += wp0.getAmmo()
					/ (wp0.getMaxAmmo() * GameData.getInstance().getAmmoFactor());
			wpCount += 1f;
		}
		if (wp1 != null) {
			totalLiving += wp1.getAmmo()
					/ (wp1.getMaxAmmo() * GameData.getInstance().getAmmoFactor());
			wpCount += 1f;
		}
		if (wp2 != null) {
			totalLiving += wp2.getAmmo()
					/ (wp2.getMaxAmmo() * GameData.getInstance().getAmmoFactor());
			wpCount += 1f;
		}
		int basePer0 = 0;
		if (totalLiving > 0 && wpCount > 0) {
			float per = totalLiving / wpCount;
			if (per > 0.75f) {
				basePer0 = 0;
			} else if (per > 0.5f) {
				basePer0 = basePer * 1 / 3;
			} else {
				basePer0 = basePer * 2 / 3;
			}
		} else if (totalLiving == 0) {
			basePer0 = basePer * 1;
		}

		if (r < basePer0) {
			int coin = 2 > MathUtils.random(0, 9) ? 100 : 50;
			return new Reward(1, null, coin);
		}
		if (r < 60) {
			return null;
		}
		if (r < 65) {
			Item item = ItemSelector.pickSecondaryItem();
			if (item == null) {
				return null;
			}
			boolean shouldReward;
			if (item.getType() == 3) {
				PlayerBike player = Pools.getInstance().getPlayer();
				shouldReward = player != null
						&& player.getHealth() < player.getMaxHealth() * 0.75f;

				if (!shouldReward) {
					player = Pools.getInstance().getPartner();
					if (player != null && !player.isDead()
							&& player.getHealth() < player.getMaxHealth() * 0.75f) {
						shouldReward = true;
					}
				}

				if (!shouldReward) {
					BaseMission mission = HandlerHolder.getInstance().getMission();
					if (mission instanceof MissionHandler) {
						Survivor survivor = ((MissionHandler) mission).getSurvivor();
						if (survivor != null
								&& !survivor.isDead()
								&& survivor.getHealth() < survivor.getMaxHealth() * 0.75f) {
							shouldReward = true;
						}
					}
				}

				if (GameData.getInstance().getLevel() < 4 && GameData.getInstance().getTutorialStep() == 5) {
					shouldReward = false;
				}
			} else if (item.getType() == 9) {
				shouldReward = ActorPool.getInstance().getActiveActors().size > 3;
			} else if (item.getType() == 2) {
				boolean activateKunai = Pools.getInstance().getPlayer().isKunaiActive();
				shouldReward = !activateKunai;
			} else if (item.getType() == 5) {
				boolean activateRocket = Pools.getInstance().getPlayer().isRocketActive();
				shouldReward = !activateRocket;
			} else if (item.getType() == 4) {
				boolean activateRadar = Pools.getInstance().getPlayer().isRadarActive();
				shouldReward = !activateRadar;
			} else if (item.getType() == 10) {
				boolean activateLaser = Pools.getInstance().getPlayer().isLaserActive();
				shouldReward = !activateLaser;
			} else {
				shouldReward = true;
			}

			if (shouldReward) {
				return new Reward(0, item, 1);
			}
			return null;
		}

		if (MultiplayerState.mode == 0) {
			float progress = HandlerHolder.getInstance().getMission().getProgress();
			Logger.log("LogicGeneral::calcRewardForBreakingAnObstacle() - missionProgress = ",
					progress);
			if (progress > 5 && progress < 95) {
				Gun gun = GameData.getInstance().getInventory().pickRewardGun();
				if (gun != null) {
					return new Reward(3, gun, 1);
				}
			}
		}
		return null;
	}

	/**
	 * Static holder shared by every caller: a counter and one cached QuestReward; reset clears the
	 * reward but not the counter.
	 */
	public static class Cache {
		public static final int TYPE_0 = 0;
		public static final int TYPE_1 = 1;
		public static final int TYPE_2 = 2;
		public static final int TYPE_3 = 3;
		public static final int TYPE_4 = 4;

		public static int counter;

		public static QuestReward cachedReward;

		public static void reset() {
			cachedReward = null;
		}
	}

	/**
	 * Draws an id from row index of slotGroupsSmall and sets the count to targetValue over the
	 * item's unit value, at least 1; target 45 with unit value 20 gives 2.
	 */
	private static QuestReward createRandomReward(int id, int index,
			int targetValue) {
		int rewardId = 0;
		rewardId = slotGroupsSmall[index][MathUtils.random(0, slotGroupsSmall[index].length - 1)];
		int rewardValue = targetValue / GameData.getInstance().getItemCatalog()
				.getItem(rewardId).getUnitValue();
		rewardValue = rewardValue >= 1 ? rewardValue : 1;
		return QuestReward.createItem(id, rewardId, rewardValue);
	}

	/**
	 * Levels 1 and 2 map to tiers two and three; every other level, 0 and negatives included, gets
	 * tier one.
	 */
	public static int selectByTier(int playerLevel) {
		int petrolAmount1;
		if (playerLevel == 1) {
			petrolAmount1 = GameData.getTierTwoAmount();
		} else if (playerLevel == 2) {
			petrolAmount1 = GameData.getTierThreeAmount();
		} else {
			petrolAmount1 = GameData.getTierOneAmount();
		}
		return petrolAmount1;
	}

	/**
	 * Ranges widen with level, from 1..3 below 10 to 3..7 from 25 up; MathUtils.random includes
	 * both bounds.
	 */
	public static int rollTierCount() {
		int rewardTier = GameData.getInstance().getLevel();
		
		if(rewardTier < 10) {
			return MathUtils.random(1, 3);
		} else if(rewardTier < 15) {
			return MathUtils.random(2, 4);
		} else if(rewardTier < 20) {
			return MathUtils.random(3, 5);
		} else if(rewardTier < 25) {
			return MathUtils.random(3, 6);
		} else {
			return MathUtils.random(3, 7);
		}
	}

	/**
	 * Cumulative weights paired index by index with coinValues for rollWeighted and
	 * rollWeightedFrom.
	 */
	public static IntCipher[] coinChances;

	public static IntCipher[] coinValues;

	/**
	 * Cumulative weights paired with videoValues for the red-token band of createVideoReward.
	 */
	public static IntCipher[] videoChances;

	public static IntCipher[] videoValues;
	
	/**
	 * Clamps the level to the table's range, so negatives read entry 0 and large levels the last
	 * entry.
	 */
	public static int getCoinValue(int levelCur) {
		levelCur = levelCur < 0 ? 0 : levelCur;
		levelCur = levelCur >= Tables.coinValues.length ? Tables.coinValues.length - 1 : levelCur;

		return Tables.coinValues[levelCur];
	}
	
	/**
	 * Interpolates linearly between breakpoints pairing counts 1, 5, 25 ... 15625 with values 100,
	 * 1000, 10000 ... 100000000. Example: 3 lies halfway from 1 to 5, giving about 550, rounded
	 * up.
	 */
	public static int toCoinValue(int baseSixCoin) {
		int[] coinBase = new int[] { 1, 5, 25, 125, 625, 3125, 15625 };
		int[] coinValues = new int[] { 100, 1000, 10000, 100000, 1000000, 10000000, 100000000 };
		int remain = 0;
		
		int coin = 0;
		if(baseSixCoin <= 0) {
			return 0;
		} else {
			if(baseSixCoin <= coinBase[0]) {
				return coinValues[0];
			}
			// The loop stops before the last breakpoint, which is handled below with rounding
			// instead of rounding up.
			for(int i=1;i<coinBase.length - 1;i++) {
				if(baseSixCoin <= coinBase[i]) {
					return  (int)Math.ceil(coinValues[i-1] + (baseSixCoin - coinBase[i-1])*1f / ((coinBase[i] - coinBase[i-1])*1f/ (coinValues[i] - coinValues[i-1])));
				}
			}
			if(baseSixCoin <= coinBase[coinBase.length - 1]) {
				return Math.round(coinValues[coinValues.length - 2] + (baseSixCoin - coinBase[coinBase.length - 2])*1f / ((coinBase[coinBase.length - 1] - coinBase[coinBase.length - 2])*1f/ (coinValues[coinValues.length - 1] - coinValues[coinValues.length - 2])));
			} else {
				// Counts past 15625 split into whole blocks of 15625, each worth the top value,
				// plus the value of the remainder.
				remain = toCoinValue(baseSixCoin%coinBase[coinBase.length - 1]);
				coin = remain + (baseSixCoin/coinBase[coinBase.length - 1]) * toCoinValue(coinBase[coinBase.length - 1]);
				return coin;
			}
		}
	}
	
	/**
	 * Walks the same breakpoints from values back to counts, rounding up, and splits values above
	 * 100000000 into whole blocks plus a remainder.
	 */
	public static int toCountFromValue(int coinValue) {
		int[] coinBase = new int[] { 1, 5, 25, 125, 625, 3125, 15625 };
		int[] coinValues = new int[] { 100, 1000, 10000, 100000, 1000000, 10000000, 100000000 };
		int remain = 0;
		
		int coin = 0;
		if(coinValue <= 0) {
			return 0;
		} else {
			if(coinValue <= coinValues[0]) {
				return coinBase[0];
			}
			for(int i=1;i<coinValues.length - 1;i++) {
				if(coinValue <= coinValues[i]) {
					return  (int)Math.ceil(coinBase[i-1] + (coinValue - coinValues[i-1])*1f / ((coinValues[i] - coinValues[i-1])*1f/ (coinBase[i] - coinBase[i-1])));
				}
			}
			if(coinValue <= coinValues[coinValues.length - 1]) {
				return Math.round(coinBase[coinBase.length - 2] + (coinValue - coinValues[coinValues.length - 2])*1f / ((coinValues[coinValues.length - 1] - coinValues[coinValues.length - 2])/ (coinBase[coinValues.length - 1] - coinBase[coinBase.length - 2])));
			} else {
				remain = toCountFromValue(coinValue%coinValues[coinValues.length - 1]);
				coin = remain + (coinValue/coinValues[coinValues.length - 1]) * toCountFromValue(coinValues[coinValues.length - 1]);
				return coin;
			}
		}
	}
	
	/**
	 * Same interpolation with values 10..1000000 against counts that are powers of 6; 55 is
	 * halfway from 10 to 100, giving 1 + 2.5 = 3.5, rounded up to 4.
	 */
	public static int toBaseSixValue(int coinValue) {
		int[] coinList = new int[] { 10, 100, 1000, 10000, 100000, 1000000 };
		int[] coinListCount = new int[] { 1, 6, 36, 216, 1296, 7776 };
		int remain = 0;
		
		int coin = 0;
		if(coinValue <= 0) {
			return 0;
		} else {
			if(coinValue <= coinList[0]) {
				return coinListCount[0];
			}
			for(int i=1;i<coinList.length - 1;i++) {
				if(coinValue <= coinList[i]) {
					return  (int)Math.ceil(coinListCount[i-1] + (coinValue - coinList[i-1])*1f / ((coinList[i] - coinList[i-1])*1f/ (coinListCount[i] - coinListCount[i-1])));
				}
			}
			if(coinValue <= coinList[coinList.length - 1]) {
				return Math.round(coinListCount[coinListCount.length - 2] + (coinValue - coinList[coinList.length - 2])*1f / ((coinList[coinList.length - 1] - coinList[coinList.length - 2])*1f/ (coinListCount[coinList.length - 1] - coinListCount[coinListCount.length - 2])));
			} else {
				remain = toBaseSixValue(coinValue%coinList[coinList.length - 1]);
				coin = remain + (coinValue/coinList[coinList.length - 1]) * toBaseSixValue(coinList[coinList.length - 1]);
				return coin;
			}
		}
	}
	
	/**
	 * Divides by 15 and rounds down, so 100 gives 6.
	 */
	public static int toMinutes(int millisecond) {
		return MathUtils.floor(millisecond/15f);
	}
	
	/**
	 * With SCALE_FACTOR 1 an input of 1 gives 100000/10800, about 9.26.
	 */
	public static float scaleByScreen(float realValue) {
		return realValue * 1000 * 100 * RGame.SCALE_FACTOR / 10800;
	}

	/**
	 * Two cumulative thresholds out of 1000 read by createVideoReward; the second must be at least
	 * the first for the red-token band to exist.
	 */
	public static IntCipher[] videoRewardChances;
	
	public static int scaleByGameFactor(int realValue) {
		return realValue * GameData.getGameFactor();
	}

	/**
	 * Clamped to 50..500; with a positive step every level at or below 5 gives 50.
	 */
	public static int calcLevelValue(int level) {
		int value = GameData.getLevelStep() * (level - 5);
		if (value < 50) {
			value = 50;
		} else if (value > 500) {
			value = 500;
		}
		return value;
	}

	public static float scaleAmount(float amount) {
		return amount * Constants.unitTime / 3.0f;
	}

	public static int selectRewardValue(int unusedId, int rewardType) {
		if (rewardType == 1) {
			return GameData.getSpecialValue();
		}
		return GameData.getNormalValue();
	}
	
	/**
	 * Multiplies the input by 3600, prices it through calcSecondsCost, then divides by 1000 in
	 * integer math.
	 */
	public static int calcTimeCost(float workTimeSeconds) {
		return calcSecondsCost(workTimeSeconds*60*60)/1000;
	}
	
	/**
	 * Adds a tenth of the base per level above 1 and caps at getMaxBaseValue; type 1 then
	 * multiplies by 2.5 after the cap, so 100 becomes 250.
	 */
	public static int calcBaseValue(int playerLevel, int rewardType) {
		int rewardValue = GameData.getBaseValue()
				+ (GameData.getBaseValue() * (playerLevel - 1))
						/ 10;
		if (rewardValue > GameData.getMaxBaseValue()) {
			rewardValue = GameData.getMaxBaseValue();
		}
		
		if(rewardType == 1) {
			rewardValue = rewardValue * 5/2;
		}
		return rewardValue;
	}
	
	/**
	 * Rounds the magnitude up to a multiple of 5 and restores the sign, so 7 gives 10 and -7 gives
	 * -10.
	 */
	public static int roundUpToFive(float realValue) {
		float signRealValue = realValue < 0 ? -1 : 1;
		realValue = Math.abs(realValue);
		return (int)(signRealValue * MathUtils.ceil(realValue/5) * 5);
	}
	
	/**
	 * Converts milliseconds to hours, raises to the 3/4 power, scales by 22.5 and rounds to a
	 * multiple of 5, at least 1. Example: 16 hours gives 8 * 22.5 = 180.
	 */
	public static int calcTimeLevel(long timeValue) {
		timeValue = Math.round(Math.pow(timeValue*1f/3.6E06f, 3f/4) * 22.5 / 5.0) * 5;
		return Math.max(1, (int)timeValue);
	}
	
	public static int calcScaledCoin(int playerLevel) {
		int levelCur = GameData.getInstance().getLevel();
		
		int coin = GameData.getVideoCoinBase()
				+ GameData.getVideoCoinBase()
						* (levelCur - 1) / 2 + GameData.getVideoCoinBase() * (levelCur - 1)
				* (levelCur - 2) / 40;
		
		coin *= playerLevel >= Tables.coinMultipliers.length ? 
				Tables.coinMultipliers[Tables.coinMultipliers.length - 1] : 
				Tables.coinMultipliers[playerLevel];
		coin = coin > 500 ? Math.round(coin / 50f) * 50 : 500;
		
		return coin;
	}
	
	/**
	 * Speed squared is -2*gravity*(dy - sqrt(dx^2 + dy^2)); the root is at least dy, so the
	 * bracket is never positive and a positive gravity gives a real speed. Example: dx 3, dy 4,
	 * gravity 10 gives sqrt(20), about 4.47, returned with its negation.
	 */
	public static float[] calcLaunchVelocity(float baseDistanceX,
			float baseDistanceY, float gravity) {
		float[] speeds = new float[2];
		speeds[0] = (float) Math.sqrt(gravity * -2f * (baseDistanceY
				- Math.sqrt(baseDistanceY * baseDistanceY
						+ baseDistanceX * baseDistanceX)));
		speeds[1] = -speeds[0];
		return speeds;
	}
	
	/**
	 * Truncates the magnitude to a multiple of 5 and restores the sign, so 7 gives 5 and -7 gives
	 * -5.
	 */
	public static int roundDownToFive(float realValue) {
		float signRealValue = realValue < 0 ? -1 : 1;
		realValue = Math.abs(realValue);
		return (int)(signRealValue * MathUtils.floor(realValue/5) * 5);
	}
	
	public static float unusedFloatA(float f) {
		return 0f;
	}
	
	public static float unusedFloatB(float f) {
		return 0f;
	}
	
	public static float unusedFloatC(float f) {
		return 0f;
	}
	
	/**
	 * Whole hours rounded up, at least 1, times 10; when time cost is disabled a result of 10 (one
	 * hour or less) becomes 1. 90 minutes counts as 2 hours, giving 20.
	 */
	public static int calcTimeCostLevel(long timeValue, int unusedInt, long unusedLong) {
		double value = Math.ceil(timeValue*1f/3.6E06f);
		value = value >=1 ? value : 1;
		value *= 10;
		value = (int)Math.round(value);
		if(!GameData.getInstance().isTimeCostEnabled()) {
			if(value <= 10) {
				value = 1;
			}
		}
		
		return (int)value;
	}
	
	/**
	 * Same 3/4 power curve as calcTimeLevel scaled by 10, rounded to 5 and clamped to 5..100; 16
	 * hours gives 80.
	 */
	public static int calcTimeBonus(long timeValue) {
		timeValue = Math.round(Math.pow(timeValue*1f/3.6E06f, 3f/4) * 10.0 / 5.0) * 5;
		timeValue = Math.max(5, timeValue);
		timeValue = Math.min(100, timeValue);
		return (int)timeValue;
	}
	
	public static int calcSecondsCost(float seconds) {
		// Rounds up, so any fraction of a unit costs a full unit.
		return (int)Math.ceil(seconds * 3 / Constants.unitTime);
	}
	
	public static boolean isOddHour() {
		// Calendar.HOUR is the 12-hour field 0..11, so noon and midnight read as 0 and count as
		// even.
		return (Calendar.getInstance().get(Calendar.HOUR) % 2) != 0;
	}
}
