package unnamed;

public final class ViewIds {

    /**
     * Raw view ids, kept as literal constants for the four icon views.
     */
    public static final int utvLeftIconView = 2131296704;

    public static final int utvTopIconView = 2131296706;

    public static final int utvRightIconView = 2131296705;

    public static final int utvBottomIconView = 2131296703;

}
