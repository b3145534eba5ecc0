/*
 * Holds the reply to a period write: a result flag and the id of the stored period record.
 */
package com.mibetro.sport.core.api.model;

public class CurseRet {
    public Result result;

    public static class Result {
        public boolean ret;//操作结果
        public String id; //生理期数据id
    }
}
