/*
 * Implements PlanRepository by passing each call to LitePal's static API on the Plan table,
 * matching rows by the planID, wallID or name columns. Integer keys are turned into strings with
 * String.valueOf, because LitePal binds condition arguments to the "?" placeholders as strings.
 * Delete and update calls return LitePal's count of affected rows.
 */
package unnamed;

import android.content.ContentValues;

import com.garvotro.easycontrol.beans.Plan;

import java.util.List;

import org.litepal.LitePal;

public class PlanDao implements PlanRepository {
    @Override
    public int deleteAll() {
        return LitePal.deleteAll(Plan.class);
    }

    @Override
    public void save(Plan plan) {
        // LitePal's save inserts a plan that has not been stored yet and updates one that already
        // has been.
        plan.save();
    }

    @Override
    public void saveAll(List<Plan> planList) {
        LitePal.saveAll(planList);
    }

    @Override
    public int deleteByPlanId(String planID) {
        return LitePal.deleteAll(Plan.class, "planID = ?", planID);
    }

    @Override
    public int updatePlanName(Plan plan) {
        ContentValues values = new ContentValues();
        values.put("name", plan.getName());
        // Only the name column is written, and every row whose planID matches gets it. The return
        // value is the number of rows changed, so it is 0 when no plan has that ID.
        return LitePal.updateAll(Plan.class, values, "planID = ?", String.valueOf(plan.getPlanID()));
    }


    @Override
    public int deleteByWallId(int wallID) {
        return LitePal.deleteAll(Plan.class, "wallID = ?", String.valueOf(wallID));
    }

    @Override
    public List<Plan> findAll() {
        return LitePal.findAll(Plan.class);
    }

    @Override
    public List<Plan> findByName(String name) {
        // This is an exact match, and the list comes back empty when no row has that name.
        List<Plan> plans = LitePal.where("name = ?", name).find(Plan.class);
        return plans;
    }

    @Override
    public List<Plan> findByWallAndPlanId(int wallId, int planId) {
        List<Plan> plans = LitePal.where("wallID = ? and planID = ?", String.valueOf(wallId), String.valueOf(planId)).find(Plan.class);
        return plans;

    }
    @Override
    public List<Plan> findByWallId(int wallId) {
        List<Plan> plans = LitePal.where("wallID = ?", String.valueOf(wallId)).find(Plan.class);
        return plans;
    }


}
