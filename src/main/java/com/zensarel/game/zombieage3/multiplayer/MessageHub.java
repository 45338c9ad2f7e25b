package com.zensarel.game.zombieage3.multiplayer;

import com.zensarel.game.zombieage3.multiplayer.message.AttackMessage;
import com.zensarel.game.zombieage3.multiplayer.message.MoveMessage;
import com.zensarel.game.zombieage3.multiplayer.message.StateMessage;
import com.zensarel.game.zombieage3.multiplayer.message.ZombieHitMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a real-time match made here: a message of each kind by its id (18 a player's
 * state, 101 a zombie's state, 102 a zombie's move, 104 a zombie's attack), and those sent, in order, for the match to
 * hand to the other players.
 */
public class MessageHub
{
    private static final MessageHub instance = new MessageHub();

    private final List<Object> outbox = new ArrayList<Object>();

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
        outbox.add(message);
    }

    /**
     * The messages sent since the last call.
     */
    public List<Object> takeSent()
    {
        List<Object> sent = new ArrayList<Object>(outbox);
        outbox.clear();
        return sent;
    }
}
