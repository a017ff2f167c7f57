/*
 * Maps a video window, given as fractions of a w by h preview of a splice wall, onto pixel values
 * in the wall's real screens. The preview is split into rank columns and getRow rows of equal
 * cells, and the screen id is column + rank*row, looked up per wall through
 * CardManager.screenInfos(). Each method scales the window's offset inside a cell by that screen's
 * resolution and adds the full resolutions of the screens it passes over. Any missing ScreenInfo
 * makes the result -1.
 */
package unnamed;

import com.garvotro.easycontrol.beans.PopVideo;
import com.garvotro.easycontrol.beans.ScreenInfo;
import com.garvotro.easycontrol.beans.SpliceWall;

public class SpliceUtil {

    /**
     * 寻景窗口左上角在软屏拼接屏中的横坐标（转换为软屏分辨率，单位：像素）
     * column:所在列数
     * row:所在行数
     */
    public static int toPixelX(SpliceWall spliceWall, int column, int row, int w, PopVideo video) {
        // Integer division truncates, e.g. w=1000 with rank 3 gives 333 per cell.
        int everyScreenW = w / spliceWall.getRank();
        float pixelX = (float) (video.getLeft() * w);
        // Ids count along each row first: with rank 4, column 1 of row 2 is id 9.
        int screenId = column + (spliceWall.getRank() * row);
        AppLog.logInfo("LEDUtil", "当前窗口左上角屏幕ID" + "a=" + column + "  b=" + row + "  screenId = " + screenId);
        ScreenInfo info = CardManager.screenInfos().getAt(spliceWall.getWallId(), screenId);
        if (info != null) {
            int horResolution = info.getHorResolution();
            // No screens lie to the left, so only the offset inside this screen is scaled, e.g.
            // w=1920, rank=2, left=0.25 gives 480/960*1920 = 960.
            if (column == 0) {
                return Math.round(pixelX / everyScreenW * horResolution);
            } else {
                int pixelX2 = 0;
                // Columns to the left may differ in resolution, so their real widths along this row
                // are summed. Any missing screen gives -1.
                for (int i = 0; i < column; i++) {
                    ScreenInfo info2 = CardManager.screenInfos().getAt(spliceWall.getWallId(), i + (spliceWall.getRank() * row));
                    if (info2 != null) {
                        pixelX2 += info2.getHorResolution();
                    } else {
                        AppLog.logInfo("LEDUtil", "当前屏幕信息为空2");
                        return -1;
                    }
                }
                // Example: w=1920, rank=2, left=0.75, column=1, both screens 1920 wide: 1920 +
                // (1440-960)/960*1920 = 2880.
                return pixelX2 + (int) Math.round((((video.getLeft() * w) - (column * everyScreenW)) / everyScreenW) * horResolution);
            }
        } else {
            AppLog.logInfo("LEDUtil", "当前屏幕信息为空1");
            return -1;
        }
    }

    /**
     * 寻景窗口右上角在软屏拼接屏中的纵坐标（转换为软屏分辨率，单位：像素）
     * column:所在列数
     * row:所在行数
     */
    public static int toPixelY(SpliceWall spliceWall, int column, int row, int h, PopVideo video) {
        // Vertical counterpart of toPixelX: rows above row in column are summed by vertical
        // resolution.
        int everyScreenH = h / spliceWall.getRow();
        float pixelY = (float) (video.getTop() * h);
        int screenId = column + (spliceWall.getRank() * row);
        ScreenInfo info = CardManager.screenInfos().getAt(spliceWall.getWallId(), screenId);
        if (info != null) {
            int verResolution = info.getVerResolution();
            // Top row: only the offset inside this screen is scaled, e.g. h=1080, two rows,
            // top=0.25 gives 270/540*verResolution.
            if (row == 0) {
                return Math.round(pixelY / everyScreenH * verResolution);
            } else {
                int pixelY2 = 0;
                for (int i = 0; i < row; i++) {
                    // Walks up this column. The id still uses rank because ids run row by row.
                    ScreenInfo info2 = CardManager.screenInfos().getAt(spliceWall.getWallId(), column + (spliceWall.getRank() * i));
                    if (info2 != null) {
                        pixelY2 += info2.getVerResolution();
                    } else {
                        return -1;
                    }
                }
                // E.g. h=1080, two rows, top=0.75, row=1, both screens 1080 high: 1080 +
                // (810-540)/540*1080 = 1620.
                return pixelY2 + (int) Math.round((((video.getTop() * h) - (row * everyScreenH)) / everyScreenH) * verResolution);
            }
        } else {
            return -1;
        }
    }

