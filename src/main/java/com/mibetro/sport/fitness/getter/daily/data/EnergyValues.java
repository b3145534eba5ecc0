/*
 * Holds a day's energy reading, its range and its per-state durations, all read through Gson. It
 * reduces the duration map to two EnergyState entries.
 */
package com.mibetro.sport.fitness.getter.daily.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class EnergyValues implements Serializable {

    private static final String ENERGY_RECOVERY = "recover";
    private static final String ENERGY_ACTIVITY = "act";
    private static final String ENERGY_STRESS = "stress";
    private static final String ENERGY_OTHERS = "others";

    /**
     * Boxed, so an absent energy value stays null rather than defaulting to 0.
     */
    public Integer energy;

    @SerializedName("max_energy")
    public int maxEnergy;

    @SerializedName("min_energy")
    public int minEnergy;

    /*当日各种状态时长记录 <state_type, duration>*/
    @SerializedName("state_duration")
    public Map<String, Integer> stateDuration;

    /**
     * Returns an empty list when no durations were read. Otherwise it returns two entries, other
     * first and then recovery. For example, {recover:40, act:30, stress:20} gives [(2,50),(1,40)].
     */
    public List<EnergyState> stateDuration() {
        if(stateDuration != null) {
            // recovery duration on its own, all other states summed up
            EnergyState recoverState = new EnergyState(1, 0);
            EnergyState otherState = new EnergyState(2, 0);
            for (String s : stateDuration.keySet()) {
                switch (s) {
                    // Only the "recover" key counts as recovery; every other key, known or not, is
                    // added to the other total.
                    case ENERGY_RECOVERY:
                        recoverState.duration += stateDuration.get(s);
                        break;

                    default:
                        otherState.duration += stateDuration.get(s);
                }
            }
            return Arrays.asList(otherState, recoverState);
        }

        return new ArrayList<>();
    }
}
