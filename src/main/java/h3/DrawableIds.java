package h3;

/** The drawable ids of R, under the names the game uses. */
public final class DrawableIds {
    public static final int ic_screen = com.ixdero.horseracing.R.drawable.ic_screen;
    public static final int ic_notification = com.ixdero.horseracing.R.drawable.ic_notification;
}
