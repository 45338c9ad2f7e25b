package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.data.fun.DataItem;
import com.zensarel.game.fw.utils.IntCipher;

/**
 * A quest reward kept as a DataItem and saved as the text "type,id,amount". The type codes are
 * listed on the field below, and the factories also use codes 7 to 12.
 */
public class QuestReward extends DataItem
{
	// type 0: coin
	// type 1: cash
	// type 2: item
	// type 3: red token
	// type 4: hero
	// type 5: gun
	// type 6: bike
	private int type;
	private int id;
	/**
	 * The amount is only ever read or written through IntCipher's get and set.
	 */
	private IntCipher amount = new IntCipher();

	private String label = "unknown";
	private String icon;
	/**
	 * Given instead when the player already has what this reward gives.
	 */
	private QuestReward alternative;

	public QuestReward(int dataIndex)
	{
		super(dataIndex);
	}

	/**
	 * id2 is handed to DataItem as the data index. The new reward is marked dirty because its
	 * fields differ from any stored value.
	 */
	public static QuestReward create(int id2, int type, int id, int amount)
	{
		QuestReward reward = new QuestReward(id2);
		reward.type = type;
		reward.id = id;
		reward.amount.set(amount);
		reward.dirty = true;
		return reward;
	}

	/**
	 * Coin, cash, red token and codes 7 to 12 always use id 0, so only the amount matters.
	 */
	public static QuestReward createCoin(int id2, int amount)
	{
		return create(id2, 0, 0, amount);
	}

	public static QuestReward createCash(int id2, int amount)
	{
		return create(id2, 1, 0, amount);
	}

	/**
	 * Hero, gun and bike rewards always carry amount 1, and the id picks which one.
	 */
	public static QuestReward createHero(int id2, int id)
	{
		return create(id2, 4, id, 1);
	}

	public static QuestReward createItem(int id2, int id, int amount)
	{
		return create(id2, 2, id, amount);
	}

	public static QuestReward createGun(int id2, int id)
	{
		return create(id2, 5, id, 1);
	}

	public static QuestReward createBike(int id2, int id)
	{
		return create(id2, 6, id, 1);
	}

	public static QuestReward createRedToken(int id2, int amount)
	{
		return create(id2, 3, 0, amount);
	}

	public static QuestReward createType7(int id2, int amount)
	{
		return create(id2, 7, 0, amount);
	}

	public static QuestReward createRevive(int id2, int amount)
	{
		return create(id2, 8, 0, amount);
	}

	public static QuestReward createBackup(int id2, int amount)
	{
		return create(id2, 9, 0, amount);
	}

	public static QuestReward createSkin(int id2, int amount)
	{
		return create(id2, 10, 0, amount);
	}
	
	public static QuestReward createType11(int id2, int amount)
	{
		return create(id2, 11, 0, amount);
	}

	public static QuestReward createTypeTwelve(int id2, int amount)
	{
		return create(id2, 12, 0, amount);
	}

	public static QuestReward createType12(int id2, int amount)
	{
		return create(id2, 12, 0, amount);
	}

	@Override
	protected void parseValue(String value)
	{
		String[] sstemp = value.split(",");

		type = Integer.parseInt(sstemp[0]);
		id = Integer.parseInt(sstemp[1]);
		amount.set(Integer.parseInt(sstemp[2]));
	}

	@Override
	protected String toValueString()
	{
		return type + "," + id + "," + amount.get();
	}

	/**
	 * Turns this into a zero coin reward. The label and data index are left as they are.
	 */
	public QuestReward reset()
	{
		type = 0;
		id = 0;
		amount.set(0);
		dirty = true;

		return this;
	}

	public QuestReward set(int type, int id, int amount)
	{
		this.type = type;
		this.id = id;
		this.amount.set(amount);
		dirty = true;

		return this;
	}

	/**
	 * Copies the amount's value, so the two rewards do not share one IntCipher. The label and data
	 * index are not copied.
	 */
	public QuestReward copyFrom(QuestReward reward)
	{
		this.type = reward.type;
		this.id = reward.id;
		this.amount.set(reward.amount.get());

		dirty = true;

		return this;
	}

	public int getId2()
	{
		return id;
	}

	public int getAmount()
	{
		return amount.get();
	}

	public String getLabel()
	{
		return label;
	}

	/**
	 * Returns 0 for any reward that is not cash.
	 */
	public int getCashAmount()
	{
		return type == 1 ? getAmount() : 0;
	}

	public int getCoinAmount()
	{
		return type == 0 ? getAmount() : 0;
	}

	public int getType()
	{
		return type;
	}

	public String getTypeName()
	{
		// Codes with no case below give "unknown".
		switch (getType())
		{
		case 0:
			return "coin";
		case 1:
			return "cash";
		case 2:
			return "item";
		case 3:
			return "red_token";
		case 4:
			return "hero";
		case 5:
			return "gun";
		case 6:
			return "bike";
		case 8:
			return "revive";
		case 9:
			return "backup";
		case 10:
			return "skin";
		}

		return "unknown";
	}

	/**
	 * 
	 * @return true if this reward has amount greater than 0, otherwise false
	 */
	public boolean hasAmount()
	{
		return getAmount() > 0;
	}

	/**
	 * Quick method to check if this reward is of specific type.
	 * 
	 * @param type
	 *            the type to compare with, for example:
	 *            <ul>
	 *            <li>0: coin</li>
	 *            <li>1: cash</li>
	 *            <li>2: item</li>
	 *            <li>3: red token</li>
	 *            <li>4: hero</li>
	 *            <li>5: gun</li>
	 *            <li>6: bike</li>
	 *            </ul>
	 * @return true if the internal type is equal to the specified <code>type</code>. Otherwise
	 *         returns <code>false</code>
	 */
	public boolean isType(int type)
	{
		return this.type == type;
	}

	public QuestReward setLabel(String label)
	{
		this.label = label;

		return this;
	}

	public QuestReward setIcon(String icon)
	{
		this.icon = icon;

		return this;
	}

	public QuestReward setAlternative(QuestReward alternative)
	{
		this.alternative = alternative;

		return this;
	}
}
