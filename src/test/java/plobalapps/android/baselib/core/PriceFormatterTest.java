/*
 * Checks the price and discount formatting under the US locale. Text that cannot be parsed comes
 * back unchanged.
 */
package plobalapps.android.baselib.core;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PriceFormatterTest {
    /**
     * Captured when the test instance is built, and restored after each test, because
     * Locale.setDefault changes the whole JVM.
     */
    private final Locale previous = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(previous);
    }

    @Test
    public void formatsPricesInLocaleCurrencyAndDiscountsAsWholePercent() {
        Locale.setDefault(Locale.US);
        PriceFormatter formatter = PriceFormatter.getInstance(RuntimeEnvironment.getApplication());

        // "19.5" is padded to two decimals, and "1234" gets a grouping comma: $1,234.00.
        assertEquals("$19.50", formatter.formatPrice("19.5"));
        assertEquals("$1,234.00", formatter.formatPrice("1234"));
        assertEquals("n/a", formatter.formatPrice("n/a"));

        // 12.5 is rounded up to a whole 13%, and 20.0 drops its decimals to 20%.
        assertEquals("13%", formatter.formatDiscount("12.5"));
        assertEquals("20%", formatter.formatDiscount("20.0"));
        assertEquals("n/a", formatter.formatDiscount("n/a"));
    }
}
