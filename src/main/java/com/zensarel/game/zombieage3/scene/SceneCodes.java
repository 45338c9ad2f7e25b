/*
 * Adds int scene codes on top of those inherited from BaseSceneCodes. The two scenes shown here
 * pass the literal values 82 and 45 to their superclass constructors, matching the constants named
 * for them. The values are neither consecutive nor in ascending order, so code should compare
 * against the named constants rather than compute them from ranges or offsets.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.scene.BaseSceneCodes;

public interface SceneCodes extends BaseSceneCodes {
	public static final int SCENE_18 = 18;
	public static final int SCENE_79 = 79;
	public static final int SCENE_20 = 20;
	public static final int SCENE_80 = 80;
	public static final int SCENE_21 = 21;
	public static final int SCENE_81 = 81;
	public static final int SCENE_22 = 22;
	/**
	 * Same number as the literal in PromotionBankPopup's constructor; keep the two in step.
	 */
	public static final int SCENE_PROMOTION_BANK_POPUP = 82;
	public static final int SCENE_23 = 23;
	public static final int SCENE_83 = 83;
	public static final int SCENE_25 = 25;
	public static final int SCENE_84 = 84;
	public static final int SCENE_26 = 26;
	public static final int SCENE_85 = 85;
	public static final int SCENE_27 = 27;
	public static final int SCENE_86 = 86;
	public static final int SCENE_28 = 28;
	public static final int SCENE_87 = 87;
	public static final int SCENE_29 = 29;
	public static final int SCENE_88 = 88;
	public static final int SCENE_30 = 30;
	public static final int SCENE_89 = 89;
	public static final int SCENE_31 = 31;
	public static final int SCENE_90 = 90;
	public static final int SCENE_33 = 33;
	public static final int SCENE_91 = 91;
	public static final int SCENE_34 = 34;
	public static final int SCENE_92 = 92;
	public static final int SCENE_36 = 36;
	public static final int SCENE_93 = 93;
	public static final int SCENE_38 = 38;
	public static final int SCENE_94 = 94;
	public static final int SCENE_39 = 39;
	public static final int SCENE_95 = 95;
	public static final int SCENE_40 = 40;
	public static final int SCENE_96 = 96;
	public static final int SCENE_43 = 43;
	public static final int SCENE_97 = 97;
	public static final int SCENE_44 = 44;
	public static final int SCENE_98 = 98;
	public static final int SCENE_10 = 10;
	public static final int SCENE_72 = 72;
	/**
	 * Equal to the literal that ResourceLoadingScene passes to BaseScene; keep the two in step.
	 */
	public static final int SCENE_RESOURCE_LOADING = 45;
	public static final int SCENE_99 = 99;
	public static final int SCENE_12 = 12;
	public static final int SCENE_73 = 73;
	public static final int SCENE_46 = 46;
	/**
	 * Shares the value 90 with SCENE_90, so the two cannot be told apart at run time and cannot
	 * both be case labels in one switch.
	 */
	public static final int SCENE_90_ALIAS = 90;
	public static final int SCENE_13 = 13;
	public static final int SCENE_74 = 74;
	public static final int SCENE_47 = 47;
	/**
	 * Shares the value 91 with SCENE_91, with the same consequence for comparisons and switch
	 * labels.
	 */
	public static final int SCENE_91_ALIAS = 91;
	public static final int SCENE_14 = 14;
	public static final int SCENE_75 = 75;
	public static final int SCENE_48 = 48;
	public static final int SCENE_15 = 15;
	public static final int SCENE_76 = 76;
	public static final int SCENE_49 = 49;
	public static final int SCENE_16 = 16;
	public static final int SCENE_77 = 77;
	public static final int SCENE_50 = 50;
	public static final int SCENE_17 = 17;
	public static final int SCENE_78 = 78;
	public static final int SCENE_51 = 51;
	public static final int SCENE_53 = 53;
	public static final int SCENE_54 = 54;
	public static final int SCENE_55 = 55;
	public static final int SCENE_56 = 56;
	public static final int SCENE_57 = 57;
	public static final int SCENE_58 = 58;
	public static final int SCENE_59 = 59;
	public static final int SCENE_60 = 60;
	public static final int SCENE_61 = 61;
	public static final int SCENE_62 = 62;
	public static final int SCENE_63 = 63;
	public static final int SCENE_64 = 64;
	public static final int SCENE_65 = 65;
	public static final int SCENE_66 = 66;
	public static final int SCENE_67 = 67;
	public static final int SCENE_68 = 68;
	public static final int SCENE_69 = 69;
	public static final int SCENE_71 = 71;

}
