package com.garvotro.easycontrol.splice;

import com.garvotro.easycontrol.beans.NodeIn;
import com.garvotro.easycontrol.beans.PopVideo;
import com.garvotro.easycontrol.beans.RowRankInfo;
import com.garvotro.easycontrol.beans.ScreenInfo;
import com.garvotro.easycontrol.beans.SpliceWall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.PopVideoSplitter;
import unnamed.SpliceUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The snapping and coordinate rules the wall jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class WallRulesTest {

    private static SpliceWall wall(int rows, int columns) {
        SpliceWall wall = new SpliceWall();
        wall.setRow(rows);
        wall.setRank(columns);
        return wall;
    }

    private static PopVideo video(double left, double top, double right, double bottom) {
        PopVideo video = new PopVideo();
        video.setSize(left, top, right, bottom);
        NodeIn node = new NodeIn();
        node.setNodeType(1);
        video.setNodeIn(node);
        return video;
    }

    private static GridView grid(SpliceWall wall, int width, int height) {
        GridView grid = new GridView(RuntimeEnvironment.getApplication(), wall, 2, 2, wall.getRow(), wall.getRank());
        grid.layout(0, 0, width, height);
        return grid;
    }

    /** A window snaps to whole small cells; one that rounds past the right edge steps back inside. */
    @Test
    public void windowSnapsToCellsInsideTheWall() {
        GridView grid = grid(wall(2, 2), 400, 300);
        PopVideoView view = new PopVideoView(RuntimeEnvironment.getApplication());
        view.popVideo = new PopVideo();
        view.layout(330, 10, 400, 130);
        grid.alignToGrid(view);
        assertArrayEquals(new double[]{0.75, 0, 1.0, 0.5}, edges(view.popVideo), 1e-9);

        view.layout(250, 230, 400, 300);
        grid.alignToGrid(view);
        assertArrayEquals(new double[]{0.5, 0.75, 1.0, 1.0}, edges(view.popVideo), 1e-9);
    }

    private static double[] edges(PopVideo v) {
        return new double[]{v.getLeft(), v.getTop(), v.getRight(), v.getBottom()};
    }

    /** Cells are numbered row by row; a cell knows the screen it lies on. */
    @Test
    public void cellInfoNamesSmallCellAndScreen() {
        GridView grid = grid(wall(2, 3), 600, 300);
        RowRankInfo info = grid.getCellInfo(4);
        assertArrayEquals(new int[]{14, 2, 2, 4, 1, 1},
                new int[]{info.position, info.getX(), info.getY(), info.getScreenIndex(), info.getColumn(), info.getRow()});
        RowRankInfo point = grid.getPositionInfo(590, 10, false);
        assertArrayEquals(new int[]{5, 0, 2}, new int[]{point.getX(), point.getY(), point.getScreenIndex()});
    }

    /** Window commands pack start and end screens as (row+1) << shift | (column+1); an edge on a screen boundary stays in the screen before it; a window without its input still gets its command. */
    @Test
    public void windowParamsPackScreenCells() {
        SpliceWall wall = wall(2, 2);
        List<PopVideo> right = Collections.singletonList(video(0.5, 0, 1.0, 0.5));
        assertArrayEquals(new int[]{0, 0, 0x12, 0x12, 1920, 0, 1920, 1080},
                PopVideoSplitter.getWindowParams(right, wall, 800, 600, false).get(0));
        wall.setType(1);
        assertArrayEquals(new int[]{0, 0x22, 0x22, 1920, 0, 1920, 1080},
                PopVideoSplitter.getWindowParams(right, wall, 800, 600, true).get(0));
        right.get(0).setNodeIn(null);
        assertEquals(1, PopVideoSplitter.getWindowParams(right, wall, 800, 600, false).size());
    }

    /** Two windows of one card split in quarters (type 6) or columns (type 9) merge back into two windows, each with its own four parts. */
    @Test
    public void mergedWindowsKeepTheirOwnParts() {
        for (int type : new int[]{6, 9}) {
            List<PopVideo> parts = new ArrayList<>();
            for (int id = 1; id <= 8; id++) {
                PopVideo part = video(0, 0, 1, 1);
                part.getNodeIn().setNodeType(type);
                part.setVideoId(id);
                parts.add(part);
            }
            List<PopVideo> windows = PopVideoSplitter.mergeVideos(parts);
            assertEquals(List.of(1, 2, 3, 4), windows.get(0).getChildId());
            assertEquals(List.of(5, 6, 7, 8), windows.get(1).getChildId());
        }
    }

    /** LED walls: pixel positions add up the real widths of the screens crossed. */
    @Test
    public void ledPixelsFollowEachScreensResolution() {
        int[] widths = {1920, 1280};
        for (int i = 0; i < 2; i++) {
            ScreenInfo info = new ScreenInfo(i, i, widths[i], 1080, 2200, 1125, 6000);
            info.setWallID(0);
            info.save();
        }
        SpliceWall wall = wall(1, 2);
        PopVideo video = video(0.25, 0, 0.75, 1.0);
        assertEquals(960, SpliceUtil.toPixelX(wall, 0, 0, 800, video));
        assertEquals(960 + 640, SpliceUtil.getWidthPixels(wall, 0, 0, 1, 0, 800, video));
        assertEquals(1080, SpliceUtil.getHeightPixels(wall, 0, 0, 1, 0, 600, video));
    }
}
