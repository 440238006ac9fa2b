// Stand-in for the Unity engine's activity, which can't run here: a plain Activity.
package com.unity3d.player;

public class UnityPlayerActivity extends android.app.Activity {
}
