package unnamed;

import android.annotation.SuppressLint;

import com.garvotro.easycontrol.beans.PopVideo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class PopVideoListCallback implements ConfigSpec {
	public final IndexedValueCallback callback;

	public PopVideoListCallback(SpliceWallModel model, IndexedValueCallback callback) {
		this.callback = callback;
	}

	/**
	 * The list copies CardManager.popVideos() only on status 1. It is handed to an Observer
	 * rather than a Consumer.
	 */
	@Override
	@SuppressLint("CheckResult")
	public void onResult(int status) {
		List list = new ArrayList();
		if (status == 1) {
			List<PopVideo> popVideo = CardManager.popVideos().getCurrent();
			if (popVideo.size() > 0) {
				list.addAll(popVideo);
			}
		}

		Observable.just(status)
			.observeOn(RxSchedulers.mainThread())
			.subscribe(new PopVideoListResult(this, list));
	}
}
