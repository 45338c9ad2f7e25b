package com.zensarel.game.zombieage3.multiplayer;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.ArrayList;
import java.util.List;

/**
 * The real-time match of this device: the room it is in and that room's participants. GSActivity
 * hands it the room, participant and message callbacks and keeps the messages received. A match
 * started from the waiting room, with the peers connected and the game ready, makes this device the
 * host (MultiplayerState.mode 1); leaving the room ends the match (mode 0).
 */
public class MultiplayerController
{
    private Room room;
    private final List<String> participants = new ArrayList<String>();
    private final List<RealTimeMessage> inbox = new ArrayList<RealTimeMessage>();
    private boolean gameReady;
    private boolean peersConnected;

    public void setRoom(Room room)
    {
        this.room = room;
        if (room == null)
        {
            participants.clear();
        }
    }

    public void onConnectedToRoom(Room room)
    {
        setRoom(room);
        updateParticipants(room.c3());
    }

    public void updateParticipants(List<String> ids)
    {
        participants.clear();
        participants.addAll(ids);
    }

    public void onPeersConnected()
    {
        peersConnected = true;
    }

    public void onMessageReceived(RealTimeMessage message)
    {
        inbox.add(message);
    }

    public void onGameReady()
    {
        gameReady = true;
    }

    public void startMatch()
    {
        MultiplayerState.mode = room != null && peersConnected && gameReady ? 1 : 0;
    }

    public void leaveRoom()
    {
        setRoom(null);
        inbox.clear();
        gameReady = false;
        peersConnected = false;
        MultiplayerState.mode = 0;
    }
}
