/*
 * Holds a fitness overview that Gson reads from JSON using each field's SerializedName, and that
 * Android components pass to each other as a Parcelable. OverViewResponse carries scalar summary
 * values plus two time series: vo2maxList of Vo2maxItem and avgRhrList of AvgRhrItem. Each item
 * pairs a startTs with a nullable average. Parceling depends on writeToParcel and the Parcel
 * constructor visiting the fields in one shared order, and each nested item type reads back
 * exactly what it writes. isVo2ListEmpty and isRhrListEmpty scan their list once and cache the
 * answer in a private Boolean, so later calls skip the scan.
 */
package com.mibetro.sport.core.api.model.fitness;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OverViewModel {
    /**
     * The fitness levels form an ordered scale from 1 to 7, each one higher than the last. They
     * are boxed Integer, the same type as the nullable fitnessLevel field of OverViewResponse.
     */
    public static final Integer FIT_LEVEL_NEWER = 1;//新手
    public static final Integer FIT_LEVEL_BEGINNER = 2;//初级
    public static final Integer FIT_LEVEL_NORMAL = 3;//一般
    public static final Integer FIT_LEVEL_AVG = 4;  //普通
    public static final Integer FIT_LEVEL_GOOD = 5;
    public static final Integer FIT_LEVEL_GREATER = 6;
    public static final Integer FIT_LEVEL_EXCELLENT = 7;

    /**
     * The trend codes 0, -1 and 1 are the same values listed beside the rhrAscent field of
     * OverViewResponse.
     */
    public static final Integer FIT_RHR_STABLE = 0; //hr持平
    public static final Integer FIT_RHR_DESC = -1; //下降
    public static final Integer FIT_RHR_AES = 1; //上升


    /**
     * One VO2max sample. startTs is primitive, so it reads as 0 when its key is absent, while
     * avgVo2Max is boxed and may be null.
     */
    public static class Vo2maxItem implements Parcelable {
        @SerializedName("startTs")
        public long startTs;
        @SerializedName("avgVo2Max")
        public Integer avgVo2Max;

        /**
         * Reads the fields in the order writeToParcel writes them. readValue restores the type tag
         * written by writeValue, so a null avgVo2Max comes back as null rather than 0.
         */
        protected Vo2maxItem(Parcel in) {
            startTs = in.readLong();
            avgVo2Max = (Integer) in.readValue(OverViewModel.class.getClassLoader());
        }

        /**
         * Android finds this static CREATOR field by name to rebuild instances. OverViewResponse
         * also passes it to createTypedArrayList to rebuild vo2maxList.
         */
        public static final Creator<Vo2maxItem> CREATOR = new Creator<Vo2maxItem>() {
            @Override
            public Vo2maxItem createFromParcel(Parcel in) {
                return new Vo2maxItem(in);
            }

            @Override
            public Vo2maxItem[] newArray(int size) {
                return new Vo2maxItem[size];
            }
        };

        /**
         * Zero means the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // startTs goes first as a plain long and avgVo2Max second through writeValue, which
            // can carry null. The constructor above must keep this order.
            dest.writeLong(startTs);
            dest.writeValue(avgVo2Max);
        }
    }

    /**
     * Same layout as Vo2maxItem, with avgRhr as the value. OverViewResponse rebuilds avgRhrList
     * through this class's CREATOR.
     */
    public static class AvgRhrItem implements Parcelable {
        @SerializedName("startTs")
        public long startTs;
        @SerializedName("avgRhr")
        public Integer avgRhr;


        protected AvgRhrItem(Parcel in) {
            startTs = in.readLong();
            avgRhr = (Integer) in.readValue(OverViewModel.class.getClassLoader());
        }

        public static final Creator<AvgRhrItem> CREATOR = new Creator<AvgRhrItem>() {
            @Override
            public AvgRhrItem createFromParcel(Parcel in) {
                return new AvgRhrItem(in);
            }

            @Override
            public AvgRhrItem[] newArray(int size) {
                return new AvgRhrItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order must match the Parcel constructor: the long first, then the tagged value.
            dest.writeLong(startTs);
            dest.writeValue(avgRhr);
        }
    }

    /**
     * The top-level overview payload. Every scalar is boxed, so a key missing from the JSON stays
     * null, and the parcel code below keeps that null through a flag byte.
     */
    public static class OverViewResponse implements Parcelable {
        @SerializedName("fitnessAge")
        public Integer fitnessAge;
        @SerializedName("realAge")
        public Integer realAge;
        @SerializedName("gender")
        public Integer gender;
        @SerializedName("fitnessLevel")
        public Integer fitnessLevel;
        @SerializedName("fitnessBetter")
        public Double fitnessBetter;
        @SerializedName("lastVo2max")
        public Integer lastVo2max;
        @SerializedName("groupAvgVo2max")
        public Integer groupAvgVo2max;
        @SerializedName("vo2maxList")
        public List<Vo2maxItem> vo2maxList;

        /**
         * Lazily filled caches for the two empty checks, where null means not yet computed. They
         * are not parceled, so a rebuilt instance recomputes them. They are not reset if a list is
         * replaced after its first check.
         */
        private Boolean vo2ListEmpty = null;
        private Boolean rhrListEmpty = null;


        @SerializedName("rhrStable")
        public Integer rhrStable;
        @SerializedName("rhrAscent")
        public Integer rhrAscent;// +1: ascent, 0:stable, -1:descent
        @SerializedName("last7DayRhrAvg")
        public Integer last7DayRhrAvg;
        @SerializedName("avgRhrList")
        public List<AvgRhrItem> avgRhrList;

        /**
         * Each nullable number is preceded by a flag byte, 0 for null and 1 for present. Fields
         * come in exactly the order writeToParcel uses, so adding or moving a field means changing
         * both.
         */
        protected OverViewResponse(Parcel in) {
            if (in.readByte() == 0) {
                fitnessAge = null;
            } else {
                fitnessAge = in.readInt();
            }
            if (in.readByte() == 0) {
                realAge = null;
            } else {
                realAge = in.readInt();
            }
            if (in.readByte() == 0) {
                gender = null;
            } else {
                gender = in.readInt();
            }
            if (in.readByte() == 0) {
                fitnessLevel = null;
            } else {
                fitnessLevel = in.readInt();
            }
            if (in.readByte() == 0) {
                fitnessBetter = null;
            } else {
                fitnessBetter = in.readDouble();
            }
            if (in.readByte() == 0) {
                lastVo2max = null;
            } else {
                lastVo2max = in.readInt();
            }
            if (in.readByte() == 0) {
                groupAvgVo2max = null;
            } else {
                groupAvgVo2max = in.readInt();
            }
            // The VO2max list sits between groupAvgVo2max and rhrStable in the stream.
            // createTypedArrayList returns null when writeTypedList was given a null list.
            vo2maxList = in.createTypedArrayList(Vo2maxItem.CREATOR);
            if (in.readByte() == 0) {
                rhrStable = null;
            } else {
                rhrStable = in.readInt();
            }
            if (in.readByte() == 0) {
                rhrAscent = null;
            } else {
                rhrAscent = in.readInt();
            }

            if (in.readByte() == 0) {
                last7DayRhrAvg = null;
            } else {
                last7DayRhrAvg = in.readInt();
            }
            avgRhrList = in.createTypedArrayList(AvgRhrItem.CREATOR);
        }


        /**
         * Returns true unless at least one non-null item has an avgRhr that is neither null nor 0.
         * Example: items with avgRhr null, 0 and 58 stop the loop at the third item and cache
         * false. A null list, an empty list, or one holding only null and 0 values leaves the
         * cache null until the fallback below sets it to true.
         */
        public boolean isRhrListEmpty() {
            // Later calls return the cached answer without looking at avgRhrList again.
            if (rhrListEmpty != null) {
                return rhrListEmpty;
            }
            if (avgRhrList != null) {
                for (int i = 0; i < avgRhrList.size(); i++) {
                    AvgRhrItem item = avgRhrList.get(i);
                    if (item == null) {
                        continue;
                    }
                    // The null test must come first, because comparing with 0 unboxes avgRhr.
                    if (item.avgRhr != null && item.avgRhr != 0) {
                        rhrListEmpty = false;
                        break;
                    }
                }
            }
            // Still null here only when no qualifying value was found.
            if (rhrListEmpty == null) {
                rhrListEmpty = true;
            }
            return rhrListEmpty;
        }

        /**
         * Applies the same rule as isRhrListEmpty to the avgVo2Max values in vo2maxList, with its
         * own cache in vo2ListEmpty.
         */
        public boolean isVo2ListEmpty() {
            if (vo2ListEmpty != null) {
                return vo2ListEmpty;
            }
            if (vo2maxList != null) {
                for (int i = 0; i < vo2maxList.size(); i++) {
                    Vo2maxItem item = vo2maxList.get(i);
                    if (item == null) {
                        continue;
                    }
                    if (item.avgVo2Max != null && item.avgVo2Max != 0) {
                        vo2ListEmpty = false;
                        break;
                    }
                }
            }
            if (vo2ListEmpty == null) {
                vo2ListEmpty = true;
            }
            return vo2ListEmpty;
        }

        public static final Creator<OverViewResponse> CREATOR = new Creator<OverViewResponse>() {
            @Override
            public OverViewResponse createFromParcel(Parcel in) {
                return new OverViewResponse(in);
            }

            @Override
            public OverViewResponse[] newArray(int size) {
                return new OverViewResponse[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each nullable number is written as a flag byte: 1 followed by the value, or 0 alone.
         * fitnessBetter uses writeDouble and the rest use writeInt. The sequence must match the
         * Parcel constructor field for field, or every later read lands on the wrong bytes.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (fitnessAge == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(fitnessAge);
            }
            if (realAge == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(realAge);
            }
            if (gender == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(gender);
            }
            if (fitnessLevel == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(fitnessLevel);
            }
            if (fitnessBetter == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeDouble(fitnessBetter);
            }
            if (lastVo2max == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(lastVo2max);
            }
            if (groupAvgVo2max == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(groupAvgVo2max);
            }
            // writeTypedList records the list size, or a marker for a null list, then calls each
            // item's writeToParcel.
            dest.writeTypedList(vo2maxList);
            if (rhrStable == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(rhrStable);
            }
            if (rhrAscent == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(rhrAscent);
            }


            if (last7DayRhrAvg == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(last7DayRhrAvg);
            }
            // The RHR list is written last, so the constructor reads it last.
            dest.writeTypedList(avgRhrList);
        }


    }
}
