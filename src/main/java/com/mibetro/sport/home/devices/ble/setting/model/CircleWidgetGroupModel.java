/*
 * Circle-style variant of WidgetGroupModel that adds static lookups turning widget group and item
 * codes into a display label and drawable resource pair. Both lookups return a Pair of label
 * string and resource id, and give a null label with -1 when nothing matches, so callers must
 * check for that. getWidgetIconNamePair relies on switch fall-through: an item not matched in its
 * own group case continues into the later cases and then into a shared table of type 15 circle
 * app-list icons.
 */
package com.mibetro.sport.home.devices.ble.setting.model;

import android.content.Context;
import android.util.Pair;

import app.proto.messages.BleWidgetItem;
import app.proto.messages.TrackInfo;

import com.mibetro.sport.R;
import com.mibetro.sport.data.sportmodel.sport.utils.SportTypeUtils;

public class CircleWidgetGroupModel extends WidgetGroupModel {

	/**
	 * Both constructors only delegate to WidgetGroupModel; no circle-specific state is added.
	 */
	public CircleWidgetGroupModel(int type) {
		super(type);
	}

	public CircleWidgetGroupModel(int position, boolean isHide, TrackInfo widget) {
		super(position, isHide, widget);
	}

	/**
	 * Groups are the powers of two 1, 2, 4 and 8, each mapped to its own label and group icon; any
	 * other value, including a combination such as 3, gives a null label and -1.
	 */
	public static Pair<String, Integer> getWidgetIconGroupNamePair(Context context,int group) {
		switch (group) {
			case 1:
				return new Pair<>(context.getString(R.string.ble_widget_group_app), R.mipmap.ic_style1_group);
			case 2:
				return new Pair<>(context.getString(R.string.ble_widget_group_sport), R.mipmap.ic_style2_group);
			case 4:
				return new Pair<>(context.getString(R.string.ble_widget_group_fitness), R.mipmap.ic_style3_group);
			case 8:
				return new Pair<>(context.getString(R.string.ble_widget_group_common), R.mipmap.ic_style4_group);
		}
		return new Pair<>(null, -1);
	}

