package h3;

/** The view ids of R, under the names the game uses. */
public final class IdIds {
    public static final int gamesurfaceview = com.ixdero.horseracing.R.id.gamesurfaceview;
}
