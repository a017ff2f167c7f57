/*
 * On status 1, rebuilds the stored input nodes from the stored input cards, then hands the status
 * and list to the caller through CardNodeListResult on RxSchedulers.mainThread().
 */
package unnamed;

import android.annotation.SuppressLint;

import com.garvotro.easycontrol.beans.CardIn;
import com.garvotro.easycontrol.beans.NodeIn;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class CardNodeListCallback implements ConfigSpec {
	public final IndexedValueCallback callback;

	public CardNodeListCallback(SpliceWallModel model, IndexedValueCallback callback) {
		this.callback = callback;
	}

	@Override
	@SuppressLint("CheckResult")
	public void onResult(int status) {
		List<NodeIn> nodeIns = new ArrayList<>();
		if (status == 1) {
			List<CardIn> cardIns = CardManager.inputCards().findAll();
			// With no cards the store is untouched; otherwise it is cleared and refilled, even
			// with an empty list when every card is skipped.
			if (cardIns.size() > 0) {
				NodeIn nodeIn;
				int keptCards = 0;
				for (CardIn cardIn : cardIns) {
					if ((cardIn.getCardType() & 0xff) == 0xff) {
						continue;
					}
					for (int i = 0; i < 4; i++) {
						nodeIn = new NodeIn();
						nodeIn.setCardInId(cardIn.getCardInId());
						// Card id 2 yields node ids 8 to 11 and texts "9" to "12"; position counts
						// kept cards only, so skipped cards leave no gaps.
						nodeIn.setNodeInId(cardIn.getCardInId() * 4 + i);
						nodeIn.setNodeType(cardIn.getCardType());
						nodeIn.setNodeIp(cardIn.getCardIp());
						nodeIn.setNodeMac(cardIn.getCardMac());
						nodeIn.setNodeText((nodeIn.getNodeInId() + 1) + "");
						nodeIn.setNodeDescribe((nodeIn.getNodeInId() + 1) + "");
						nodeIn.setPosition(keptCards * 4 + i);
						nodeIns.add(nodeIn);
					}
					keptCards++;
				}

				CardManager.nodeIns().deleteAll();
				CardManager.nodeIns().saveAll(nodeIns);
			}
		}

		Observable.just(status)
			.observeOn(RxSchedulers.mainThread())
			.subscribe(new CardNodeListResult(this, nodeIns));
	}
}
