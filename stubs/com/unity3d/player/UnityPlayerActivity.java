// Stand-in for the Unity engine's player activity (com.unity3d.player.UnityPlayerActivity from Unity's
// classes.jar): here a plain Activity, as the engine's view and native player are not part of this build.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
