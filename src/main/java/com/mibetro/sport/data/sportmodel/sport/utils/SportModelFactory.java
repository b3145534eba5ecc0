/*
 * Maps a sport type to the summary object that formats its data. createForSportType reduces the
 * type to a base code with SportTypeUtils, and createForModelCode picks the class for that code
 * and passes the code to its constructor. Codes without a case get a plain SportSummary.
 */
package com.mibetro.sport.data.sportmodel.sport.utils;

import com.mibetro.sport.data.sportmodel.sport.summary.SportSummary;
import com.mibetro.sport.data.sportmodel.sport.summary.SummaryBase;
import com.mibetro.sport.data.sportmodel.sport.summary.basic.BasicSportSummary;
import com.mibetro.sport.data.sportmodel.sport.summary.group.GroupBestLapSummary;
import com.mibetro.sport.data.sportmodel.sport.summary.group.GroupPaceSummary;
import com.mibetro.sport.data.sportmodel.sport.summary.group.GroupSummary;
import com.mibetro.sport.data.sportmodel.sport.summary.group.TriathlonSummary;
import com.mibetro.sport.data.sportmodel.sport.jsonparse.JsonSingleFieldParser;

public class SportModelFactory {

	public static SummaryBase createForSportType(int type) {
		return createForModelCode(SportTypeUtils.getBaseTypeCode(type));
	}

	public static SummaryBase createForModelCode(int modelCode) {
		switch (modelCode) {
		case 1:
		case 3:
		case 5:
			return new BasicSportSummary(modelCode);
		case 9:
		case 10:
			// Both codes share the parser that formats only the first JSON field.
			return new JsonSingleFieldParser(modelCode);
		case 13:
			return new GroupPaceSummary(modelCode);
		case 14:
			return new TriathlonSummary(modelCode);
		case 16:
			return new GroupSummary(modelCode);
		case 17:
			return new GroupBestLapSummary(modelCode);
		default:
			return new SportSummary(modelCode);
		}
	}
}
