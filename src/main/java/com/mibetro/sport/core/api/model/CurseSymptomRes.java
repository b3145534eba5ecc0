/*
 * Holds a symptom-record reply: result carries a paging value next_time and a list of Symptom
 * entries, each tying hp, mood and pain scores to a period record and a time. instance builds a
 * filled Symptom in one call.
 */
package com.mibetro.sport.core.api.model;

import com.xiaomi.common.util.DateUtil;

import java.util.List;

public class CurseSymptomRes {

    public ResultBean result;

    public static class ResultBean {

        public int next_time;
        public List<Symptom> records;

        public static class Symptom {
            public static Symptom instance(String id, long menstruationTime, int hp, int mood, int pain, String menstruationManagementId) {
                Symptom s = new Symptom();
                s.id = id;
                s.pain = pain;
                s.mood = mood;
                s.hp = hp;
                s.menstruationTime = menstruationTime;
                s.menstruationManagementId = menstruationManagementId;
                return s;
            }

            public String id;  //症状id
            public String menstruationManagementId;// 生理期管理id
            public long menstruationTime; //生理期时间
            public int hp;
            public int mood;
            public int pain; // 疼痛

            /**
             * Copies the three scores and both ids from the given symptom. It leaves
             * menstruationTime as it was, so the target keeps its own time.
             */
            public void copyValue(Symptom symptom) {
                hp = symptom.hp;
                pain = symptom.pain;
                mood = symptom.mood;
                id = symptom.id;
                menstruationManagementId = symptom.menstruationManagementId;
            }

            /**
             * The formatted date divides menstruationTime by 1000 before handing it to
             * DateUtil.formatDateTimeSeconds. The raw field is printed unchanged beside it.
             */
            @Override
            public String toString() {
                return "Symptom{" +
                        "id='" + id + '\'' +
                        ", menstruationManagementId='" + menstruationManagementId + '\'' +
                        ", menstruationTime=" + menstruationTime +
                        ", LocalDate=" + DateUtil.formatDateTimeSeconds(menstruationTime / 1000) +
                        ", hp=" + hp +
                        ", mood=" + mood +
                        ", pain=" + pain + //疼痛
                        '}';
            }
        }
    }
}
