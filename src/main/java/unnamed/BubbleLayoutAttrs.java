/*
 * Holds a fixed table of eleven attribute ids for a bubble layout, plus one index constant for
 * each slot in that table.
 */
package unnamed;

public  final  class   BubbleLayoutAttrs {
    /**
     * Order matters here: each BubbleLayout_ constant below is a position in this array, so
     * inserting or reordering entries shifts every lookup made with those constants.
     */
    public static final int[]   BubbleLayout                  = {
        2130968655,
        2130968656,
        2130968657,
        2130968936,
        2130968937,
        2130968938,
        2130968939,
        2130968995,
        2130968996,
        2130968997,
        2130968998
    };
    /**
     * The indices run from 0 to 10 and cover all eleven entries; for example BubbleLayout_lookAt =
     * 3 picks the fourth id.
     */
    public static final int     BubbleLayout_bubbleColor      = 0;
    public static final int     BubbleLayout_bubblePadding    = 1;
    public static final int     BubbleLayout_bubbleRadius     = 2;
    public static final int     BubbleLayout_lookAt           = 3;
    public static final int     BubbleLayout_lookLength       = 4;
    public static final int     BubbleLayout_lookPosition     = 5;
    public static final int     BubbleLayout_lookWidth        = 6;
    public static final int     BubbleLayout_shadowColor      = 7;
    public static final int     BubbleLayout_shadowRadius     = 8;
    public static final int     BubbleLayout_shadowX          = 9;
    public static final int     BubbleLayout_shadowY          = 10;

}
