package com.zensarel.game.zombieage3.multiplayer;

import com.zensarel.game.zombieage3.multiplayer.message.AttackMessage;
import com.zensarel.game.zombieage3.multiplayer.message.MoveMessage;
import com.zensarel.game.zombieage3.multiplayer.message.StateMessage;
import com.zensarel.game.zombieage3.multiplayer.message.ZombieHitMessage;

/**
 * The messages of a real-time match made here: a message of each kind by its id (18 a player's
 * state, 101 a zombie's state, 102 a zombie's move, 104 a zombie's attack). A room on this device has
 * no other player, so a message sent goes nowhere.
 */
public class MessageHub
{
    private static final MessageHub instance = new MessageHub();

    public static MessageHub getInstance()
    {
        return instance;
    }

    public Object obtainMessage(byte id)
    {
        switch (id)
        {
        case 18:
            return new StateMessage();
        case 101:
            return new ZombieHitMessage();
        case 102:
            return new MoveMessage();
        case 104:
            return new AttackMessage();
        default:
            throw new IllegalArgumentException("message " + id);
        }
    }

    public void send(Object message)
    {
    }
}
