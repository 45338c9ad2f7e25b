/*
 * Keeps a fixed catalogue of loading-screen tips, remembers which have been shown, and chooses the
 * next tip to display. The constructor builds the tip list, a separate special tip, and a map from
 * group key to per-language TipAnchor arrays. load() reads a "|"-separated string from the
 * tipState child and restores each listed tip's state by id, and flush() rebuilds that string from
 * every tip in the list. pickTip() narrows the tips by stage, mission and level, prefers unshown
 * ones, and otherwise picks by weight; it then marks the result with state 1 and flushes.
 * findAnchor() returns the screen points for a tip in a given language, falling back to the first
 * language listed for that key.
 */
package com.zensarel.game.zombieage3.datasaver;

import android.graphics.Point;
import android.graphics.PointF;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.data.fun.DataGroup;
import com.zensarel.game.fw.data.fun.StringData;
import com.zensarel.game.fw.utils.DeviceUtils;
import com.zensarel.game.fw.utils.Logger;
import com.zensarel.game.zombieage3.data.Unlocks;
import com.zensarel.game.zombieage3.utils.Country.Language;
import com.zensarel.game.zombieage3.utils.LoadingTip;
import com.zensarel.game.zombieage3.utils.RES;

import java.util.Hashtable;

public class LoadingTipGroup extends DataGroup {

	/**
	 * Pairs a language with the screen points used for one tip group key; getPoints() hands back
	 * the stored array itself, so a caller that edits it changes the anchor for every later
	 * lookup.
	 */
	public class TipAnchor {

		Language region;

		PointF[] points;

		public TipAnchor(Language r, PointF... pts) {
			this.region = r;
			this.points = pts;
		}

		public PointF[] getPoints() {
			return this.points;
		}

	}

	/**
	 * Holds the persisted encoding of all tip states; it is registered as a child of this group
	 * through add(), so the base load and flush cover it.
	 */
	private StringData tipState;

	/**
	 * Only tips in this list are encoded by flush(), restored by load(), and considered by the
	 * stage, mission and weighted picks in pickTip().
	 */
	private Array<LoadingTip> tips;

	/**
	 * The tip returned by the last pickTip() call; it is released and reset before being replaced,
	 * and is returned again when no other tip qualifies.
	 */
	private LoadingTip currentTip;

	/**
	 * Kept only in memory, not in tipState, so the first-launch special tip is forced at most once
	 * per instance of this group.
	 */
	private boolean forcedTipShown;

	/**
	 * Also in memory only: the id-21 tip is forced at most once per instance, and only on calls
	 * where the first-launch branch did not fire.
	 */
	private boolean unlockTipShown = false;

	private LoadingTip specialTip;

	/**
	 * Keyed by the tip's group key string, not its numeric id, so a tip with no entry here gets
	 * null from findAnchor().
	 */
	private Hashtable<String, TipAnchor[]> anchorMap;

