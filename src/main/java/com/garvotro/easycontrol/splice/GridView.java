/*
 * Draws a splice wall's layout grid, over which video windows are placed, and maps between pixels,
 * small grid cells and merged cells. The grid has rows by columns merged cells, and each is split
 * into horizontalSplit by verticalSplit small cells. getSpaces turns the current view size into
 * small-cell pixel sizes, and drawing, snapping and lookups all build on it. alignToGrid snaps a
 * PopVideoView to whole small cells and stores its bounds in PopVideo as fractions of the grid.
 * getPositionInfo and getCellInfo report small-cell and wall-screen indices for a point or a
 * merged cell. The four layout fields must be nonzero before any of these run, since getSpaces
 * divides by them.
 */
package com.garvotro.easycontrol.splice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.garvotro.easycontrol.beans.PopVideo;
import com.garvotro.easycontrol.beans.RowRankInfo;
import com.garvotro.easycontrol.beans.SpliceWall;

import unnamed.AppConfig;
import unnamed.AppLog;

public class GridView extends View {

    public Paint gridPaint;
    public Paint dashedPaint;
    public Paint textPaint;
    public Paint offlinePaint;
    /**
     * When true, onDraw covers the whole view with a translucent white layer.
     */
    public boolean offlineBackground = false;
    /**
     * Supplies the getRank() and getRow() counts that getPositionInfo uses to find which wall
     * screen a point falls on.
     */
    public SpliceWall spliceWall;

    /**
     * 纵向分割成几份
     */
    public int horizontalSplit;
    /**
     * 横向分割成几份
     */
    public int verticalSplit;
    /**
     * 分割矩阵的行数
     */
    public int rows;
    /**
     * 分割矩阵的列数
     */
    public int columns;

    /**
     * The chained constructor creates the paints first. The XML constructors leave the layout
     * fields at zero, so a view inflated that way needs setGridLayout before it draws.
     */
    public GridView(Context context, SpliceWall spliceWall,
                    int horizontalSplit, int verticalSplit,
                    int rows, int columns) {
        this(context, null);
        this.spliceWall = spliceWall;
        this.horizontalSplit = horizontalSplit;
        this.verticalSplit = verticalSplit;
        this.rows = rows;
        this.columns = columns;
    }