	/**
	 * Lookup order is group, then type, then code. Group 8 and any group other than 1, 2, 4 and 5
	 * hit default and get nothing; groups 1, 2 and 4 try their own type and code pairs and, on a
	 * miss, fall through the following cases to case 5, whose break leads to the type 15 table
	 * below. Example: group 4, type 15, code 1057 skips the 18, 13 and 9 checks, breaks at case 5
	 * and returns the sport record label and icon.
	 */
	public static Pair<String, Integer> getWidgetIconNamePair(Context context, BleWidgetItem item) {
		switch (item.group) {
			case 1:
				// Type 16 codes 1569 and 1585 take label and icon from the item's sport type,
				// first reduced to its base type code by SportTypeUtils.
				if (item.type == 16) {
					switch (item.code) {
						case 1569:
						case 1585:
							int type = SportTypeUtils.getBaseTypeCode(item.sportType);
							return new Pair<>(SportTypeUtils.getTypeLabel(type), SportTypeUtils.getWidgetIconResByCode(type));
					}
				} else if (item.type == 15) {
					switch (item.code) {
						case 1041:
							return new Pair<>(context.getString(R.string.app_list_sport_list_rect), R.mipmap.ic_style11_app_list_sport_list_rect);
					}
				}
			// No break above: a group 1 item that matched nothing arrives here and is also checked
			// against the group 2 pairs, so group 1 with type 2 and code 1841 returns the step
			// entry.
			case 2:
				if (item.type == 2) {
					switch (item.code) {
						case 1841:
							return new Pair<>(context.getString(R.string.fitness_step), R.mipmap.ic_style12_fitness_step);
						case 1825:
							return new Pair<>(context.getString(R.string.fitness_calorie), R.mipmap.ic_style12_fitness_calorie);
						case 1809:
							return new Pair<>(context.getString(R.string.fitness_vitality), R.mipmap.ic_style12_fitness_vitality);
						case 1857:
							return new Pair<>(context.getString(R.string.fitness_activity), R.mipmap.ic_style12_fitness_activity);
						case 1873:
							return new Pair<>(context.getString(R.string.fitness_drinking_time), R.mipmap.ic_style12_fitness_drinking_time);
					}
				} else if (item.type == 3) {
					switch (item.code) {
						case 2081:
							return new Pair<>(context.getString(R.string.heart_rate_current), R.mipmap.ic_style12_heart_rate_current);
						case 2065:
							return new Pair<>(context.getString(R.string.heart_rate_line), R.mipmap.ic_style12_heart_rate_line);
					}
				} else if (item.type == 20) {
					switch (item.code) {
						case 2321:
							return new Pair<>(context.getString(R.string.blood_oxygen_current), R.mipmap.ic_style12_blood_oxygen_current);
					}
				} else if (item.type == 4) {
					switch (item.code) {
						case 2577:
							return new Pair<>(context.getString(R.string.pressure_current), R.mipmap.ic_style12_pressure_current);
					}
				} else if (item.type == 6) {
					switch (item.code) {
						case 2833:
							return new Pair<>(context.getString(R.string.sleep_result), R.mipmap.ic_style12_sleep_result);
					}
				} else if (item.type == 7) {
					switch (item.code) {
						case 4369:
							return new Pair<>(context.getString(R.string.breath_training), R.mipmap.ic_style12_breath_training);
					}
				}
			// Reached directly by group 4 and by fall-through from groups 1 and 2.
			case 4:
				if (item.type == 18) {
					switch (item.code) {
						case 3345:
							return new Pair<>(context.getString(R.string.ble_widget_music), R.mipmap.ic_style22_music_control);
					}
				} else if (item.type == 13) {
					switch (item.code) {
						case 3089:
							return new Pair<>(context.getString(R.string.ble_widget_weather), R.mipmap.ic_style22_weather);
					}
				} else if (item.type == 9) {
					switch (item.code) {
						case 3601:
							return new Pair<>(context.getString(R.string.ble_settings_schedule), R.mipmap.ic_style22_calendar);
					}
				}
			// Group 5 has no pairs of its own; it and every fall-through miss leave the switch
			// here to reach the type 15 table.
			case 5:
				break;
			default:
				return new Pair<>(null, -1);
		}
		// Shared table for type 15 codes. Code 1041 in group 1 is matched earlier with the
		// rectangular icon, while 1042 here reuses the same label with the circle icon, reached
		// for example by group 1, type 15, code 1042 after falling through every case.
		if (item.type == 15) {
			switch (item.code) {
				case 1042:
					return new Pair<>(context.getString(R.string.app_list_sport_list_rect), R.mipmap.ic_style_circle_app_list_sport_list_cycle);
				case 1057:
					return new Pair<>(context.getString(R.string.data_type_sport_record), R.mipmap.ic_style_circle_app_list_sport_record);
				case 1073:
					return new Pair<>(context.getString(R.string.data_today_sport), R.mipmap.ic_style_circle_app_list_activity);
				case 1089:
					return new Pair<>(context.getString(R.string.data_type_heart_rate), R.mipmap.ic_style_circle_app_list_heart_rate);
				case 1105:
					return new Pair<>(context.getString(R.string.data_type_spo2), R.mipmap.ic_style_circle_app_list_blood_oxygen);
				case 1121:
					return new Pair<>(context.getString(R.string.sleep), R.mipmap.ic_style_circle_app_list_sleep);
				case 1137:
					return new Pair<>(context.getString(R.string.data_type_press), R.mipmap.ic_style_circle_app_list_pressure);
				case 1153:
					return new Pair<>(context.getString(R.string.app_list_drink), R.mipmap.ic_style_circle_app_list_drinking);
				case 1169:
					return new Pair<>(context.getString(R.string.app_list_breath), R.mipmap.ic_style_circle_app_list_breath);
				case 1185:
					return new Pair<>(context.getString(R.string.data_type_curse), R.mipmap.ic_style_circle_app_list_women_health);
				case 1201:
					return new Pair<>(context.getString(R.string.ble_settings_schedule), R.mipmap.ic_style_circle_app_list_calendar);
				case 1217:
					return new Pair<>(context.getString(R.string.ble_widget_weather), R.mipmap.ic_style_circle_app_list_weather);
				case 1233:
					return new Pair<>(context.getString(R.string.ble_widget_music), R.mipmap.ic_style_circle_app_list_music);
				case 1249:
					return new Pair<>(context.getString(R.string.ble_widght_device_capture), R.mipmap.ic_style_circle_app_list_photo);
				case 1281:
					return new Pair<>(context.getString(R.string.alarm_clock), R.mipmap.ic_style_circle_app_list_alarm);
				case 1297:
					return new Pair<>(context.getString(R.string.app_list_stopwatch), R.mipmap.ic_style_circle_app_list_stopwatch);
				case 1313:
					return new Pair<>(context.getString(R.string.app_list_time_keeping), R.mipmap.ic_style_circle_app_list_time_keeping);
				case 1329:
					return new Pair<>(context.getString(R.string.app_list_phone_finding), R.mipmap.ic_style_circle_app_list_phone_finding);
				case 1345:
					return new Pair<>(context.getString(R.string.app_list_flash_light), R.mipmap.ic_style_circle_app_list_flash_light);
				case 1361:
					return new Pair<>(context.getString(R.string.common_setting), R.mipmap.ic_style_circle_app_list_setting);
				case 1377:
					return new Pair<>(context.getString(R.string.ble_button_app_list_view), R.mipmap.ic_style_circle_app_list_app_list);
			}
		}
		// Reached by any item that is not type 15 or whose code is absent from the table, for
		// example group 5 with type 2.
		return new Pair<>(null, -1);
	}

}