    /**
     * 寻景窗口的横跨宽度（转换为软屏分辨率，单位：像素）
     * startColumn:起始列数
     * startRow:起始行数
     */
    public static int getWidthPixels(SpliceWall spliceWall, int startColumn, int startRow, int endColumn, int endRow, int w, PopVideo video) {
        int everyScreenW = w / spliceWall.getRank();
        int screenId1 = startColumn + (spliceWall.getRank() * startRow);
        int screenId2 = endColumn + (spliceWall.getRank() * endRow);

        ScreenInfo hwInfo1 = CardManager.screenInfos().getAt(spliceWall.getWallId(), screenId1);
        ScreenInfo hwInfo2 = CardManager.screenInfos().getAt(spliceWall.getWallId(), screenId2);
        // Both the start and end screens must exist, even when the window sits in one column.
        if (hwInfo1 != null && hwInfo2 != null) {
            if (startColumn == endColumn) { //窗口横跨一列
                // The window width in preview pixels is divided by the cell width and scaled by
                // the start screen, e.g. w=1920, rank=2, width 0.25 gives 480/960*1920 = 960.
                return (int) Math.round((video.getRight() - video.getLeft()) * w / everyScreenW * hwInfo1.getHorResolution());
            } else {
                // The total is the part of the start cell right of the left edge, plus the part of
                // the end cell left of the right edge, plus whole middle screens. E.g. rank 3,
                // w=2880 (cells 960), left=0.25, right=0.75, columns 0 to 2, all 1920 wide:
                // x1=(960-720)/960*1920=480, x2=(2160-1920)/960*1920=480, x3=1920, total 2880.
                int x1 = (int) Math.round((((startColumn + 1) * everyScreenW) - (video.getLeft() * w)) / everyScreenW * hwInfo1.getHorResolution());//起始列占的像素个数
                int x2 = (int) Math.round((((video.getRight() * w)) - (endColumn * everyScreenW)) / everyScreenW * hwInfo2.getHorResolution());//结束列占的像素个数

                int x3 = 0;//中间列占的像素个数
                if (endColumn - startColumn > 1) { //横跨3列以上
                    for (int i = startColumn + 1; i < endColumn; i++) {
                        // Middle screens are taken from startRow only, so their widths are those
                        // of the window's top row.
                        ScreenInfo middleInfo = CardManager.screenInfos().getAt(spliceWall.getWallId(), i + (spliceWall.getRank() * startRow));
                        if (middleInfo != null) {
                            x3 += middleInfo.getHorResolution();
                        } else {
                            return -1;
                        }
                    }
                }
                return x1 + x2 + x3;
            }
        } else {
            return -1;
        }
    }

    /**
     * 寻景窗口的纵向长度（转换为软屏分辨率，单位：像素）
     * startColumn:起始列数
     * startRow:起始行数
     */
    public static int getHeightPixels(SpliceWall spliceWall, int startColumn, int startRow, int endColumn, int endRow, int h, PopVideo video) {
        // Mirrors getWidthPixels along rows: the cell height comes from getRow, and middle rows
        // are looked up in startColumn.
        int everyScreenH = h / spliceWall.getRow();
        int screenId1 = startColumn + (spliceWall.getRank() * startRow);
        int screenId2 = endColumn + (spliceWall.getRank() * endRow);

        ScreenInfo hwInfo1 = CardManager.screenInfos().getAt(spliceWall.getWallId(), screenId1);
        ScreenInfo hwInfo2 = CardManager.screenInfos().getAt(spliceWall.getWallId(), screenId2);
        if (hwInfo1 != null && hwInfo2 != null) {
            if (startRow == endRow) { //窗口横跨一行
                return (int) Math.round((video.getBottom() - video.getTop()) * h / everyScreenH * hwInfo1.getVerResolution());
            } else {
                // E.g. h=1080, two rows (cells 540), top=0.25, bottom=0.75, rows 0 to 1, screens
                // 1080 high: y1=(540-270)/540*1080=540, y2=(810-540)/540*1080=540, total 1080.
                int y1 = (int) Math.round((((startRow + 1) * everyScreenH) - (video.getTop() * h)) / everyScreenH * hwInfo1.getVerResolution());//起始行占的像素个数
                int y2 = (int) Math.round((((video.getBottom() * h)) - (endRow * everyScreenH)) / everyScreenH * hwInfo2.getVerResolution());//结束行占的像素个数

                int y3 = 0;//中间行占的像素个数
                if (endRow - startRow > 1) { //横跨3行以上
                    for (int i = startRow + 1; i < endRow; i++) {
                        ScreenInfo middleInfo = CardManager.screenInfos().getAt(spliceWall.getWallId(), startColumn + (spliceWall.getRank() * i));
                        if (middleInfo != null) {
                            y3 += middleInfo.getVerResolution();
                        } else {
                            return -1;
                        }
                    }
                }
                return y1 + y2 + y3;
            }
        } else {
            return -1;
        }
    }
}
