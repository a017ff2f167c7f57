/*
 * Receives the end of a permission request, with the requested permissions split into granted and
 * denied lists.
 */
package unnamed;

import java.util.List;

public interface PermissionResultListener {
    /**
     * @param granted true when every requested permission is granted
     */
    void onResult(boolean granted, List<String> grantedList, List<String> deniedList);
}
