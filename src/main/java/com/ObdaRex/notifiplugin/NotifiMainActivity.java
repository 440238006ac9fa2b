package com.ObdaRex.notifiplugin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class NotifiMainActivity extends UnityPlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private void generatNotification(String ticker,String title,String msg,int stime){
		Intent intent = new Intent(this, AlarmReceiver.class);
		intent.putExtra("ticker", ticker);
		intent.putExtra("title", title);
		intent.putExtra("message", msg);
		// Every call uses the same request code and target, so AlarmManager.set replaces any
		// earlier pending alarm instead of adding another; FLAG_UPDATE_CURRENT gives it this call's extras.
		PendingIntent pender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); // broadcast need a broadcast receiver
		AlarmManager alarm = (AlarmManager)getSystemService(ALARM_SERVICE);
		// stime is a delay in milliseconds from now. RTC does not wake the device, so the alarm
		// can fire late.
		alarm.set(AlarmManager.RTC, System.currentTimeMillis() + stime, pender);
	}
	
	void PutMessage(String ticker,String title,String msg,int stime){
		generatNotification(ticker, title, msg, stime);
	}
	
	/**
	 * Same id as AlarmReceiver's NOTIFICATION_ID. This removes only a shown notification; a
	 * pending alarm still fires.
	 */
	void DelMessage(){
		((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).cancel(AlarmReceiver.NOTIFICATION_ID);
	}
	
	void GetAccounts(String ObjName, String FuncName){
		AccountManager am = AccountManager.get(this);
		Account[] accts = am.getAccounts();
		String send = "";
		for (Account ac : accts){
			if (ac.type.equals("com.google")) {
				String accName = ac.name;
				accName = accName.replace("@gmail.com", "");
				send = send + accName + "|";	
			}
		}
		  UnityPlayer.UnitySendMessage(ObjName, FuncName, send);
		}
	
	void shortcutThis() {
		// This runs at most once, because CheckShortcut sets its flag before the broadcast is
		// sent.
		if(CheckShortcut()){
			// start up the intent on click
			Intent shortcutIntent=new Intent(this, NotifiMainActivity.class);
  	shortcutIntent.setAction(Intent.ACTION_MAIN);
  	
  	// create the shortcut intent
  	Intent shortcutAddIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

  	// set the shortcut name
  	shortcutAddIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "PoopBomb");
  	
  	Resources res = this.getResources();
  	final int iconId = res.getIdentifier("app_icon", "drawable", "com.ObdaRex.PoopBomb");
  	Bitmap bmLarge = BitmapFactory.decodeResource(res, iconId);
  	
  	// set the shortcut icon
  	shortcutAddIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bmLarge);
  	
  	// add this to not allow duplicates
  	shortcutAddIntent.putExtra("duplicate", false);
  	
  	// set intent for actually starting up the activity
  	shortcutAddIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
  	
  	// apply this to current context
  	sendBroadcast(shortcutAddIntent);
		}
	}
	
	/**
	 * Returns true only on the first call. The flag is saved at once, so later calls return false
	 * even if no shortcut was added.
	 */
	boolean CheckShortcut() {
		boolean firstCall = false;
		SharedPreferences sp = getSharedPreferences("options", MODE_PRIVATE);
		boolean isShortcut = sp.getBoolean("Shortcut", false);
		if(!isShortcut){
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("Shortcut", true);
			edit.commit();
			firstCall = true;
		}
		return firstCall;
	}
	
}
