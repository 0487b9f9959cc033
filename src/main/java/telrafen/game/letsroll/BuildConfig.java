package telrafen.game.letsroll;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
