/*
 * On status 1, copies the walls from CardManager.spliceWalls().getAllWalls() into a new list, then
 * passes status and list to SpliceWallListResult on RxSchedulers.mainThread().
 */
package unnamed;

import android.annotation.SuppressLint;

import com.garvotro.easycontrol.beans.SpliceWall;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class SpliceWallListCallback implements ConfigSpec {
	public final IndexedValueCallback callback;

	public SpliceWallListCallback(SpliceWallModel model, IndexedValueCallback callback) {
		this.callback = callback;
	}

	@Override
	@SuppressLint("CheckResult")
	public void onResult(int status) {
		List spliceWalls = new ArrayList();
		if (status == 1) {
			List<SpliceWall> spliceWall = CardManager.spliceWalls().getAllWalls();
			// Other statuses, or no walls, leave the list empty rather than null, so the caller
			// always receives a list.
			if (spliceWall.size() > 0) {
				spliceWalls.addAll(spliceWall);
			}
		}

		Observable.just(status)
			.observeOn(RxSchedulers.mainThread())
			.subscribe(new SpliceWallListResult(this, spliceWalls));
	}
}
