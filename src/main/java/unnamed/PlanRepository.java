/*
 * Data-access contract for plans: save one or many, delete all or by plan or wall id, rename, and
 * look up all, by name, by wall, or by wall and plan id.
 */
package unnamed;

import com.garvotro.easycontrol.beans.Plan;

import java.util.List;

/**
 * 预案数据访问接口（实现：PlanDao）
 */
public interface PlanRepository {
    int deleteAll();

    void save(Plan plan);

    void saveAll(List<Plan> planList);

    int deleteByPlanId(String planID);

    int updatePlanName(Plan plan);

    int deleteByWallId(int wallID);

    List<Plan> findAll();

    List<Plan> findByName(String name);

    List<Plan> findByWallAndPlanId(int wallId, int planId);

    List<Plan> findByWallId(int wallId);
}
