package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.garvotro.easycontrol.beans.PopVideo;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Gson2Test {

    private static PopVideo window(int videoId, int planId, double left) {
        PopVideo video = new PopVideo();
        video.setVideoId(videoId);
        video.setPlanId(planId);
        video.setWallId(2);
        video.setNodeInId(videoId + 10);
        video.setSize(left, 0.25, left + 0.5, 0.75);
        return video;
    }

    /** A list of windows survives toJson/fromJson, and ObjectConverter makes the detached copy the offline record uses. */
    @Test
    public void popVideoListRoundTrip() {
        List<PopVideo> windows = new ArrayList<>();
        windows.add(window(1, -1, 0.0));
        windows.add(window(7, 3, 0.5));

        List<PopVideo> back = Gson2.fromJson(Gson2.toJson(windows), new TypeToken<List<PopVideo>>() {}.getType());
        assertEquals(2, back.size());
        assertEquals(windows.get(1).toString(), back.get(1).toString());
        assertEquals(-1, back.get(0).getPlanId());
        assertEquals(17, back.get(1).getNodeInId());

        PopVideo copy = ObjectConverter.convertToType(windows.get(1), PopVideo.class);
        assertNotSame(windows.get(1), copy);
        assertEquals(windows.get(1).toString(), copy.toString());
    }
}
