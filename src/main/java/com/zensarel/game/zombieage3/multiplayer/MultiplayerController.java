package com.zensarel.game.zombieage3.multiplayer;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.List;

/**
 * The real-time match of this device: the room it is in. GSActivity hands it the room, participant
 * and message callbacks; no match plays on the participants or messages, so it takes them and keeps
 * none. A match started from the waiting room, with the peers connected and the game ready, makes
 * this device the host (MultiplayerState.mode 1); leaving the room ends the match (mode 0).
 */
public class MultiplayerController
{
    private Room room;
    private boolean gameReady;
    private boolean peersConnected;

    public void setRoom(Room room)
    {
        this.room = room;
    }

    public void onConnectedToRoom(Room room)
    {
        setRoom(room);
    }

    public void updateParticipants(List<String> ids)
    {
    }

    public void onPeersConnected()
    {
        peersConnected = true;
    }

    public void onMessageReceived(RealTimeMessage message)
    {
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
        gameReady = false;
        peersConnected = false;
        MultiplayerState.mode = 0;
    }
}