	public LoadingTipGroup(int id) {
		super(id);
		tipState = add(new StringData(0));
		tips = new Array<LoadingTip>();
		// These ids are what load() matches saved entries against, so changing an id orphans that
		// tip's stored state.
		tips.add(LoadingTip.create(2, "l2", RES.loading_tip_2, 0, 1, 20));
		tips.add(LoadingTip.create(3, "l3", RES.loading_tip_3, -1, 3, 20));
		tips.add(LoadingTip.create(4, "l4", RES.loading_tip_4, 9, -1, 20));
		tips.add(LoadingTip.create(5, "l5", RES.loading_tip_5, 5, -1, 20));
		tips.add(LoadingTip.create(6, "l6", RES.loading_tip_6, 4, -1, 20));
		tips.add(LoadingTip.create(7, "l7", RES.loading_tip_7, 2, -1, 20));
		tips.add(LoadingTip.create(8, "l8", RES.loading_tip_8, -1, 3, 20));
		tips.add(LoadingTip.create(9, "l9", RES.loading_tip_9, 8, -1, 20));
		tips.add(LoadingTip.create(10, "l10", RES.loading_tip_10, 2, -1, 20));
		tips.add(LoadingTip.create(11, "l11", RES.loading_tip_11, 4, -1, 20));
		tips.add(LoadingTip.create(12, "l12", RES.loading_tip_12, 20, -1, 20));
		tips.add(LoadingTip.create(13, "l13", RES.loading_tip_13, 40, -1, 20));
		tips.add(LoadingTip.create(14, "l14", RES.loading_tip_14, 60, -1, 20));
		tips.add(LoadingTip.create(15, "l15", RES.loading_tip_15, 80, -1, 20));
		tips.add(LoadingTip.create(16, "l16", RES.loading_tip_16, 100, -1, 20));
		tips.add(LoadingTip.create(19, "l19", RES.loading_tip_19, 6, -1, 20));
		tips.add(LoadingTip.create(20, "l20", RES.loading_tip_20, -1, 8, 20));
		tips.add(LoadingTip.createWithLimit(21, "l21", RES.loading_tip_21, -1, 1, 20, 12));
		tips.add(LoadingTip.createWithLimit(22, "l22", RES.loading_tip_22, -1, 1, 20, 12));
		tips.add(LoadingTip.createWithLimit(23, "l23", RES.loading_tip_23, -1, 1, 20, 12));
		tips.add(LoadingTip.createWithLimit(24, "l24", RES.loading_tip_24, -1, 1, 20, 12));
		// Held apart from the list, so it never enters stage filtering or the weighted pick, is
		// not written by flush(), and findTipById(25) cannot find it.
		specialTip = LoadingTip.create(25, "l25", RES.loading_tip_25, -1, 1, 0);
		anchorMap = new Hashtable<String, LoadingTipGroup.TipAnchor[]>();

		// l2 gives five points per language and also lists CN and JP; keys l4 to l16 and l21 to
		// l24 omit CN and JP, so those languages get the first entry (BR) from findAnchor(). For
		// example, tip l4 with CN finds no match and returns BR's point (39,166). Keys l3, l7, l9
		// and l19 have no entry at all.
		putAnchors("l2", new TipAnchor(Language.BR, new PointF(47,205), new PointF(323,103), new PointF(700,115), new PointF(627,265), new PointF(781,265)), new TipAnchor(Language.DE, new PointF(47,205), new PointF(253,103), new PointF(700,115), new PointF(616,265), new PointF(801,265)), new TipAnchor(Language.EN, new PointF(49,207), new PointF(341,102), new PointF(701,115), new PointF(649,266), new PointF(801,266)), new TipAnchor(Language.FR, new PointF(47,206), new PointF(273,103), new PointF(700,115), new PointF(636,266), new PointF(801,266)), new TipAnchor(Language.ITA, new PointF(47,205), new PointF(293,103), new PointF(730,115), new PointF(626,265), new PointF(800,265)), new TipAnchor(Language.RU, new PointF(47,208), new PointF(203,103), new PointF(631,114), new PointF(636,268), new PointF(780,268)), new TipAnchor(Language.SP, new PointF(47,205), new PointF(293,103), new PointF(690,115), new PointF(594,265), new PointF(771,265)), new TipAnchor(Language.TH,
				new PointF(47,208), new PointF(343,103), new PointF(701,114), new PointF(607,268), new PointF(801,268)), new TipAnchor(Language.VI, new PointF(47,208), new PointF(322,102), new PointF(701,115), new PointF(647,268), new PointF(801,268)), new TipAnchor(Language.CN, new PointF(47,205), new PointF(323,103), new PointF(700,115), new PointF(642,265), new PointF(801,265)), new TipAnchor(Language.JP, new PointF(47,205), new PointF(323,103), new PointF(700,115), new PointF(627,265), new PointF(801,265)));
		putAnchors("l4", new TipAnchor(Language.BR, new PointF(39,166)), new TipAnchor(Language.DE, new PointF(39,166)), new TipAnchor(Language.EN, new PointF(44,166)), new TipAnchor(Language.FR, new PointF(44,166)), new TipAnchor(Language.ITA, new PointF(49,166)), new TipAnchor(Language.RU, new PointF(49,166)), new TipAnchor(Language.SP, new PointF(39,166)), new TipAnchor(Language.TH, new PointF(49,166)), new TipAnchor(Language.VI, new PointF(29,166)));
		putAnchors("l5", new TipAnchor(Language.BR, new PointF(201,98)), new TipAnchor(Language.DE, new PointF(202,98)), new TipAnchor(Language.EN, new PointF(212,99)), new TipAnchor(Language.FR, new PointF(202,98)), new TipAnchor(Language.ITA, new PointF(192,98)), new TipAnchor(Language.RU, new PointF(201,98)), new TipAnchor(Language.SP, new PointF(201,98)), new TipAnchor(Language.TH, new PointF(201,98)), new TipAnchor(Language.VI, new PointF(201,98)));
		putAnchors("l6", new TipAnchor(Language.BR, new PointF(64,99)), new TipAnchor(Language.DE, new PointF(73,98)), new TipAnchor(Language.EN, new PointF(72,98)), new TipAnchor(Language.FR, new PointF(73,98)), new TipAnchor(Language.ITA, new PointF(63,98)), new TipAnchor(Language.RU, new PointF(63,98)), new TipAnchor(Language.SP, new PointF(63,98)), new TipAnchor(Language.TH, new PointF(63,98)), new TipAnchor(Language.VI, new PointF(72,98)));
		putAnchors("l8", new TipAnchor(Language.BR, new PointF(515,198)), new TipAnchor(Language.DE, new PointF(484,198)), new TipAnchor(Language.EN, new PointF(526,198)), new TipAnchor(Language.FR, new PointF(464,198)), new TipAnchor(Language.ITA, new PointF(474,198)), new TipAnchor(Language.RU, new PointF(434,198)), new TipAnchor(Language.SP, new PointF(454,198)), new TipAnchor(Language.TH, new PointF(514,198)), new TipAnchor(Language.VI, new PointF(534,198)));
		putAnchors("l10", new TipAnchor(Language.BR, new PointF(598,155)), new TipAnchor(Language.DE, new PointF(598,155)), new TipAnchor(Language.EN, new PointF(599,155)), new TipAnchor(Language.FR, new PointF(598,155)), new TipAnchor(Language.ITA, new PointF(598,155)), new TipAnchor(Language.RU, new PointF(598,156)), new TipAnchor(Language.SP, new PointF(598,155)), new TipAnchor(Language.TH, new PointF(598,156)), new TipAnchor(Language.VI, new PointF(597,157)));
		putAnchors("l11", new TipAnchor(Language.BR, new PointF(576,146)), new TipAnchor(Language.DE, new PointF(576,146)), new TipAnchor(Language.EN, new PointF(575,143)), new TipAnchor(Language.FR, new PointF(576,146)), new TipAnchor(Language.ITA, new PointF(576,146)), new TipAnchor(Language.RU, new PointF(576,147)), new TipAnchor(Language.SP, new PointF(576,146)), new TipAnchor(Language.TH, new PointF(577,147)), new TipAnchor(Language.VI, new PointF(576,148)));
		putAnchors("l12", new TipAnchor(Language.BR, new PointF(491,126)), new TipAnchor(Language.DE, new PointF(490,126)), new TipAnchor(Language.EN, new PointF(488,126)), new TipAnchor(Language.FR, new PointF(490,126)), new TipAnchor(Language.ITA, new PointF(490,126)), new TipAnchor(Language.RU, new PointF(491,127)), new TipAnchor(Language.SP, new PointF(490,126)), new TipAnchor(Language.TH, new PointF(492,126)), new TipAnchor(Language.VI, new PointF(491,127)));
		putAnchors("l13", new TipAnchor(Language.BR, new PointF(630,94)), new TipAnchor(Language.DE, new PointF(630,94)), new TipAnchor(Language.EN, new PointF(630,95)), new TipAnchor(Language.FR, new PointF(630,94)), new TipAnchor(Language.ITA, new PointF(630,94)), new TipAnchor(Language.RU, new PointF(604,95)), new TipAnchor(Language.SP, new PointF(630,94)), new TipAnchor(Language.TH, new PointF(604,94)), new TipAnchor(Language.VI, new PointF(629,96)));
		putAnchors("l14", new TipAnchor(Language.BR, new PointF(384,272)), new TipAnchor(Language.DE, new PointF(383,273)), new TipAnchor(Language.EN, new PointF(382,273)), new TipAnchor(Language.FR, new PointF(383,273)), new TipAnchor(Language.ITA, new PointF(383,273)), new TipAnchor(Language.RU, new PointF(384,273)), new TipAnchor(Language.SP, new PointF(383,273)), new TipAnchor(Language.TH, new PointF(385,273)), new TipAnchor(Language.VI, new PointF(384,274)));
		putAnchors("l15", new TipAnchor(Language.BR, new PointF(586,156)), new TipAnchor(Language.DE, new PointF(585,156)), new TipAnchor(Language.EN, new PointF(585,156)), new TipAnchor(Language.FR, new PointF(585,156)), new TipAnchor(Language.ITA, new PointF(585,156)), new TipAnchor(Language.RU, new PointF(567,156)), new TipAnchor(Language.SP, new PointF(585,156)), new TipAnchor(Language.TH, new PointF(556,156)), new TipAnchor(Language.VI, new PointF(556,157)));
		putAnchors("l16", new TipAnchor(Language.BR, new PointF(152,240)), new TipAnchor(Language.DE, new PointF(152,240)), new TipAnchor(Language.EN, new PointF(152,240)), new TipAnchor(Language.FR, new PointF(152,240)), new TipAnchor(Language.ITA, new PointF(152,240)), new TipAnchor(Language.RU, new PointF(132,240)), new TipAnchor(Language.SP, new PointF(152,240)), new TipAnchor(Language.TH, new PointF(122,240)), new TipAnchor(Language.VI, new PointF(152,241)));
		putAnchors("l20", new TipAnchor(Language.BR, new PointF(535,239)), new TipAnchor(Language.DE, new PointF(615,239)), new TipAnchor(Language.EN, new PointF(652,235)), new TipAnchor(Language.FR, new PointF(575,239)), new TipAnchor(Language.ITA, new PointF(575,239)), new TipAnchor(Language.RU, new PointF(495,239)), new TipAnchor(Language.SP, new PointF(515,239)), new TipAnchor(Language.TH, new PointF(545,267)), new TipAnchor(Language.VI, new PointF(615,239)), new TipAnchor(Language.CN, new PointF(652,239)), new TipAnchor(Language.JP, new PointF(652,239)));
		// l21 carries two points per language, unlike the single-point keys around it.
		putAnchors("l21", new TipAnchor(Language.BR, new PointF(45, 205), new PointF(756, 266)), new TipAnchor(Language.DE, new PointF(45, 205), new PointF(756, 266)), new TipAnchor(Language.EN, new PointF(45, 205), new PointF(756, 266)), new TipAnchor(Language.FR, new PointF(45, 205), new PointF(756, 266)), new TipAnchor(Language.ITA, new PointF(45, 205), new PointF(756, 266)), new TipAnchor(Language.RU, new PointF(45, 205), new PointF(756, 266)), new TipAnchor(Language.SP, new PointF(45, 205), new PointF(756, 266)), new TipAnchor(Language.TH, new PointF(45, 205), new PointF(756, 266)), new TipAnchor(Language.VI, new PointF(45, 205), new PointF(756, 266)));
		putAnchors("l22", new TipAnchor(Language.BR, new PointF(278, 363)), new TipAnchor(Language.DE, new PointF(278, 363)), new TipAnchor(Language.EN, new PointF(278, 363)), new TipAnchor(Language.FR, new PointF(278, 363)), new TipAnchor(Language.ITA, new PointF(278, 363)), new TipAnchor(Language.RU, new PointF(278, 363)), new TipAnchor(Language.SP, new PointF(278, 363)), new TipAnchor(Language.TH, new PointF(278, 363)), new TipAnchor(Language.VI, new PointF(278, 363)));
		putAnchors("l23", new TipAnchor(Language.BR, new PointF(278, 363)), new TipAnchor(Language.DE, new PointF(278, 363)), new TipAnchor(Language.EN, new PointF(278, 363)), new TipAnchor(Language.FR, new PointF(278, 363)), new TipAnchor(Language.ITA, new PointF(278, 363)), new TipAnchor(Language.RU, new PointF(278, 363)), new TipAnchor(Language.SP, new PointF(278, 363)), new TipAnchor(Language.TH, new PointF(278, 363)), new TipAnchor(Language.VI, new PointF(278, 363)));
		putAnchors("l24", new TipAnchor(Language.BR, new PointF(278, 363)), new TipAnchor(Language.DE, new PointF(278, 363)), new TipAnchor(Language.EN, new PointF(278, 363)), new TipAnchor(Language.FR, new PointF(278, 363)), new TipAnchor(Language.ITA, new PointF(278, 363)), new TipAnchor(Language.RU, new PointF(278, 363)), new TipAnchor(Language.SP, new PointF(278, 363)), new TipAnchor(Language.TH, new PointF(278, 363)), new TipAnchor(Language.VI, new PointF(278, 363)));
	}

