/*
 * Runs the plugin's calls in the order a game would make them and prints what each produces. It
 * adds a launcher shortcut, schedules a notification and fires its alarm, reads the account list
 * sent back to the game, and then clears the notification. Starting the activity, firing the alarm
 * and reaching the notification service all go through the static helpers in
 * NotifiMainActivityTest.
 */
package com.ObdaRex.notifiplugin;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Notification;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game's part, under Robolectric: run with mvn test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() {
		NotifiMainActivity a = NotifiMainActivityTest.start();
		a.shortcutThis();
		// The first shortcutThis call sends a single broadcast, so index 0 is the install-shortcut
		// intent.
		Intent add = shadowOf(a.getApplication()).getBroadcastIntents().get(0);
		System.out.println("Shortcut: " + add.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		a.PutMessage("Lives full", "Come back", "Your 5 lives are ready", 60000);
		// The 60000 ms delay is never waited out, because fire triggers the next scheduled alarm
		// directly.
		NotifiMainActivityTest.fire(a);
		Notification n = shadowOf(NotifiMainActivityTest.notifications(a)).getNotification(99223401);
		System.out.println("Notification: " + n.tickerText + " / " + n.extras.getString(Notification.EXTRA_TITLE)
				+ " / " + n.extras.getString(Notification.EXTRA_TEXT));
		shadowOf(AccountManager.get(a)).addAccount(new Account("player@gmail.com", "com.google"));
		a.GetAccounts("Player", "OnAccounts");
		// GetAccounts answers through UnitySendMessage, which writes to the log under the tag
		// UnityPlayer.
		System.out.println("UnitySendMessage " + ShadowLog.getLogsForTag("UnityPlayer").get(0).msg);
		a.DelMessage();
	}
}
