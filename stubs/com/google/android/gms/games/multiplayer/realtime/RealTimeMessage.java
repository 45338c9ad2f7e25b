/*
 * Stand-in for Play Games services' RealTimeMessage (v1), which no registry serves.
 */
package com.google.android.gms.games.multiplayer.realtime;

/**
 * A message from another participant of a room. No other participant reaches this device.
 */
public class RealTimeMessage
{
}
