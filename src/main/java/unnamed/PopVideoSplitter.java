/*
 * Splits a window on a four-input card into child windows, merges such children back into parents,
 * and turns windows into integer parameter arrays for a splice wall. Node type 6 gives four
 * quadrants, 7 gives two halves and 9 gives four vertical columns. Each child gets one of the
 * card's inputs, planId -1 and a video id, which is reused from the parent's childId list or newly
 * allocated and appended to it. mergeVideos rebuilds parents by grouping the children per card
 * after sorting them by video id. getWindowParams converts wall fractions into packed screen cells
 * and pixel rectangles and, for the short form, nudges quadrant edges with adjustWindowBounds.
 */
package unnamed;

import com.garvotro.easycontrol.beans.NodeIn;
import com.garvotro.easycontrol.beans.PopVideo;
import com.garvotro.easycontrol.beans.SpliceWall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class PopVideoSplitter {
    public static List<PopVideo> splitVideo(PopVideo popVideo) {
        int nodeType = popVideo.getNodeIn().getNodeType();
        // Type 6 maps to quadrants, 7 to halves and 9 to columns; any other type yields an empty
        // list. getNodeIn() must be non-null here.
        return nodeType != 6 ? nodeType != 7 ? nodeType != 9 ? new ArrayList() : splitIntoColumns(popVideo) : splitIntoHalves(popVideo) : splitIntoQuadrants(popVideo);
    }

    /**
     * Splits the window at its horizontal midpoint and gives the two halves two of the card's four
     * inputs. If the card does not have exactly four inputs, the returned list is empty.
     */
    public static List<PopVideo> splitIntoHalves(PopVideo popVideo) {
        List<Integer> childId = popVideo.getChildId();
        List<PopVideo> halves = new ArrayList<>();
        List<NodeIn> nodeInList = CardManager.nodeIns().findByCardInId(String.valueOf(popVideo.getNodeIn().getCardInId()));
        // Sorting puts the input ids in ascending order, so index 1 marks the end of the first
        // pair in the check below.
        Collections.sort(nodeInList, new Comparator<NodeIn>() {
            @Override
            public int compare(NodeIn nodeIn, NodeIn nodeIn2) {
                return nodeIn.getNodeInId() - nodeIn2.getNodeInId();
            }
        });
        if (nodeInList.size() == 4) {
            PopVideo leftHalf = new PopVideo();
            PopVideo rightHalf = new PopVideo();
            double left = popVideo.getLeft();
            double top = popVideo.getTop();
            double right = popVideo.getRight();
            double bottom = popVideo.getBottom();
            // For example, left 0.25 and right 0.75 give middle 0.5, so the halves span 0.25 to
            // 0.5 and 0.5 to 0.75 at the parent's full height.
            double middle = (right + left) / 2.0d;
            leftHalf.setSize(left, top, middle, bottom);
            rightHalf.setSize(middle, top, right, bottom);
            halves.add(leftHalf);
            halves.add(rightHalf);
            // keep the pair of inputs that this video belongs to
            if (popVideo.getNodeIn().getNodeInId() > nodeInList.get(1).getNodeInId()) {
                for (int i = 0; i < 2; i++) {
                    nodeInList.remove(0);
                }
            } else {
                for (int i = 0; i < 2; i++) {
                    nodeInList.remove(2);
                }
            }
            // Both lists now hold two entries, so the left half gets the lower input id and the
            // right half the higher one.
            for (int i = 0; i < nodeInList.size() && i < halves.size(); i++) {
                PopVideo half = halves.get(i);
                half.setPlanId(-1);
                half.setNodeIn(nodeInList.get(i));
                half.setNodeInId(nodeInList.get(i).getNodeInId());
                // Existing child ids are reused by position, so re-splitting a merged window gives
                // the halves the same ids again. A missing id is allocated and appended to the
                // list returned by getChildId.
                if (childId.size() > i) {
                    half.setVideoId(childId.get(i));
                } else {
                    int videoId;
                    // With the counter flag on, ids come from the global AppConfig.currentIndex,
                    // incremented before use, so successive children get successive ids. Otherwise
                    // an id is the stored maximum plus 1 plus the position, so a maximum of 20
                    // gives 21 and 22.
                    if (AppConfig.useWindowIdCounter) {
                        AppConfig.currentIndex++;
                        videoId = AppConfig.currentIndex;
                    } else {
                        videoId = CardManager.popVideos().getMaxVideoId() + 1 + i;
                    }
                    childId.add(Integer.valueOf(videoId));
                    half.setVideoId(videoId);
                }
            }
            AppLog.logDebug("parentSize: = left = " + popVideo.getLeft() + "  top = " + popVideo.getTop() + "  right = " + popVideo.getRight() + "  bottom = " + popVideo.getBottom());
        }
        return halves;
    }

    /**
     * Cuts the window at both midpoints into four quadrants. The inputs are used in the order
     * findByCardInId returns them, without sorting, so quadrant i gets input i. Any input count
     * other than four gives an empty list.
     */
    public static List<PopVideo> splitIntoQuadrants(PopVideo popVideo) {
        int videoId;
        List<Integer> childId = popVideo.getChildId();
        List<PopVideo> quarters = new ArrayList<>();
        List<NodeIn> nodeInList = CardManager.nodeIns().findByCardInId(String.valueOf(popVideo.getNodeIn().getCardInId()));
        if (nodeInList.size() == 4) {
            PopVideo topLeft = new PopVideo();
            PopVideo topRight = new PopVideo();
            PopVideo bottomLeft = new PopVideo();
            PopVideo bottomRight = new PopVideo();
            double left = popVideo.getLeft();
            double top = popVideo.getTop();
            double right = popVideo.getRight();
            double bottom = popVideo.getBottom();
            // For example, left 0, right 0.5, top 0 and bottom 0.5 give midpoints 0.25 and 0.25,
            // so the top-right quadrant spans x 0.25 to 0.5 and y 0 to 0.25.
            double middleX = (left + right) / 2.0d;
            double middleY = (top + bottom) / 2.0d;
            topLeft.setSize(left, top, middleX, middleY);
            topRight.setSize(middleX, top, right, middleY);
            bottomLeft.setSize(left, middleY, middleX, bottom);
            bottomRight.setSize(middleX, middleY, right, bottom);
            // The order top-left, top-right, bottom-left, bottom-right matters: mergeVideos treats
            // index 0 and index 3 as opposite corners, and adjustWindowBounds compares index 0
            // with its right neighbour 1 and its lower neighbour 2.
            quarters.add(topLeft);
            quarters.add(topRight);
            quarters.add(bottomLeft);
            quarters.add(bottomRight);
            for (int i = 0; i < nodeInList.size() && i < quarters.size(); i++) {
                PopVideo quarter = quarters.get(i);
                quarter.setPlanId(-1);
                quarter.setNodeIn(nodeInList.get(i));
                quarter.setNodeInId(nodeInList.get(i).getNodeInId());
                // Ids follow the same rule as for halves: reuse by position, otherwise allocate
                // from the counter or from the maximum and append.
                if (childId.size() > i) {
                    videoId = childId.get(i);
                } else {
                    if (AppConfig.useWindowIdCounter) {
                        AppConfig.currentIndex++;
                        videoId = AppConfig.currentIndex;
                    } else {
                        videoId = CardManager.popVideos().getMaxVideoId() + 1 + i;
                    }
                    childId.add(Integer.valueOf(videoId));
                }
                quarter.setVideoId(videoId);
            }
            AppLog.logDebug("parentSize: = left = " + popVideo.getLeft() + "  top = " + popVideo.getTop() + "  right = " + popVideo.getRight() + "  bottom = " + popVideo.getBottom());
        }
        return quarters;
    }

    /**
     * Divides the window into four equal-width columns, each at the parent's full height, and
     * assigns the card's inputs in the order returned. Any input count other than four gives an
     * empty list.
     */
    public static List<PopVideo> splitIntoColumns(PopVideo popVideo) {
        int videoId;
        List<Integer> childId = popVideo.getChildId();
        List<PopVideo> columns = new ArrayList<>();
        List<NodeIn> nodeInList = CardManager.nodeIns().findByCardInId(String.valueOf(popVideo.getNodeIn().getCardInId()));
        if (nodeInList.size() == 4) {
            PopVideo firstColumn = new PopVideo();
            PopVideo secondColumn = new PopVideo();
            PopVideo thirdColumn = new PopVideo();
            PopVideo fourthColumn = new PopVideo();
            double left = popVideo.getLeft();
            double top = popVideo.getTop();
            double right = popVideo.getRight();
            double bottom = popVideo.getBottom();
            // For example, left 0 and right 1 give a width of 0.25 and left edges 0, 0.25, 0.5 and
            // 0.75. The fourth column ends at right itself rather than at a computed edge.
            double columnWidth = (right - left) / 4.0d;
            double firstLeft = (0.0d * columnWidth) + left;
            double secondLeft = (1.0d * columnWidth) + left;
            firstColumn.setSize(firstLeft, top, secondLeft, bottom);
            double thirdLeft = (2.0d * columnWidth) + left;
            secondColumn.setSize(secondLeft, top, thirdLeft, bottom);
            double fourthLeft = left + (columnWidth * 3.0d);
            thirdColumn.setSize(thirdLeft, top, fourthLeft, bottom);
            fourthColumn.setSize(fourthLeft, top, right, bottom);
            columns.add(firstColumn);
            columns.add(secondColumn);
            columns.add(thirdColumn);
            columns.add(fourthColumn);
            for (int i = 0; i < nodeInList.size() && i < columns.size(); i++) {
                PopVideo column = columns.get(i);
                column.setPlanId(-1);
                column.setNodeIn(nodeInList.get(i));
                column.setNodeInId(nodeInList.get(i).getNodeInId());
                if (childId.size() > i) {
                    videoId = childId.get(i);
                } else {
                    if (AppConfig.useWindowIdCounter) {
                        AppConfig.currentIndex++;
                        videoId = AppConfig.currentIndex;
                    } else {
                        videoId = CardManager.popVideos().getMaxVideoId() + 1 + i;
                    }
                    childId.add(Integer.valueOf(videoId));
                }
                column.setVideoId(videoId);
            }
            AppLog.logDebug("parentSize: = left = " + popVideo.getLeft() + "  top = " + popVideo.getTop() + "  right = " + popVideo.getRight() + "  bottom = " + popVideo.getBottom());
        }
        return columns;
    }

    /**
     * Rebuilds parent windows from split children. The input list is sorted in place by video id.
     * Children on node types 6, 7 and 9 are grouped per card in first-seen order. Every other
     * window passes through unchanged and comes before all merged parents in the result.
     */
    public static List<PopVideo> mergeVideos(List<PopVideo> list) {
        List<PopVideo> merged = new ArrayList<>();
        LinkedHashMap<Integer, List<PopVideo>> groupsByCard = new LinkedHashMap<>();
        // An empty input returns the empty result before any sorting.
        if (EmptyUtils.isCollectionEmpty(list)) {
            return merged;
        }
        // Children are taken in runs of four or two after this sort, so split children with
        // consecutive ids stay in split order and the first and last of each run are opposite
        // corners.
        Collections.sort(list, new Comparator<PopVideo>() {
            @Override
            public int compare(PopVideo popVideo, PopVideo popVideo2) {
                return popVideo.getVideoId() - popVideo2.getVideoId();
            }
        });
        for (PopVideo popVideo : list) {
            // A window without an input is treated as unsplit and passes straight through.
            if (popVideo.getNodeIn() != null && (popVideo.getNodeIn().getNodeType() == 6 || popVideo.getNodeIn().getNodeType() == 7 || popVideo.getNodeIn().getNodeType() == 9)) {
                int cardInId = popVideo.getNodeIn().getCardInId();
                if (!groupsByCard.containsKey(cardInId)) {
                    groupsByCard.put(cardInId, new ArrayList<>());
                }
                groupsByCard.get(cardInId).add(popVideo);
            } else {
                merged.add(popVideo);
            }
        }
        for (List<PopVideo> group : groupsByCard.values()) {
            if (!EmptyUtils.isCollectionEmpty(group) && !EmptyUtils.isEmpty(group.get(0).getNodeIn())) {
                int nodeType = group.get(0).getNodeIn().getNodeType();
                if (nodeType == 6) {
                    // A type-6 group whose size is not a multiple of four is dropped, so neither
                    // its children nor a parent reach the result.
                    if (group.size() % 4 == 0) {
                        for (int i = 0; i < group.size(); i += 4) {
                            PopVideo parent = new PopVideo();
                            PopVideo first = group.get(i);
                            // Each run of four becomes one parent spanning from the first child's
                            // top-left to the fourth child's bottom-right. For example, quadrants
                            // (0,0,0.25,0.25) through (0.25,0.25,0.5,0.5) give a parent of
                            // (0,0,0.5,0.5).
                            PopVideo last = group.get(i + 3);
                            parent.setPlanId(-1);
                            parent.setNodeIn(first.getNodeIn());
                            parent.setNodeInId(first.getNodeInId());
                            parent.setLeft(first.getLeft());
                            parent.setTop(first.getTop());
                            parent.setRight(last.getRight());
                            parent.setBottom(last.getBottom());
                            // The parent takes the first child's video id and input, so
                            // re-splitting later hands that input and id back to the first child.
                            parent.setVideoId(first.getVideoId());
                            // Only the four children of this step are recorded.
                            List<Integer> childId = parent.getChildId();
                            for (PopVideo child : group.subList(i, i + 4)) {
                                childId.add(child.getVideoId());
                            }
                            merged.add(parent);
                        }
                    }
                } else if (nodeType != 7) {
                    // Columns merge in runs of four like quadrants, with the fourth column's right
                    // edge closing the parent. Type-9 groups of other sizes are dropped.
                    if (nodeType == 9 && group.size() % 4 == 0) {
                        for (int i = 0; i < group.size(); i += 4) {
                            PopVideo parent = new PopVideo();
                            PopVideo first = group.get(i);
                            PopVideo last = group.get(i + 3);
                            parent.setPlanId(-1);
                            parent.setNodeIn(first.getNodeIn());
                            parent.setNodeInId(first.getNodeInId());
                            parent.setLeft(first.getLeft());
                            parent.setTop(first.getTop());
                            parent.setRight(last.getRight());
                            parent.setBottom(last.getBottom());
                            parent.setVideoId(first.getVideoId());
                            List<Integer> childId = parent.getChildId();
                            for (PopVideo child : group.subList(i, i + 4)) {
                                childId.add(child.getVideoId());
                            }
                            merged.add(parent);
                        }
                    }
                } else if (group.size() % 2 == 0) {
                    for (int i = 0; i < group.size(); i += 2) {
                        PopVideo parent = new PopVideo();
                        PopVideo first = group.get(i);
                        PopVideo last = group.get(i + 1);
                        parent.setPlanId(-1);
                        parent.setNodeIn(first.getNodeIn());
                        parent.setNodeInId(first.getNodeInId());
                        parent.setLeft(first.getLeft());
                        parent.setTop(first.getTop());
                        parent.setRight(last.getRight());
                        parent.setBottom(last.getBottom());
                        parent.setVideoId(first.getVideoId());
                        List<Integer> childId = parent.getChildId();
                        childId.add(first.getVideoId());
                        childId.add(last.getVideoId());
                        merged.add(parent);
                    }
                }
            }
        }
        return merged;
    }

    /**
     * Builds one int array per window. The array holds the video id, the input id unless
     * omitNodeInId is set, the packed start and end cells, and then left, top, width and height in
     * pixels, so it has 7 or 8 entries. Coordinates are fractions of the whole wall; rank scales
     * the x values and row scales the y values.
     */
    public static List<int[]> getWindowParams(List<PopVideo> list, SpliceWall spliceWall, int totalWidth, int totalHeight, boolean omitNodeInId) {
        ArrayList<int[]> windowParams = new ArrayList<>();
        AppLog.logObjects("Pop4KUtil", "--------------------getWindowParam----------------------");
        if (list.size() > 0) {
            int shift;
            // shift is the bit position of the row inside each packed cell byte: 5 for wall type
            // 1, otherwise 4.
            if (spliceWall.getType() == 1) {
                shift = 5;
            } else {
                shift = 4;
            }
            int index4k = 0;
            for (PopVideo popVideo : list) {
                double left = popVideo.getLeft();
                // startX and startY are cell positions; for example, left 0.5 on a rank-4 wall
                // gives 2.0, which becomes cell index 2 after truncation.
                double startX = spliceWall.getRank() * left;
                double startY = popVideo.getTop() * spliceWall.getRow();
                // End edges are pulled in by 5 pixels' worth so that a window reaching the far
                // edge stays in the last cell. For example, right 1.0 with totalWidth 3840 and
                // rank 4 gives 3835/960, about 3.99, which is cell 3 rather than 4.
                double endX = popVideo.getRight() * (totalWidth - 5) / (totalWidth / spliceWall.getRank());
                double endY = popVideo.getBottom() * (totalHeight - 5) / (totalHeight / spliceWall.getRow());
                AppLog.logObjects("Pop4KUtil", "**************************", popVideo.getNodeIn() != null ? Integer.valueOf(popVideo.getNodeIn().getNodeType()) : null, "***************************");
                AppLog.logObjects("Pop4KUtil", "childSize: = left = " + popVideo.getLeft() + "  top = " + popVideo.getTop() + "  right = " + popVideo.getRight() + "  bottom = " + popVideo.getBottom());
                AppLog.logObjects("Pop4KUtil", "a = " + startX + " b = " + startY + " c = " + endX + " d = " + endY);
                long topMargin;
                long height;
                long width;
                long leftMargin;
                // In 4K layout mode SpliceUtil computes the pixel rectangle from the truncated
                // start and end cells. Otherwise each fraction is multiplied by the wall's full
                // resolution and rounded; for example, left 0.5 with rank 4 and 1920-pixel screens
                // gives 3840.
                if (AppConfig.use4kLayout) {
                    int x = (int) startX;
                    int y = (int) startY;
                    leftMargin = SpliceUtil.toPixelX(spliceWall, x, y, totalWidth, popVideo);
                    topMargin = SpliceUtil.toPixelY(spliceWall, x, y, totalHeight, popVideo);
                    int x2 = (int) endX;
                    int y2 = (int) endY;
                    width = SpliceUtil.getWidthPixels(spliceWall, x, y, x2, y2, totalWidth, popVideo);
                    height = SpliceUtil.getHeightPixels(spliceWall, x, y, x2, y2, totalHeight, popVideo);
                    AppLog.logObjects("Pop4KUtil", "4K = " + index4k, "leftMargin = " + leftMargin + " topMargin = " + topMargin + " width = " + width + " height = " + height);
                    index4k++;
                } else {
                    int screenLandScapeRes = spliceWall.getScreenLandScapeRes();
                    int screenVerticalRes = spliceWall.getScreenVerticalRes();
                    leftMargin = Math.round(popVideo.getLeft() * (spliceWall.getRank() * screenLandScapeRes));
                    topMargin = Math.round(popVideo.getTop() * (spliceWall.getRow() * screenVerticalRes));
                    height = Math.round((popVideo.getBottom() - popVideo.getTop()) * (screenVerticalRes * spliceWall.getRow()));
                    width = Math.round((popVideo.getRight() - popVideo.getLeft()) * (screenLandScapeRes * spliceWall.getRank()));
                }
                // start and end screen cells are packed into one byte each: row in the shifted bits, column in the low bits
                int[] params;
                if (omitNodeInId) {
                    // Cells are 1-based. With shift 4, start column 0 and row 1 give
                    // ((1+1)<<4)&0xff | 1 = 33, because + binds before <<, which binds before &,
                    // which binds before |.
                    params = new int[]{popVideo.getVideoId(), (int) startY + 1 << shift & 0xff | (int) startX + 1 & 0xff,
                            (int) endY + 1 << shift & 0xff | (int) endX + 1 & 0xff, (int) leftMargin, (int) topMargin, (int) width, (int) height};
                } else {
                    // In this 8-entry form the input id sits at index 1, which shifts the cells
                    // and the pixel rectangle one place to the right of the 7-entry form.
                    params = new int[]{popVideo.getVideoId(), popVideo.getNodeInId(),
                            (int) startX + 1 & 0xff | (int) startY + 1 << shift & 0xff,
                            (int) endX + 1 & 0xff | (int) endY + 1 << shift & 0xff, (int) leftMargin, (int) topMargin, (int) width, (int) height};
                    AppLog.logObjects("Pop4KUtil", "POP4KUtil:", "windowId = " + params[0] + "  nodeInId = " + params[1] + "  horStart = " + params[2] + "  verStart = " + params[3] + "  leftMargin = " + params[4] + "  topMargin = " + topMargin + "  width = " + params[6] + "  height = " + params[7]);
                }
                windowParams.add(params);
            }
        }
        // Edge adjustment runs only for the 7-entry form and uses the first window's node type.
        if (omitNodeInId && !EmptyUtils.isCollectionEmpty(list) && !EmptyUtils.isEmpty(list.get(0).getNodeIn())) {
            adjustWindowBounds(windowParams, list.get(0).getNodeIn().getNodeType());
        }
        return windowParams;
    }

    /**
     * Works on the 7-entry arrays, where indices 3 to 6 are left, top, width and height, and
     * changes them in place. For four type-6 quadrants, if the top-left's right edge does not meet
     * the top-right's left edge, both left-column windows move right by 1. Likewise, a vertical
     * gap moves both top-row windows down by 1. For example, left 0 with width 959 against 960
     * becomes left 1.
     */
    public static List<int[]> adjustWindowBounds(List<int[]> list, int nodeType) {
        AppLog.logObjects("Pop4KUtil", "***************原始数据***************", Integer.valueOf(nodeType));
        for (int[] params : list) {
            AppLog.logObjects("Pop4KUtil", "windowCheck2", "left_", Integer.valueOf(params[3]), "top_", Integer.valueOf(params[4]), "width_", Integer.valueOf(params[5]), "height_", Integer.valueOf(params[6]));
        }
        // Other node types and other list sizes pass through unchanged.
        if (nodeType == 6 && list.size() == 4) {
            int[] first = list.get(0);
            int[] second = list.get(1);
            int[] third = list.get(2);
            if (first[3] + first[5] != second[3]) {
                first[3] = first[3] + 1;
                third[3] = third[3] + 1;
                AppLog.logInfo("windowCheck", "宽度修改");
            }
            if (first[4] + first[6] != third[4]) {
                first[4] = first[4] + 1;
                second[4] = second[4] + 1;
                AppLog.logInfo("windowCheck", "高度修改");
            }
        }
        AppLog.logObjects("Pop4KUtil", "------------修改后-----------------");
        for (int[] params : list) {
            AppLog.logObjects("Pop4KUtil", "windowCheck2", "left_", Integer.valueOf(params[3]), "top_", Integer.valueOf(params[4]), "width_", Integer.valueOf(params[5]), "height_", Integer.valueOf(params[6]));
        }
        return list;
    }
}
