// Stand-in for Play services' Play Games client (old API): hands out the achievements screen's intent.
package com.google.android.gms.games;

import android.content.Intent;

public class GamesClient
{
	public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

	public Intent getAchievementsIntent()
	{
		return new Intent(ACTION_VIEW_ACHIEVEMENTS);
	}
}
