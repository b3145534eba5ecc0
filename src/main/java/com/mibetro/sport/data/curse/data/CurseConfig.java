/*
 * Holds the user's period settings as a Gson model. It covers reminder switches and lead values
 * for the app and the hardware, the expected period length, the cycle length, the last period
 * time, a first-use flag and the user id. Field initializers supply the defaults, which stay in
 * place when a JSON key is absent because the class has a no-argument constructor. equals,
 * hashCode and toString all cover the same eleven fields.
 */
package com.mibetro.sport.data.curse.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class CurseConfig {
	@SerializedName("appBeforeMenstruationPush")
	@Expose
	private int appBeforeMenstruationPush = 1;

	@SerializedName("appBeforeOvulationPush")
	@Expose
	private int appBeforeOvulationPush = 1;

	@SerializedName("appPush")
	@Expose
	private boolean appPush = true;

	/**
	 * Defaults to 7.
	 */
	@SerializedName("estimatedMenstrualDays")
	@Expose
	private int estimatedMenstrualDays = 7;
    //是否第一次使用经期数据功能

	@SerializedName("firstTime")
	@Expose
	private int firstTime = 0;

	@SerializedName("hardwareBeforeMenstruationPush")
	@Expose
	private int hardwareBeforeMenstruationPush = 1;

	@SerializedName("hardwareBeforeOvulationPush")
	@Expose
	private int hardwareBeforeOvulationPush = 1;

	@SerializedName("hardwarePush")
	@Expose
	private boolean hardwarePush = true;

	@SerializedName("lastMenstrualTime")
	@Expose
	private long lastMenstrualTime;

	/**
	 * Cycle length in days, 28 by default. The edit screen rejects a record longer than this
	 * value.
	 */
	@SerializedName("menstrualCycle")
	@Expose
	private int menstrualCycle = 28;

	/**
	 * Has no accessor, but it still takes part in equals, hashCode and toString.
	 */
	@SerializedName("userId")
	@Expose
	private String userId;

	/**
	 * Compares every field, so two configs that differ only in userId are not equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof CurseConfig)) {
			return false;
		}
		CurseConfig rhs = ((CurseConfig) other);
		return new EqualsBuilder()
				.append(hardwareBeforeOvulationPush, rhs.hardwareBeforeOvulationPush)
				.append(appBeforeOvulationPush, rhs.appBeforeOvulationPush)
				.append(appBeforeMenstruationPush, rhs.appBeforeMenstruationPush)
				.append(hardwarePush, rhs.hardwarePush)
				.append(menstrualCycle, rhs.menstrualCycle)
				.append(userId, rhs.userId)
				.append(appPush, rhs.appPush)
				.append(firstTime, rhs.firstTime)
				.append(estimatedMenstrualDays, rhs.estimatedMenstrualDays)
				.append(hardwareBeforeMenstruationPush, rhs.hardwareBeforeMenstruationPush)
				.append(lastMenstrualTime, rhs.lastMenstrualTime)
				.isEquals();
	}

	public int getAppBeforeMenstruationPush() {
		return appBeforeMenstruationPush;
	}

	public int getAppBeforeOvulationPush() {
		return appBeforeOvulationPush;
	}

	public int getEstimatedMenstrualDays() {
		return estimatedMenstrualDays;
	}

	public int getFirstTime() {
		return firstTime;
	}

	public int getHardwareBeforeMenstruationPush() {
		return hardwareBeforeMenstruationPush;
	}

	public int getHardwareBeforeOvulationPush() {
		return hardwareBeforeOvulationPush;
	}

	public long getLastMenstrualTime() {
		return lastMenstrualTime;
	}

	public int getMenstrualCycle() {
		return menstrualCycle;
	}

	/**
	 * Uses the same fields as equals so equal configs hash alike.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder()
				.append(hardwareBeforeOvulationPush)
				.append(appBeforeOvulationPush)
				.append(appBeforeMenstruationPush)
				.append(hardwarePush)
				.append(menstrualCycle)
				.append(userId)
				.append(appPush)
				.append(firstTime)
				.append(estimatedMenstrualDays)
				.append(hardwareBeforeMenstruationPush)
				.append(lastMenstrualTime)
				.toHashCode();
	}

	public boolean isAppPush() {
		return appPush;
	}

	public boolean isHardwarePush() {
		return hardwarePush;
	}

	public void setAppBeforeMenstruationPush(int appBeforeMenstruationPush) {
		this.appBeforeMenstruationPush = appBeforeMenstruationPush;
	}

	public void setAppBeforeOvulationPush(int appBeforeOvulationPush) {
		this.appBeforeOvulationPush = appBeforeOvulationPush;
	}

	public void setAppPush(boolean appPush) {
		this.appPush = appPush;
	}

	public void setEstimatedMenstrualDays(int estimatedMenstrualDays) {
		this.estimatedMenstrualDays = estimatedMenstrualDays;
	}

	public void setFirstTime(int firstTime) {
		this.firstTime = firstTime;
	}

	public void setHardwareBeforeMenstruationPush(int hardwareBeforeMenstruationPush) {
		this.hardwareBeforeMenstruationPush = hardwareBeforeMenstruationPush;
	}

	public void setHardwareBeforeOvulationPush(int hardwareBeforeOvulationPush) {
		this.hardwareBeforeOvulationPush = hardwareBeforeOvulationPush;
	}

	public void setHardwarePush(boolean hardwarePush) {
		this.hardwarePush = hardwarePush;
	}

	public void setLastMenstrualTime(long lastMenstrualTime) {
		this.lastMenstrualTime = lastMenstrualTime;
	}

	public void setMenstrualCycle(int menstrualCycle) {
		this.menstrualCycle = menstrualCycle;
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this)
				.append("appBeforeMenstruationPush", appBeforeMenstruationPush)
				.append("appBeforeOvulationPush", appBeforeOvulationPush)
				.append("appPush", appPush)
				.append("estimatedMenstrualDays", estimatedMenstrualDays)
				.append("firstTime", firstTime)
				.append("hardwareBeforeMenstruationPush", hardwareBeforeMenstruationPush)
				.append("hardwareBeforeOvulationPush", hardwareBeforeOvulationPush)
				.append("hardwarePush", hardwarePush)
				.append("lastMenstrualTime", lastMenstrualTime)
				.append("menstrualCycle", menstrualCycle)
				.append("userId", userId)
				.toString();
	}
}
