/*
 * Stores pop-up video rows through LitePal. A planId of -1 marks the rows of the current layout,
 * and any other planId marks rows saved under a plan. Each delete and update method returns the
 * number of rows it affected.
 */
package unnamed;

import android.content.ContentValues;

import com.garvotro.easycontrol.beans.PopVideo;

import java.util.List;

import org.litepal.LitePal;

public class LitePalPopVideoStore implements VideoStore {

    @Override
    public int deleteCurrentById(String videoId) {
        // Only the current-layout row is removed; copies with the same videoId saved under plans
        // are kept.
        return LitePal.deleteAll(PopVideo.class,"videoId = ? and planId = -1",videoId);
    }

    @Override
    public int deletePlansOfWall(int wallId) {
        // planId > -1 selects every plan row of the wall and leaves its current-layout rows in
        // place.
        return LitePal.deleteAll(PopVideo.class,"wallID = ? and planId > ?",String.valueOf(wallId), String.valueOf(-1));
    }

    @Override
    public int deleteByWallAndPlan(int wallId, String planId) {
        // Deletes rows matching both values.
        return LitePal.deleteAll(PopVideo.class,"wallId = ? and planId = ?",String.valueOf(wallId),planId);
    }

    @Override
    public void saveVideo(PopVideo popVideo) {
        popVideo.save();
    }

    @Override
    public List<PopVideo> getByPlan(int planId) {
        // Results are ordered by videoId ascending.
        return LitePal.where("planId = ?", String.valueOf(planId))
                .order("videoId asc")
                .find(PopVideo.class);
    }

    @Override
    public List<PopVideo> getCurrent() {
        return LitePal.where("planId = ?", "-1")
                .order("videoId asc")
                .find(PopVideo.class);
    }

    @Override
    public int updateCurrent(PopVideo popVideo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("videoId", popVideo.getVideoId());
        contentValues.put("planId", popVideo.getPlanId());
        contentValues.put("left", popVideo.getLeft());
        contentValues.put("right", popVideo.getRight());
        contentValues.put("top", popVideo.getTop());
        contentValues.put("bottom", popVideo.getBottom());
        contentValues.put("nodeInId", popVideo.getNodeInId());

        // Writes the seven listed columns onto the current-layout rows with the same videoId.
        // planId is among them, so a popVideo whose planId is not -1 moves the matched row out of
        // the current layout.
        return LitePal.updateAll(PopVideo.class,contentValues,"videoId = ? and planId = -1",String.valueOf(popVideo.getVideoId()));
    }

    @Override
    public int deleteAllCurrent() {
        return LitePal.deleteAll(PopVideo.class,"planId = ?","-1");
    }

    @Override
    public int deleteCurrentByWall(String wallId) {
        return LitePal.deleteAll(PopVideo.class,"planId = ? and wallId = ?","-1",wallId);
    }

    @Override
    public int getMaxVideoId() {
        // Returns the largest videoId across all rows, both current and plan rows.
        return LitePal.max(PopVideo.class,"videoId", int.class);
    }

    @Override
    public int deleteByPlan(String planId) {
        return LitePal.deleteAll(PopVideo.class,"planId = ?",planId);
    }

    @Override
    public void saveVideos(List<PopVideo> popVideos) {
        // Saves the whole list in a single LitePal call instead of calling save() on each row.
        LitePal.saveAll(popVideos);
    }
}
