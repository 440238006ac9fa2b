/*
 * Turns an alarm broadcast into a status-bar notification whose ticker, title and message come
 * from the firing intent's extras. Tapping the notification opens NotifiMainActivity. Every
 * notification uses one fixed ID, which DelMessage also uses to cancel it.
 */
package com.ObdaRex.notifiplugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {

	static final int NOTIFICATION_ID = 99223401;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Resources res = context.getResources();
		// getIdentifier finds each drawable by name in the given package and returns 0 when it
		// does not exist.
		final int iconId = res.getIdentifier("app_icon", "drawable", "com.ObdaRex.PoopBomb");
		final int smaiconId = res.getIdentifier("ic_notifi", "drawable", "com.ObdaRex.PoopBomb");
		Bitmap bmLarge = BitmapFactory.decodeResource(res, iconId);
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent myI = new Intent(context, NotifiMainActivity.class);
		// The intent must carry extras, and a missing key gives a null string.
		String tickerstr = intent.getExtras().getString("ticker");
		String titlestr = intent.getExtras().getString("title");
		String messagestr = intent.getExtras().getString("message");
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, myI, 0);
		NotificationCompat.Builder mb = new NotificationCompat.Builder(context);
		mb.setTicker(tickerstr)
		  .setContentTitle(titlestr)
		  .setContentText(messagestr)
		  .setContentIntent(pIntent)
		  .setWhen(System.currentTimeMillis()).setSmallIcon(smaiconId)
		  .setLargeIcon(bmLarge)
		  .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
		  .setAutoCancel(true);
		// Because the ID is always the same, each alarm replaces the previous notification instead
		// of adding a second one.
		notificationManager.notify(NOTIFICATION_ID,mb.build());
	}

}
