/*
 * Builds notifications that are bound to a channel. ChannelConfig creates a NotificationChannel
 * only on API 26 (O) and newer. buildNotification registers that channel with the system, sets its
 * id on a compat builder, and then lets the caller's callback fill in the content before building.
 */
package unnamed;

import com.garvotro.easycontrol.common.MApplication;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import io.reactivex.functions.Consumer;

public class NotificationHelper {

    public static class ChannelConfig {
        /**
         * Uses the package name as both channel id and name. It is built when the class loads, so
         * MApplication must already have a context by then.
         */
        public static final ChannelConfig DEFAULT_CHANNEL = new ChannelConfig(MApplication.getContext().getPackageName(),
                MApplication.getContext().getPackageName(), NotificationManager.IMPORTANCE_DEFAULT);

        /**
         * Stays null below API 26, where channels do not exist.
         */
        public NotificationChannel channel;

        public ChannelConfig(String channelId, CharSequence name, int importance) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channel = new NotificationChannel(channelId, name, importance);

            }
        }

        public NotificationChannel getChannel() {
            return channel;
        }

        private static NotificationChannel channelOf(ChannelConfig config) {
            return config.channel;
        }
    }


    /**
     * The callback runs after the channel id is set, so it can still override any builder field.
     * An exception thrown by the callback propagates to the caller, and a null callback builds a
     * notification with only the channel set.
     */
    public static Notification buildNotification(ChannelConfig config, Consumer<NotificationCompat.Builder> builderSetup) throws Exception {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) MApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(config.getChannel());
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(MApplication.getContext());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(ChannelConfig.channelOf(config).getId());
        }
        if(builderSetup != null) {
            builderSetup.accept(builder);
        }
        return builder.build();
    }

}
