/*
 * On status 1, replaces the stored output nodes with ones built from the stored output cards, then
 * sends the status and list to the caller through NodeOutListResult on RxSchedulers.mainThread().
 */
package unnamed;

import android.annotation.SuppressLint;

import com.garvotro.easycontrol.beans.CardOut;
import com.garvotro.easycontrol.beans.NodeOut;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class NodeOutListCallback implements ConfigSpec {
	public final IndexedValueCallback callback;

	public NodeOutListCallback(SpliceWallModel model, IndexedValueCallback callback) {
		this.callback = callback;
	}

	@Override
	@SuppressLint("CheckResult")
	public void onResult(int status) {
		List<NodeOut> nodeOuts = new ArrayList<>();
		if (status == 1) {
			List<CardOut> cardOuts = CardManager.outputCards().findAll();
			// An empty card list leaves the store unchanged; a non-empty one clears it, even if
			// all of its cards are skipped.
			if (cardOuts.size() > 0) {
				for (CardOut cardOut : cardOuts) {
					if ((cardOut.getCardType() & 0xff) == 0xff) {
						continue;
					}
					// Card id 3 with two outputs yields ids 6 and 7, described "7" and "8"; a card
					// reporting zero outputs adds no nodes.
					for (int i = 0; i < cardOut.getNodeOutNum(); i++) {
						NodeOut nodeOut = new NodeOut();
						nodeOut.setCardOutId(cardOut.getCardOutId());
						nodeOut.setNodeType(cardOut.getCardType());
						nodeOut.setNodeOutId(cardOut.getCardOutId() * cardOut.getNodeOutNum() + i);
						nodeOut.setNodeResolution(1);
						nodeOut.setNodeDescribe((cardOut.getCardOutId() * cardOut.getNodeOutNum() + i + 1) + "");
						nodeOuts.add(nodeOut);
					}
				}

				CardManager.nodeOuts().deleteAll();
				CardManager.nodeOuts().saveAll(nodeOuts);
			}
		}

		Observable.just(status)
			.observeOn(RxSchedulers.mainThread())
			.subscribe(new NodeOutListResult(this, nodeOuts));
	}
}
