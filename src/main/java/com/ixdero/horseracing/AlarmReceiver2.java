/*
 * Turns a received broadcast into a status-bar notification. onReceive reads the ID, title and
 * text strings from the intent extras, then showNotification registers the "Horse Racing2"
 * channel, builds a notification that opens CerberusGame when tapped and posts it under the parsed
 * ID. parseNotificationId tolerates loosely formatted IDs by keeping only their leading number.
 */
package com.ixdero.horseracing;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class AlarmReceiver2 extends BroadcastReceiver {

	/**
	 * The same ID registers the channel and tags each built notification, so the notification is
	 * posted into the channel created just before.
	 */
	private static String channelId = "Horse Racing2";
	
    private void createNotificationChannel2(Context ctx) {
        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(channelId, "Horse Racing2", importance);
                channel.setDescription("Horse Racing2");

                // Register the channel with the system
                NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
        }
    }
		
	private void showNotification(int notificationId, String title, String text, Context ctx){
		
    	// Runs before every post; creating a channel whose ID already exists keeps the user's
    	// settings for it, so repeated calls do not reset anything.
    	createNotificationChannel2(ctx);
		
        Intent intent = new Intent(ctx, CerberusGame.class);
        // NEW_TASK together with CLEAR_TASK makes a tap start CerberusGame in a fresh task,
        // discarding activities already in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, channelId)
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_stat_ic_notification_big))
                .setContentTitle((CharSequence)title)
                .setContentText(text)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);        
       
        // Posting with an ID that is already shown replaces that notification, so broadcasts
        // carrying the same ID update one entry rather than stacking.
        NotificationManagerCompat.from(ctx).notify(notificationId, builder.build());
	}	
	
	@Override
	public void onReceive(Context ctx, Intent intent) {
        Bundle extras = intent.getExtras();
        // Defaults that stand when an extra is absent: ID 0 and empty title and text.
        int notificationId = 0;
        String title = "";
        String text = "";
        
        if (extras.getString("NotificationID") != null)
        	notificationId = parseNotificationId(extras.getString("NotificationID"));
        
        if (extras.getString("NotificationText") != null)
        	text = extras.getString("NotificationText");
        
        if (extras.getString("NotificationTitle") != null)
        	title = extras.getString("NotificationTitle");
        
        // The message string is still built even though logDebug discards it.
        logDebug("create notification here: "+notificationId+","+title+","+text);

        showNotification(notificationId, title, text, ctx);
	}
	
	/**
	 * For example, "42" gives 42; "42abc" fails the first parse, the loop stops at 'a' and "42"
	 * gives 42; "-7x" keeps "-7"; "abc" shrinks to "" and "-" stays "-", both fail again and
	 * return 0. A digit run too long for int hits no non-digit, so it is unchanged, fails twice
	 * and also yields 0.
	 */
	private int parseNotificationId(String notificationId) {
		int id = 0;
		if (notificationId.isEmpty()) return 0;
		try {
			id = Integer.parseInt(notificationId);
		}catch(NumberFormatException ex) {
			// Fall back to the leading (optionally negative) run of digits
			if (notificationId.charAt(0) == '-') {
				for (int i=1; i<notificationId.length(); i++) {
					if (! Character.isDigit(notificationId.charAt(i))) {
						notificationId = notificationId.substring(0, i);
						break;
					}
				}
			}else{
				for (int i=0; i<notificationId.length(); i++) {
					if (! Character.isDigit(notificationId.charAt(i))) {
						notificationId = notificationId.substring(0, i);
						break;
					}
				}
			}
			try	{
				id = Integer.parseInt(notificationId);
			}catch(NumberFormatException ex2) {}
		}
		return id;
	}

	// Intentionally does nothing
	private static void logDebug(String text) {
	}	
}
