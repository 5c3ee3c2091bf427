package h3;

/** The layout ids of R, under the names the game uses. */
public final class LayoutIds {
    public static final int main = com.ixdero.horseracing.R.layout.main;
}
