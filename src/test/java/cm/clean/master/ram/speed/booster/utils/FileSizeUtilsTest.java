/*
 * Checks one value for each unit branch of FormetFileSize.
 */
package cm.clean.master.ram.speed.booster.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FileSizeUtilsTest {

    @Test
    public void picksTheUnitByPowersOf1024() {
        assertEquals("1023.00B", FileSizeUtils.FormetFileSize(1023));
        assertEquals("1.50KB", FileSizeUtils.FormetFileSize(1536));
        assertEquals("1.00MB", FileSizeUtils.FormetFileSize(1024 * 1024));
        // 5 * 512 MiB = 2560 MiB, which is 2.5 GiB; 5L keeps the product in long.
        assertEquals("2.50GB", FileSizeUtils.FormetFileSize(5L * 512 * 1024 * 1024));
    }
}
