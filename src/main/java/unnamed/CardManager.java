/*
 * Creates one instance of each store when the class loads and returns that same instance on every
 * call, so all callers share its state. Fields are typed by interface where one exists, so
 * switching an implementation means changing only its initializer here. The private constructor
 * prevents any instances.
 */
package unnamed;

/**
 * 数据访问注册表：每类存储数据一个 DAO，界面、回调和 Presenter 都从这里取。
 */
public final class CardManager {
    /**
     * These static finals are set in declaration order during class loading. A constructor that
     * throws here makes the whole registry fail to load.
     */
    private static final PlanRepository PLANS = new PlanDao();
    private static final VideoStore POP_VIDEOS = new LitePalPopVideoStore();
    private static final SpliceWallRepository SPLICE_WALLS = new SpliceWallDao();
    private static final WallNodeDao WALL_NODES = new WallNodeStore();
    private static final NodeInStore NODE_INS = new NodeInRepository();
    private static final NodeOutStore NODE_OUTS = new NodeOutRepository();
    private static final ScreenRepository SCREEN_INFOS = new LitePalScreenInfoStore();
    private static final CardInDao INPUT_CARDS = new CardInDao();
    private static final CardRepository OUTPUT_CARDS = new LitePalCardDao();
    private static final CardOutTypeDao CARD_OUT_TYPES = new CardOutTypeDaoImpl();
    private static final AudioBindingDao AUDIO_BINDINGS = new AudioBindingDao();
    private static final LedTextDao LED_TEXTS = new LedTextDao();

    private CardManager() {
    }

    public static PlanRepository plans() {
        return PLANS;
    }

    /** 窗口：planId 为 -1 的是当前窗口，其他是各预案的窗口 */
    public static VideoStore popVideos() {
        return POP_VIDEOS;
    }

    public static SpliceWallRepository spliceWalls() {
        return SPLICE_WALLS;
    }

    public static WallNodeDao wallNodes() {
        return WALL_NODES;
    }

    public static NodeInStore nodeIns() {
        return NODE_INS;
    }

    public static NodeOutStore nodeOuts() {
        return NODE_OUTS;
    }

    public static ScreenRepository screenInfos() {
        return SCREEN_INFOS;
    }

    /**
     * Input cards, audio bindings and LED texts have no interface, so callers get the concrete
     * class.
     */
    public static CardInDao inputCards() {
        return INPUT_CARDS;
    }

    public static CardRepository outputCards() {
        return OUTPUT_CARDS;
    }

    public static CardOutTypeDao cardOutTypes() {
        return CARD_OUT_TYPES;
    }

    public static AudioBindingDao audioBindings() {
        return AUDIO_BINDINGS;
    }

    public static LedTextDao ledTexts() {
        return LED_TEXTS;
    }
}
