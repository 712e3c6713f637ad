/*
 * Turns a millisecond timestamp into a short Chinese label measured against the current clock in
 * the default time zone. Dates before the current year get a full date, today shows the time,
 * yesterday shows 昨天, and later ranges become days, months or years ago, with very old gaps
 * formatted through TimeUtil.changeYear. Non-positive input and any formatting failure give an
 * empty or partial result instead of an exception.
 */
package renrolin.utils.file;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeChange {

	/**
	 * 将时间转换为几天前或几月前等描述
	 * 
	 * @param time
	 *            ，毫秒数
	 */
	public static String changeLongTime(long time) {
		String datatime = "";
		Date date;
		// Zero and negative times return "".
		if (time > 0) {
			try {
				date = new Date(time);
			} catch (Exception e) {
				datatime = "";
				return datatime;
			}
		} else {
			datatime = "";
			return datatime;
		}

		Date nowDate = new Date();
		try {

			SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
			SimpleDateFormat yearMonAndDayformat = new SimpleDateFormat(
					"yyyy-MM-dd");
			// Formatting now as "yyyy" and parsing it back yields midnight on January 1 of this
			// year. The same trick below yields today's midnight, and beforeDayDate is 24 hours
			// before that.
			Date yearDate = new Date(yearFormat.parse(yearFormat
					.format(nowDate)).getTime());
			Date dayDate = new Date(yearMonAndDayformat.parse(
					yearMonAndDayformat.format(nowDate)).getTime());
			Date beforeDayDate = new Date(dayDate.getTime() - 1000 * 60 * 60
					* 24);

			SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy年MM月dd日");
			SimpleDateFormat daySdf = new SimpleDateFormat("HH:mm");
			// The pattern has no letters, so formatting any date yields the literal 昨天.
			SimpleDateFormat yeaterSdf = new SimpleDateFormat("昨天");
			long diffLong = nowDate.getTime() - date.getTime();
			// Checked first, so every later branch only sees dates from this year onward.
			if (date.before(yearDate)) {
				datatime = yearSdf.format(date);
			} else if (diffLong < 1000 * 60 * 60 * 24
					&& date.after(dayDate)) {
				datatime = "" + daySdf.format(date);
			} else if (date.after(beforeDayDate) && date.before(dayDate)) {
				datatime =(yeaterSdf.format(date));
			} else if (diffLong / 1000 < 60 * 60 * 24 * 30) {
				// The division is done in floating point, so Math.ceil rounds up: 2.1
				// days shows 3天前.
				datatime = (int) Math.ceil(diffLong / (60 * 60 * 24 * 1000.0)) + "天前";
			} else if (diffLong / 1000 < 60 * 60 * 24 * 365) {
				// Integer division truncates before Math.ceil: 45 days is 3888000000 ms, divided
				// by 2592000 gives 1500, then 1, so "1个月前".
				datatime = (int) Math.ceil(diffLong / (60 * 60 * 24 * 30) / 1000) + "个月前";
			} else if (diffLong / 1000 < 60L * 60 * 24 * 365 * 100) {
				datatime = (int) Math.ceil(diffLong / (60 * 60 * 24 * 365) / 1000) + "年前";
			} else {

				SimpleDateFormat templateYear = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				String tip = TimeUtil.changeYear(templateYear.format(date), TimeUtil.noLine);
				datatime = tip;
			}

		} catch (Exception e) {
			// datatime keeps whatever it held before the failure, normally "".
			e.printStackTrace();
		}
		return datatime;
	}

}
