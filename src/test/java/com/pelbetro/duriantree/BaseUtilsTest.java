/*
 * Checks the formatting and parsing helpers, which are Kotlin objects reached through INSTANCE, by
 * feeding fixed inputs and comparing exact output strings. The inputs cover grouped amounts with 万
 * and 亿 units, capital-numeral amounts, date formats and day checks, countdown text, masking of
 * phone and ID numbers, and a list that rejects blank values.
 */
package com.pelbetro.duriantree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelbetro.duriantree.utils.ChineseAmountUtils;
import com.pelbetro.duriantree.bean.KeyValue;
import com.pelbetro.duriantree.utils.DataMasker;
import com.pelbetro.duriantree.utils.KeyValueList;
import com.pelbetro.duriantree.utils.MoneyFormatter;
import com.pelbetro.duriantree.utils.TimeUtils;
import java.util.Calendar;
import org.junit.Test;

public class BaseUtilsTest {
    private final MoneyFormatter money = MoneyFormatter.INSTANCE;
    private final ChineseAmountUtils chinese = ChineseAmountUtils.INSTANCE;
    private final TimeUtils time = TimeUtils.INSTANCE;

    @Test
    public void moneyFormatterSplitsUnitsAndGroups() {
        // 12345.678 is shown to two decimals with thousands grouping.
        MoneyFormatter.Money wan = money.format("12345.678");
        assertEquals("12,345.68", wan.toString());
        // At or above ten thousand the amount is split into number and unit: 12345.678 / 10000
        // gives "1.23" with 万元. The getFirst/getSecond and number/unit accessors must agree.
        assertEquals("1.23 万元", wan.getFirst() + " " + wan.getSecond());
        assertEquals("1.23 万元", wan.number() + " " + wan.unit());
        // Below ten thousand the amount stays in 元, padded to two decimals.
        assertEquals("99.50 元", money.getValue("99.5").getAmount() + " " + money.getValue("99.5").getUnit());
        // Grouped input is accepted: 250,000,000 / 100,000,000 gives "2.50" with 亿元.
        assertEquals("2.50 亿元", money.moneyString("250,000,000").getFirst() + " " + money.moneyString("250,000,000").getSecond());
        // A null amount formats as "0.00" rather than failing.
        assertEquals("0.00", money.formatAmount(null));
        assertEquals("1,234,567.80", money.formatterMoney("1234567.8"));
        assertEquals(1, money.compare("100", "99.99"));
        // The comparison is numeric, so commas and trailing zeros make no difference, and an empty
        // string ranks below 0.01.
        assertEquals(0, money.compare("1,000", "1000.00"));
        assertEquals(-1, money.compare("", "0.01"));
        // not a number: shown as it came, with no unit
        assertEquals("面议", money.format("面议").toString());
        assertEquals("", money.format("面议").getUnit());
    }

    @Test
    public void chineseAmounts() {
        assertEquals("壹万贰仟叁佰肆拾伍元陆角", chinese.toChineseAmount("12,345.60"));
        // A zero group between 亿 and 万 becomes a single 零.
        assertEquals("壹亿零壹万元整", chinese.toChineseAmount("100010000"));
        // 10000001 keeps 仟万 and inserts 零 before the final 壹.
        assertEquals("壹仟万零壹元整", chinese.toChineseAmount("10000001"));
        // A missing 角 between 元 and 分 is written as 零.
        assertEquals("壹拾元零伍分", chinese.toChineseAmount("10.05"));
        // With a zero integer part no 元 is written.
        assertEquals("伍角", chinese.toChineseAmount("0.5"));
        // Non-numeric input gives an empty string.
        assertEquals("", chinese.toChineseAmount("abc"));
    }

    @Test
    public void timeUtils() {
        Calendar cal = Calendar.getInstance();
        cal.set(2024, Calendar.MAY, 1, 9, 30, 0);
        assertEquals("2024年5月01日 09:30:00", time.formatTime(cal.getTimeInMillis(), "yyyy年M月dd日 HH:mm:ss"));
        assertEquals("2024-05-01", time.formatDate(cal.getTimeInMillis()));
        assertEquals("2024年05月01日", time.convertDateFormat("2024-05-01", "yyyy-MM-dd", "yyyy年MM月dd日"));
        // Input that does not parse with the source pattern is returned unchanged.
        assertEquals("不详", time.convertDateFormat("不详", "yyyy-MM-dd", "yyyy年MM月dd日"));
        long now = System.currentTimeMillis();
        // A moment 24 hours back counts as before today, while the current moment does not.
        assertTrue(time.isBeforeToday(now - 24 * 3600_000L));
        assertFalse(time.isBeforeToday(now));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(time.formatDate(yesterday.getTimeInMillis()), time.formatDayOffset(-1));
        // The target is 1 day, 2 hours, 3 minutes and 30 seconds ahead. Seconds are dropped, so
        // the few milliseconds between capturing now and the call cannot change the text.
        assertEquals("1天2小时3分", time.formatRemaining(now + ((24 + 2) * 60 + 3) * 60_000L + 30_000));
        // A time already past clamps to "0分" instead of going negative.
        assertEquals("0分", time.formatRemaining(now - 1000));
    }

    @Test
    public void dataMaskerKeepsFirstThreeAndLastFour() {
        // The first three and last four characters are kept and the rest starred: 11 digits give 4
        // stars, and 18 give 11.
        assertEquals("138****5678", DataMasker.INSTANCE.maskMobile("13812345678"));
        assertEquals("110***********1234", DataMasker.INSTANCE.maskIdNo("110101199001011234"));
        // A seven-character value is too short to mask and comes back unchanged.
        assertEquals("1234567", DataMasker.INSTANCE.maskMobile("1234567"));
        assertEquals("", DataMasker.INSTANCE.maskIdNo(null));
    }

    @Test
    public void keyValueListTakesOnlyFilledValues() {
        KeyValueList list = new KeyValueList();
        // add returns false and skips the entry when its value is blank or null.
        assertFalse(list.add(new KeyValue("面积", " ")));
        assertFalse(list.add(new KeyValue("用途", null)));
        assertTrue(list.add(new KeyValue("位置", "上海")));
        assertEquals(1, list.size());
    }
}
