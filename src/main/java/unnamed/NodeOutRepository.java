/*
 * Stores NodeOut rows through LitePal's static API: saveAll and deleteAll pass straight through,
 * and findAll returns the rows ordered by ascending NodeOutId.
 */
package unnamed;

import com.garvotro.easycontrol.beans.NodeOut;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.LitePal;

public class NodeOutRepository implements NodeOutStore {

    @Override
    public void saveAll(List<NodeOut> nodeOuts) {
        LitePal.saveAll(nodeOuts);
    }

    @Override
    public List<NodeOut> findAll() {
        List<NodeOut> nodeOuts = LitePal.findAll(NodeOut.class);
        // Sorting is skipped when EmptyUtils reports the result as empty, so such a list is
        // returned as loaded.
        if (!EmptyUtils.isCollectionEmpty(nodeOuts)) {
            Collections.sort(nodeOuts, new Comparator<NodeOut>() {
                @Override
                public int compare(NodeOut o1, NodeOut o2) {
                    // A smaller id on o1 gives a negative result, e.g. 3-7=-4 puts id 3 first.
                    return o1.getNodeOutId()-o2.getNodeOutId();
                }
            });
        }
        return nodeOuts;
    }

    @Override
    public int deleteAll() {
        return LitePal.deleteAll(NodeOut.class);
    }
}
