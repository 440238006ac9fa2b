/*
 * Tests NotifiMainActivity under Robolectric by calling its public methods and then inspecting the
 * shadowed alarm, notification, account and broadcast state. The static helpers start, fire and
 * notifications are also used by Example. An alarm is never left to come due: fire triggers it by
 * hand and then idles the main looper, so AlarmReceiver has posted the notification before any
 * assertion reads it.
 */
package com.ObdaRex.notifiplugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotifiMainActivityTest {

	/** Starts the activity as the launcher does, through the manifest's MAIN/LAUNCHER entry. */
	static NotifiMainActivity start() {
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent is resolved from the manifest, so the assertion fails if MAIN/LAUNCHER
		// points at another activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(NotifiMainActivity.class.getName(), launch.getComponent().getClassName());
		// setup() carries the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(NotifiMainActivity.class, launch).setup().get();
	}

	/** Fires the pending alarm; its broadcast reaches AlarmReceiver through the manifest. */
	static void fire(Context c) {
		ShadowAlarmManager alarms = shadowOf(c.getSystemService(AlarmManager.class));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// Without idling the looper, the receiver's broadcast would still be queued and no
		// notification would exist yet.
		ShadowLooper.idleMainLooper();
	}

	static NotificationManager notifications(Context c) {
		return c.getSystemService(NotificationManager.class);
	}

	@Test
	public void startsFromTheLauncher() {
		assertFalse(start().isFinishing());
	}

	@Test
	public void laterPutMessageReplacesTheAlarmAndItsText() {
		NotifiMainActivity a = start();
		a.PutMessage("Lives full", "Come back", "Your 5 lives are ready", 120000);
		// The second call replaces the first alarm rather than adding one, so one alarm remains,
		// with the later 60000 ms delay and the later texts.
		a.PutMessage("Daily gift", "Gift waiting", "Open it today", 60000);
		List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(a.getSystemService(AlarmManager.class)).getScheduledAlarms();
		assertEquals(1, alarms.size());
		assertEquals(AlarmManager.RTC, alarms.get(0).type);
		// The clock is read after scheduling, so the gap is slightly under 60000; the 1000 ms
		// tolerance absorbs this.
		assertEquals(60000, alarms.get(0).triggerAtTime - System.currentTimeMillis(), 1000);
		fire(a);
		Notification n = shadowOf(notifications(a)).getNotification(99223401);
		assertEquals("Daily gift", n.tickerText.toString());
		assertEquals("Gift waiting", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Open it today", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(a.getResources().getIdentifier("ic_notifi", "drawable", a.getPackageName()), n.icon);
		assertNotNull(n.getLargeIcon());
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, n.defaults);
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// Tapping the notification reopens the activity through its saved content intent.
		assertEquals(NotifiMainActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void delMessageRemovesTheShownNotificationOnly() {
		NotifiMainActivity a = start();
		a.PutMessage("t", "title", "text", 1000);
		// A DelMessage made before the alarm fires does not cancel the alarm, so the notification
		// still appears afterwards.
		a.DelMessage();
		fire(a);
		assertEquals(1, shadowOf(notifications(a)).size());
		a.DelMessage();
		assertEquals(0, shadowOf(notifications(a)).size());
	}

	@Test
	public void getAccountsSendsGoogleNamesWithoutGmail() {
		NotifiMainActivity a = start();
		// With no accounts present, the first call sends an empty payload.
		a.GetAccounts("Obj", "OnAccounts");
		shadowOf(AccountManager.get(a)).addAccount(new Account("ann@gmail.com", "com.google"));
		shadowOf(AccountManager.get(a)).addAccount(new Account("bob@corp.com", "com.google"));
		shadowOf(AccountManager.get(a)).addAccount(new Account("cy@gmail.com", "com.other"));
		a.GetAccounts("Obj", "OnAccounts");
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("UnityPlayer");
		assertEquals("Obj.OnAccounts: ", sent.get(0).msg);
		// Accounts of type com.other are dropped. Gmail addresses are reduced to the part before
		// the at sign, other domains are kept whole, and each name ends with a bar.
		assertEquals("Obj.OnAccounts: ann|bob@corp.com|", sent.get(1).msg);
	}

	@Test
	public void shortcutThisBroadcastsOnTheFirstCallOnly() {
		NotifiMainActivity a = start();
		a.shortcutThis();
		// The repeated call must send no second broadcast.
		a.shortcutThis();
		List<Intent> sent = shadowOf(a.getApplication()).getBroadcastIntents();
		assertEquals(1, sent.size());
		Intent add = sent.get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", add.getAction());
		assertEquals("PoopBomb", add.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertNotNull(add.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
		Intent open = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(NotifiMainActivity.class.getName(), open.getComponent().getClassName());
	}
}