    public GridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public final void initPaints() {
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1.2f);
        gridPaint.setColor(Color.WHITE);
        gridPaint.setAntiAlias(true);
        // Dash pattern of 1 pixel drawn and 2 skipped, started at phase 1, used for the lines
        // inside a merged cell.
        float[] flt = {1, 2};
        PathEffect pathEffect = new DashPathEffect(flt, 1);
        dashedPaint = new Paint();
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setStrokeWidth(1);
        dashedPaint.setColor(Color.YELLOW);
        dashedPaint.setAntiAlias(true);
        dashedPaint.setPathEffect(pathEffect);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        offlinePaint=new Paint();
        offlinePaint.setColor(0x66FFFFFF);
    }

    public void setGridLayout(int horizontalSplit, int verticalSplit, int rows, int columns) {
        this.horizontalSplit = horizontalSplit;
        this.verticalSplit = verticalSplit;
        this.rows = rows;
        this.columns = columns;
        invalidate();
    }

    public void setOfflineBackground(boolean offlineBackground) {
        this.offlineBackground = offlineBackground;
        // postInvalidate rather than invalidate, so this may be called from a non-UI thread.
        postInvalidate();
    }

    /**
     * 小格子的宽度、高度
     * 总宽度、高度
     */
    private int[] getSpaces() {
        int width = getWidth();
        int height = getHeight();
        // Integer division drops the remainder. For example, width 1920 with columns 4 and
        // verticalSplit 2 gives 240 per small cell.
        int vSpace = width / (verticalSplit * columns);
        int hSpace = height / (horizontalSplit * rows);
        return new int[]{vSpace, hSpace, width, height};
    }

    /**
     * 将视频窗口对齐到小格子，并把相对位置写回PopVideo
     */
    public void alignToGrid(PopVideoView view) {
        int[] spaces = getSpaces();
        PopVideo popVideo = view.getPopVideo();
        int left = view.getLeft();
        int top = view.getTop();
        int width = view.getWidth();
        int height = view.getHeight();
        int totalRows = rows * horizontalSplit;
        int totalColumns = columns * verticalSplit;
        // Positions and sizes are rounded to the nearest whole small cell. With 240-pixel cells,
        // left 1700 and width 500 give cellLeft 7 and cellWidth 2.
        long cellLeft = Math.round((double) left / spaces[0]);
        long cellTop = Math.round((double) top / spaces[1]);
        double cellWidth = Math.round((double) width / spaces[0]);
        double cellHeight = Math.round((double) height / spaces[1]);
        // A window narrower than half a cell would round to zero, so each side is kept at least
        // one cell.
        if (cellWidth < 1.0) {
            cellWidth = 1.0;
        }
        if (cellHeight < 1.0) {
            cellHeight = 1.0;
        }
        double columnCount = totalColumns;
        double rowCount = totalRows;
        //超出边界时回退一格
        long topIndex = cellTop - (cellTop + cellHeight > rowCount ? 1L : 0L);
        // Only a single one-cell step back is taken. In the example, 7 + 2 exceeds 8 columns, so
        // leftIndex becomes 6 and the window spans 0.75 to 1.0 of the grid width.
        double leftIndex = cellLeft - (cellLeft + cellWidth > columnCount ? 1L : 0L);
        popVideo.setLeft(leftIndex / columnCount);
        double topValue = topIndex;
        popVideo.setTop(topValue / rowCount);
        popVideo.setRight((leftIndex + cellWidth) / columnCount);
        popVideo.setBottom((topValue + cellHeight) / rowCount);
    }

    /**
     * 绘制分割线
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        AppLog.logInfo("GridView-draw ", width + "  " + height);
        int totalRows = rows * horizontalSplit;
        int totalColumns = columns * verticalSplit;
        int[] spaces = getSpaces();
        //设置字号大小
        float fontSize = getTextSize(spaces);
        textPaint.setTextSize(fontSize);
        // Lines fall on multiples of the truncated cell height, so the last line may sit above the
        // bottom edge. Every horizontalSplit-th line is a solid white merged-cell border, and the
        // rest are dashed yellow; columns follow the same rule below.
        for (int h = 0; h <= totalRows; h++) {
            if (h % horizontalSplit == 0) {
                Path path = new Path();
                path.moveTo(0, h * spaces[1]);
                path.lineTo(width, h * spaces[1]);
                canvas.drawPath(path, gridPaint);
            } else {
                Path dpath = new Path();
                dpath.moveTo(0, h * spaces[1]);
                dpath.lineTo(width, h * spaces[1]);
                canvas.drawPath(dpath, dashedPaint);
            }
        }
        for (int h = 0; h <= totalColumns; h++) {
            if (h % verticalSplit == 0) {
                Path path = new Path();
                path.moveTo(h * spaces[0], 0);
                path.lineTo(h * spaces[0], height);
                canvas.drawPath(path, gridPaint);
            } else {
                Path dpath = new Path();
                dpath.moveTo(h * spaces[0], 0);
                dpath.lineTo(h * spaces[0], height);
                canvas.drawPath(dpath, dashedPaint);
            }
        }
        //在每个合并格左上角绘制编号
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                // Labels are either 1-based (row,column) pairs or a row-major sequence number.
                // With 3 columns, row index 1 and column index 2 give (2,3) or 6.
                String posStr = AppConfig.showCoordinates ? "(" + (r + 1) + "," + (c + 1) + ")" : (r * columns + c + 1) + "";
                // x is offset by 2 pixels and the baseline by one font size, so the text sits
                // inside the merged cell's top-left corner.
                canvas.drawText(posStr, c * spaces[0] * verticalSplit + 2, r * spaces[1] * horizontalSplit + fontSize, textPaint);
            }
        }
        // Drawn last, so the overlay covers both the lines and the labels.
        if (offlineBackground) {
            Rect rect = new Rect(0, 0, spaces[2], spaces[3]);
            canvas.drawRect(rect, offlinePaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final float getTextSize(int[] spaces) {
        // spaces[3] / rows is integer division before the float divide. Height 1080 with 2 rows
        // gives 540 / 8 = 67.5.
        return spaces[3] / rows / 8.0f;
    }

    /**
     * 屏幕坐标转换为本View内的坐标
     */
    public final int[] toLocalCoords(int abs_x, int abs_y) {
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        // Subtracts the view's on-screen origin, so the view's top-left corner maps to (0,0).
        return new int[]{abs_x - location[0], abs_y - location[1]};
    }

    /**
     * Divides each edge by the exact view size rather than the truncated grid, giving 0 to 1 for a
     * rectangle inside the view.
     */
    public RectF toRelativeRect(Rect rect) {
        RectF rectF = new RectF();
        rectF.left = (float) rect.left / getWidth();
        rectF.top = (float) rect.top / getHeight();
        rectF.right = (float) rect.right / getWidth();
        rectF.bottom = (float) rect.bottom / getHeight();
        return rectF;
    }

    /**
     * 获取某个方格相对于GridView的矩形
     */
    public Rect getCellRect(int col, int row) {
        Rect rect = new Rect();
        int[] spaces = getSpaces();
        rect.left = col * spaces[0];
        rect.right = col * spaces[0] + spaces[0];
        rect.top = row * spaces[1];
        rect.bottom = row * spaces[1] + spaces[1];
        return rect;
    }

    /**
     * 获取第position个合并格左上角小格子的信息
     */
    public RowRankInfo getCellInfo(int position) {
        // position counts merged cells row by row. With columns 3, verticalSplit 2 and
        // horizontalSplit 2, position 4 is row 1, column 1, so its top-left small cell is (2,2)
        // with index 2 + 2 * 3 * 2 = 14.
        int row = position / columns;
        int col = position % columns;
        //得到小格子的坐标
        int cellRow = row * horizontalSplit;
        int cellCol = col * verticalSplit;
        int cellPosition = cellCol + cellRow * columns * verticalSplit;
        int[] spaces = getSpaces();
        // Samples the centre of the small cell, half a cell in from its corner, so the lookup
        // stays off cell borders; only the screen part of the result is kept.
        RowRankInfo rowRankInfo = getPositionInfo((int) ((cellCol + 0.5f) * spaces[0]), (int) ((cellRow + 0.5f) * spaces[1]), false);
        return new RowRankInfo(cellPosition, cellCol, cellRow, rowRankInfo.getScreenIndex(), rowRankInfo.getColumn(), rowRankInfo.getRow());
    }

    /**
     * 获取某个（X，Y）像素点所在的rowRank信息
     */
    public RowRankInfo getPositionInfo(int x, int y, boolean isAbs) {
        int[] spaces = getSpaces();
        int[] location_onWall = null;
        if (isAbs)
            location_onWall = toLocalCoords(x, y);
        else location_onWall = new int[]{x, y};
        AppLog.logVerbose("GridView", "location_onWall[x]=" + location_onWall[0] + ",location_onWall[y]=" + location_onWall[1]);
        // No clamping is done, so a point outside the view gives indices outside the grid.
        int col = location_onWall[0] / spaces[0];
        int row = location_onWall[1] / spaces[1];
        int cell = col + row * columns * verticalSplit;
        // The full view is split evenly into getRank() by getRow() wall screens. rank numbers them
        // row by row, so with getRank() 3, screen column 1 in screen row 1 gets rank 4.
        int rank_col = location_onWall[0] / (spaces[2] / spliceWall.getRank());
        int rank_row = location_onWall[1] / (spaces[3] / spliceWall.getRow());
        int rank = rank_col + rank_row * spliceWall.getRank();
        RowRankInfo rowRankInfo = new RowRankInfo(cell, col, row, rank, rank_col, rank_row);
        return rowRankInfo;
    }
}
