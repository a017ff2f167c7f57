package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvotro.easycontrol.beans.Plan;
import com.garvotro.easycontrol.beans.PopVideo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlanStorageTest {

    private static PopVideo window(int videoId, int planId, double left) {
        PopVideo video = new PopVideo();
        video.setVideoId(videoId);
        video.setPlanId(planId);
        video.setNodeInId(videoId + 10);
        video.setSize(left, 0.0, left + 0.5, 0.5);
        return video;
    }

    /** Open, move, save as plan, recall and delete, with the registry calls SpliceWallPresenter and PlanListAdapter make. */
    @Test
    public void planWithWindowsRoundTrip() {
        CardManager.popVideos().saveVideo(window(1, -1, 0.0));
        PopVideo moved = window(2, -1, 0.5);
        CardManager.popVideos().saveVideo(moved);
        moved.setSize(0.25, 0.0, 0.75, 0.5);
        CardManager.popVideos().updateCurrent(moved);

        List<PopVideo> current = CardManager.popVideos().getCurrent();
        CardManager.popVideos().deleteByWallAndPlan(0, "3");
        List<PopVideo> copies = new ArrayList<>();
        for (PopVideo video : current) {
            PopVideo copy = window(video.getVideoId(), 3, video.getLeft());
            copy.setNodeInId(video.getNodeInId());
            copies.add(copy);
        }
        CardManager.popVideos().saveVideos(copies);
        Plan plan = new Plan(3, "Plan 4");
        plan.setCheckState(1);
        CardManager.plans().deleteByPlanId("3");
        CardManager.plans().save(plan);

        List<Plan> plans = CardManager.plans().findByWallAndPlanId(0, 3);
        assertEquals(1, plans.size());
        assertEquals("Plan 4", plans.get(0).getName());
        List<PopVideo> windows = CardManager.popVideos().getByPlan(3);
        assertEquals(2, windows.size());
        assertEquals(0.25, windows.get(1).getLeft(), 0);
        assertEquals(12, windows.get(1).getNodeInId());
        assertEquals(2, CardManager.popVideos().getMaxVideoId());

        // A plan read back and saved again updates its own row.
        Plan stored = plans.get(0);
        stored.setCheckState(0);
        CardManager.plans().save(stored);
        assertEquals(1, CardManager.plans().findAll().size());
        assertEquals(0, CardManager.plans().findAll().get(0).getCheckState());

        CardManager.plans().deleteByPlanId("3");
        CardManager.popVideos().deleteByPlan("3");
        assertTrue(CardManager.plans().findByWallAndPlanId(0, 3).isEmpty());
        assertTrue(CardManager.popVideos().getByPlan(3).isEmpty());
        assertEquals(2, CardManager.popVideos().getCurrent().size());
    }

    @Test
    public void savedPlanSurvivesNewDatabaseOpen() {
        Plan plan = new Plan(5, "Plan 6");
        plan.setWallID(1);
        CardManager.plans().save(plan);

        LitePal.getDatabase().close();

        List<Plan> plans = CardManager.plans().findByWallAndPlanId(1, 5);
        assertEquals(1, plans.size());
        assertEquals("Plan 6", plans.get(0).getName());
    }
}
