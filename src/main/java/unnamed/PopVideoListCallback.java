package unnamed;

import android.annotation.SuppressLint;

import com.garvotro.easycontrol.beans.PopVideo;

import java.util.ArrayList;
import java.util.List;

public class PopVideoListCallback implements ConfigSpec {
	public final IndexedValueCallback callback;

	public PopVideoListCallback(SpliceWallModel model, IndexedValueCallback callback) {
		this.callback = callback;
	}

	/**
	 * The list copies CardManager.popVideos() only on status 1. It is handed over through a rather
	 * than h.
	 */
	@Override
	@SuppressLint("CheckResult")
	public void onResult(int status) {
		List list = new ArrayList();
		if (status == 1) {
			List<PopVideo> popVideo = CardManager.popVideos().list();
			if (popVideo.size() > 0) {
				list.addAll(popVideo);
			}
		}

		s9.d(status)
			.f(z9.a())
			.a(new PopVideoListResult(this, list));
	}
}