	/**
	 * Hashtable.put replaces any earlier array under the same key and throws on a null key or
	 * value.
	 */
	private void putAnchors(String key, TipAnchor... anchors) {
		anchorMap.put(key, anchors);
	}

	/**
	 * Linear scan that returns the first tip in list order whose id matches, or null when no
	 * listed tip has that id.
	 */
	private LoadingTip findTipById(int id) {
		for (int i = 0; i < tips.size; i++) {
			if (tips.get(i).getId() == id) return tips.get(i);
		}

		return null;
	}

	/**
	 * Joins each tip's encoding with "|" and no trailing separator, so three tips give "a|b|c",
	 * which load() splits back apart.
	 */
	@Override
	public void flush() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tips.size; i++) {
			sb.append(tips.get(i).encode());
			if (i < tips.size - 1) {
				sb.append("|");
			}
		}

		String str = tipState.getValue();
		// The comparison ignores case, so an encoding that differs only in letter case leaves the
		// stored value unchanged; super.flush() runs either way.
		if (str == null || !str.equalsIgnoreCase(sb.toString())) {
			tipState.setValue(sb.toString());
		}
		super.flush();
	}

	/**
	 * Returns the tip to show and records it as current; it may return null when nothing qualifies
	 * and no tip was shown before.
	 */
	public LoadingTip pickTip(int stage, int missionIdx, int level) {
		// The previous tip is released before any new choice is made, even when the same tip ends
		// up chosen again.
		if (currentTip != null) {
			currentTip.release();
		}

		Array<LoadingTip> choices = new Array<LoadingTip>();

		for (int i = 0; i < tips.size; i++) {
			LoadingTip t = tips.get(i);
			if (t.getStageIdx() == stage) {
				choices.add(t);
			}
		}

		// Tips with stage index -1 act as a general pool, used only when no tip is tied to the
		// requested stage.
		if (choices.size <= 0) {
			for (int i = 0; i < tips.size; i++) {
				LoadingTip t = tips.get(i);
				if (t.getStageIdx() == -1) {
					choices.add(t);
				}
			}

		}

		// Keeps only the candidates whose canShowFor() accepts this mission and level, and sums
		// their ratios for the weighted draw below.
		Array<LoadingTip> canShowTip = new Array<LoadingTip>();

		int totalRatio = 0;
		for (int i = 0; i < choices.size; i++) {
			LoadingTip t = choices.get(i);
			if (t.canShowFor(missionIdx, level)) {
				canShowTip.add(t);
				totalRatio += t.getRatio();
			}
		}

		Logger.log("LoadingTipGroup::getTipToShow() missionIdx", missionIdx, "totalRatio", totalRatio, "canShow.size", canShowTip.size);

		LoadingTip displayTip = null;
		// First preference is the earliest unshown candidate, in list order, whose mission index
		// or level equals the requested one.
		for (int i = 0; i < canShowTip.size; i++) {
			LoadingTip t = canShowTip.get(i);
			if ((t.getMissionIdx() == missionIdx || t.getLevel() == level) && !t.isShown()) {
				displayTip = t;
				break;
			}
		}

		// These overrides replace whatever the exact match chose: the special tip on first launch,
		// otherwise tip 21 once Unlocks reports the stage unlocked. If id 21 is missing,
		// displayTip becomes null and the fallbacks below run.
		if (!forcedTipShown && DeviceUtils.isFirstLaunch()) {
			forcedTipShown = true;
			displayTip = specialTip;
		} else if (!unlockTipShown && Unlocks.isUnlocked(stage)) {
			unlockTipShown = true;
			displayTip = findTipById(21);
		}

		// With no choice yet, the earliest unshown candidate wins; only when every candidate has
		// been shown does the weighted draw run.
		if (displayTip == null) {
			for (int i = 0; i < canShowTip.size; i++) {
				LoadingTip tip = canShowTip.get(i);
				if (!tip.isShown()) {
					displayTip = tip;
					break;
				}
			}
			if (displayTip == null && totalRatio > 0) {
				int ratio = MathUtils.random(1, totalRatio);
				Logger.log("LoadingTipGroup::getTipToShow() ratio", ratio);

				int I = 0;
				for (int i = 0; i < canShowTip.size; i++) {
					LoadingTip tip = canShowTip.get(i);
					Logger.log("LoadingTipGroup::getTipToShow() compare tip.getRatio() + ratioAdd", tip.getRatio() + I, "tip.getRatio()", tip.getRatio());
					if (ratio <= (I + tip.getRatio())) {
						displayTip = tip;
						break;
					} else {
						I += tip.getRatio();
					}
				}
			}
		}

		// Repeats the previous tip when nothing else qualifies; on the very first call this leaves
		// null.
		if (displayTip == null) {
			displayTip = currentTip;
		}

		// The old tip is reset before the new one is set to 1, so a tip chosen again ends in state
		// 1 instead of being cleared.
		if(currentTip != null) {
			currentTip.reset();
		}
		if (displayTip != null) {
			currentTip = displayTip;
			displayTip.setState(1);
			// Flushing right away persists the shown mark, so it survives even if the game stops
			// before the next save.
			flush();
		}

		Logger.log("LoadingTipGroup::getTipToShow() displayTip", displayTip, "id", displayTip != null ? displayTip.getId() : -1);

		return displayTip;
	}

	/**
	 * Calls getGroupKey() on the tip, so a null tip throws; returns null only when the key has no
	 * anchors.
	 */
	public TipAnchor findAnchor(LoadingTip tip, Language r) {
		TipAnchor[] a = anchorMap.get(tip.getGroupKey());

		if (a != null) {
			for (int i = 0; i < a.length; i++) {
				// Languages are compared with ==, so the match is by identity.
				if (a[i].region == r) {
					return a[i];
				}
			}
			// if cannot find, return default region.
			return a[0];
		}

		return null;
	}

	@Override
	public void load() {
		// The base load must run first so that tipState holds the stored string before it is
		// parsed.
		super.load();
		String str = tipState.getValue();
		if (str != null && str.length() > 0) {
			// The pipe is escaped because split() takes a regular expression, where an unescaped
			// "|" would split between every character.
			String[] v = str.split("\\|");
			for (int i = 0; i < v.length; i++) {
				Point p = LoadingTip.parsePoint(v[i]);
				// Entries that fail to parse, or whose id matches no listed tip, are skipped, and
				// tips absent from the string keep their constructor state.
				if (p != null) {
					LoadingTip t = findTipById(p.x);
					if (t != null) {
						t.setState(p.y);
					}
				}
			}
		}
	}
}
