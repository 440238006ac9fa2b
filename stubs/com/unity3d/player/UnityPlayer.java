// Stand-in for the Unity engine's player: a message to the game is written to Android's log.
package com.unity3d.player;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String message) {
		android.util.Log.i("UnityPlayer", gameObject + "." + method + ": " + message);
	}
}
