/*
 * Reads and deletes screen records through LitePal. getAll sorts every screen by wall and then by
 * screen number, getByWall lets the query do the ordering, and getAt returns a single screen or
 * null.
 */
package unnamed;

import com.garvotro.easycontrol.beans.ScreenInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.LitePal;

public class LitePalScreenInfoStore implements ScreenRepository {

    @Override
    public List<ScreenInfo> getAll() {
        // The sort is skipped when the result is null or empty, and that value is returned as it
        // is.
        List<ScreenInfo> screenInfoList = LitePal.findAll(ScreenInfo.class);
        if(!EmptyUtils.isCollectionEmpty(screenInfoList)) {
            // Orders by wallID first and by screenId within a wall. For example, (wall 2, screen
            // 1) comes after (wall 1, screen 5).
            Collections.sort(screenInfoList, new Comparator<ScreenInfo>() {
                @Override
                public int compare(ScreenInfo o1, ScreenInfo o2) {
                    if(o1.getWallID() == o2.getWallID()) {
                        return o1.getScreenId() - o2.getScreenId();
                    } else {
                        return o1.getWallID() - o2.getWallID();
                    }
                }

            });
        }

        return screenInfoList;
    }

    @Override
    public List<ScreenInfo> getByWall(int wallId) {
        return LitePal.where("wallID = ?", String.valueOf(wallId))
                .order("screenId asc")
                .find(ScreenInfo.class);
    }

    @Override
    public int deleteAll() {
        return LitePal.deleteAll(ScreenInfo.class);
    }

    @Override
    public ScreenInfo getAt(int wallId, int screenId) {
        // Returns the first match, or null when no screen exists at that wall and position.
        ScreenInfo info = null;
        List<ScreenInfo> infoList = LitePal.where("wallId = ? and screenId = ?",
                String.valueOf(wallId), String.valueOf(screenId))
                .find(ScreenInfo.class);
        if(infoList.size() > 0) {
            info = infoList.get(0);
        }

        return info;
    }

}
