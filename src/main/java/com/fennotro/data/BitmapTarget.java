/*
 * Receives a bitmap loaded by Picasso and acts on it according to kind, casting target to the
 * matching type. Kind 1 puts the bitmap in an ImageView. Kind 0 handles a push message for
 * MyFirebaseMessagingService: it shows an in-app popup when the app is in the foreground and the
 * title calls for one, otherwise posts a big-picture notification, and then saves the message. Any
 * other kind shares the image with the ReferAndEarn screen's referral text. Message fields are
 * read from static PushMessage fields, so they must be filled before the image load completes.
 */
package com.fennotro.data;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.fennotro.MainActivity;
import com.fennotro.profile.ReferAndEarn;

import in.pay1wallet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapTarget implements com.squareup.picasso.Target {
    private final void resetState() {}

    private final void clearPending() {}

    /**
     * Selects the branch in both callbacks: 0 for a push message, 1 for an ImageView, anything
     * else for referral sharing.
     */
    public final int kind;
    /**
     * Must be a MyFirebaseMessagingService, ImageView or ReferAndEarn to match kind, or the cast
     * in the callbacks throws ClassCastException.
     */
    public final Object target;

    public BitmapTarget(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, com.squareup.picasso.Picasso.LoadedFrom from) {
        switch (kind) {
            default: {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                ReferAndEarn referAndEarn = (ReferAndEarn) target;
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, referAndEarn.getResources().getString(R.string.app_name));
                // Builds the share text from the referral message and code; trim removes the
                // leading newline and the trailing blank lines.
                String shareMessage = "\n" + referAndEarn.referMessage + "\n\n";
                shareMessage = shareMessage + "REFERRAL CODE: " + referAndEarn.referCodeView.getText().toString().trim() + "\n\n";
                shareMessage = shareMessage.trim();
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                Uri uri = null;
                try {
                    File imagesFolder = referAndEarn.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    // The bitmap is written to a new PNG, named from the current time, in the
                    // app's own external pictures folder so a FileProvider can expose it.
                    File file = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".png", imagesFolder);
                    FileOutputStream stream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();
                    // The authority, package name plus ".fileprovider", has to match the provider
                    // declared for the app, or getUriForFile throws.
                    uri = FileProvider.getUriForFile(referAndEarn, referAndEarn.getPackageName() + ".fileprovider", file);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // If writing the file failed, uri is null and the share goes out with text only.
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // Lets the receiving app read the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                referAndEarn.startActivity(Intent.createChooser(shareIntent, "Share using"));
                break;
            } case 1: {

                ImageView imageView = (ImageView) target;
                imageView.setImageBitmap(bitmap);
                break;
            } case 0: {
                MyFirebaseMessagingService firebaseMessagingService = (MyFirebaseMessagingService) target;
                int notifId = MyFirebaseMessagingService.DEFAULT_ID;
                try {
                    // In the foreground, a success title, a failure status or a payment-added
                    // title each get their own popup instead of a system notification.
                    if (AppUtils.isAppInForeground(firebaseMessagingService) && androidx.credentials.PushMessage.title.equals("RECHARGE SUCCESS")) {
                        firebaseMessagingService.sendCashbackPopup(androidx.credentials.PushMessage.title, androidx.credentials.PushMessage.body, androidx.credentials.PushMessage.commission);
                    } else if (AppUtils.isAppInForeground(firebaseMessagingService) && MyFirebaseMessagingService.isFailureStatus(androidx.credentials.PushMessage.title)) {
                        firebaseMessagingService.sendRechargePopup(0, androidx.credentials.PushMessage.title, androidx.credentials.PushMessage.body);
                    } else if (AppUtils.isAppInForeground(firebaseMessagingService) && androidx.credentials.PushMessage.title.equals("PAYMENT ADDED")) {
                        firebaseMessagingService.sendPaymentAddedPopup(androidx.credentials.PushMessage.title, androidx.credentials.PushMessage.body, androidx.credentials.PushMessage.payeeName, androidx.credentials.PushMessage.upiId, androidx.credentials.PushMessage.amount);
                    } else {
                        // Needs the logo drawable to be a bitmap; any other drawable type makes
                        // this cast throw, which skips both the notification and the save below.
                        Bitmap icon = ((android.graphics.drawable.BitmapDrawable) firebaseMessagingService.getResources().getDrawable(R.drawable.logo)).getBitmap();
                        NotificationCompat.BigPictureStyle bs = new NotificationCompat.BigPictureStyle();
                        bs.bigPicture(bitmap);
                        bs.bigLargeIcon(icon);

                        Intent intent;
                        PendingIntent pendingIntent;
                        Uri notificationSound = AppUtils.getStatusImageUri(firebaseMessagingService, androidx.credentials.PushMessage.title);

                        intent = new Intent(firebaseMessagingService, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("IsNotification", true);
                        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
                        pendingIntent = PendingIntent.getActivity(firebaseMessagingService, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(firebaseMessagingService);
                        String notificationChannelId = "";
                        // The channel id comes from getNotificationTitle applied to the title, and
                        // the channel created below carries that status's sound.
                        notificationChannelId = firebaseMessagingService.getNotificationTitle(androidx.credentials.PushMessage.title);

                        // Channels exist from Android 8 on, and there the channel's sound and
                        // settings govern; the builder's setSound below applies on older versions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, firebaseMessagingService.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);

                            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .build();

                            notificationChannel.setDescription(firebaseMessagingService.getResources().getString(R.string.app_name) + " Notifications");
                            notificationChannel.enableLights(true);
                            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                            notificationChannel.enableVibration(true);
                            notificationChannel.setShowBadge(false);
                            notificationChannel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PRIVATE);
                            notificationChannel.setSound(notificationSound, audioAttributes);
                            notificationChannel.setVibrationPattern(new long[]{});
                            notificationManager.createNotificationChannel(notificationChannel);
                        }
                        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(firebaseMessagingService, notificationChannelId);
                        notificationBuilder.setSmallIcon(R.drawable.icon);
                        notificationBuilder.setContentTitle(androidx.credentials.PushMessage.title);
                        notificationBuilder.setAutoCancel(true);
                        notificationBuilder.setSound(notificationSound);
                        notificationBuilder.setContentText(AppUtils.fromHtmlCompat(androidx.credentials.PushMessage.body));
                        notificationBuilder.setContentIntent(pendingIntent);
                        notificationBuilder.setStyle(bs);
                        notificationBuilder.setLargeIcon(bitmap);
                        notificationBuilder.setWhen(System.currentTimeMillis());
                        // 2 equals NotificationCompat.PRIORITY_MAX.
                        notificationBuilder.setPriority(2);
                        notificationBuilder.setColor(firebaseMessagingService.getResources().getColor(R.color.color_1));
                        // -1 equals DEFAULT_ALL, turning on the default sound, vibration and
                        // lights.
                        notificationBuilder.setDefaults(-1);
                        notificationBuilder.setCategory("msg");

                        Notification notification = notificationBuilder.build();
                        // Casting the millisecond clock to int gives each post a new id in
                        // practice, so earlier notifications stay instead of being replaced.
                        notificationManager.notify((int) System.currentTimeMillis(), notification);
                    }
                    // Runs after whichever branch presented the message, so popups and
                    // notifications alike are saved.
                    firebaseMessagingService.saveNotification(androidx.credentials.PushMessage.title, androidx.credentials.PushMessage.body, androidx.credentials.PushMessage.sentTime, androidx.credentials.PushMessage.imageUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onPrepareLoad(android.graphics.drawable.Drawable placeHolderDrawable) {
    }

    /**
     * Only the share case reports the failure; for kinds 0 and 1 no notification is posted and the
     * image view is left unchanged.
     */
    @Override
    public void onBitmapFailed(Exception exception, android.graphics.drawable.Drawable errorDrawable) {
        switch (kind) {
            case 0: {
                break;
            } case 1: {
                break;
            } default: {
                ReferAndEarn referAndEarn = (ReferAndEarn) target;
                AppUtils.showToast(referAndEarn, referAndEarn.getResources().getString(R.string.failed_to_fetch_image));
                break;
            }
        }
    }
}
